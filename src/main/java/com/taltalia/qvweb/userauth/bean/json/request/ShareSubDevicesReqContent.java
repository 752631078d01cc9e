/*
 * Carries a request to share sub-devices of one device: a duid, an int uuid, a memo and a list of
 * Items. Each Items entry gives a subcode, submemo, and weekdays, periods and powers strings. It
 * matches GenerateSubDevsShareInviteReqContent field for field apart from the added uuid. Nothing
 * is checked or converted, and the String and List fields stay null until set.
 */
package com.taltalia.qvweb.userauth.bean.json.request;

import java.util.List;

public class ShareSubDevicesReqContent {
    private String duid;
    /**
     * A primitive int, so it reads 0 rather than null when never set.
     */
    private int uuid;
    private String memo;
    private List<Items> items;

    public static class Items {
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

        public void setPeriods(String time) {
            this.periods = time;
        }

        public void setPowers(String power) {
            this.powers = power;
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

    public List<Items> getItems() {
        return items;
    }

    public String getMemo() {
        return memo;
    }

    public int getUuid() {
        return uuid;
    }

    public void setDuid(String duid) {
        this.duid = duid;
    }

    /**
     * Stores the passed list by reference, so changes made to it afterwards are seen through
     * getItems.
     */
    public void setItems(List<Items> itemList) {
        this.items = itemList;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }
}
