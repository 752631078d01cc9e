/*
 * Holds the input for creating a share invite that covers several sub-devices. It carries one duid
 * and memo for the whole request, plus a list of Item entries. Each entry has its own subcode,
 * submemo, and weekdays, periods and powers strings. The class is a plain mutable holder with no
 * validation or logic, and every field starts null until its setter is called.
 */
package com.taltalia.qvweb.userauth.bean.json.request;

import java.util.List;

public class GenerateSubDevsShareInviteReqContent {
    private String duid;
    private String memo;
    private List<Item> items;

    public static class Item {
        private String subcode;
        private String submemo;
        private String weekdays;
        private String periods;
        private String powers;

        public String getPeriods() {
            return periods;
        }

        public String getPowers() {
            return powers;
        }

        public String getSubcode() {
            return subcode;
        }

        public String getSubmemo() {
            return submemo;
        }

        public String getWeekdays() {
            return weekdays;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }

        public void setPowers(String powers) {
            this.powers = powers;
        }

        public void setSubcode(String subcode) {
            this.subcode = subcode;
        }

        public void setSubmemo(String submemo) {
            this.submemo = submemo;
        }

        public void setWeekdays(String weekdays) {
            this.weekdays = weekdays;
        }
    }

    public String getDuid() {
        return duid;
    }

    public List<Item> getItems() {
        return items;
    }

    public String getMemo() {
        return memo;
    }

    public void setDuid(String duid) {
        this.duid = duid;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getItems.
     */
    public void setItems(List<Item> itemList) {
        this.items = itemList;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
