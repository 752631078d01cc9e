/*
 * Holds the request content that shares one device, given by device-id and cloud-type, with a list
 * of Item entries. Each Item names an account and carries its powers, weekdays and periods as
 * strings. The whole object is built through the constructor, since there are no setters, and
 * Simple XML writes each field as an element under content.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * Shares a device with the listed accounts; direct adds it to their lists without an accept step.
 */
@Root(name = "content", strict = false)
public class FriendsDeviceAddShareReqContent {
    @Element(name = "device-id", required = false)
    private String deviceId;
    @Element(name = "cloud-type", required = false)
    private Integer cloudType;
    /**
     * A primitive boolean is always written, so the default constructor yields direct false rather
     * than omitting the element.
     */
    @Element(name = "direct", required = false)
    private boolean direct;
    @ElementList(name = "items", required = false)
    private List<Item> items;

    public FriendsDeviceAddShareReqContent() {
    }

    public FriendsDeviceAddShareReqContent(String deviceId, Integer cloudType, boolean direct, List<Item> items) {
        this.deviceId = deviceId;
        this.cloudType = cloudType;
        this.direct = direct;
        this.items = items;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Integer getCloudType() {
        return cloudType;
    }

    public boolean isDirect() {
        return direct;
    }

    public List<Item> getItems() {
        return items;
    }

    @Root(name = "item", strict = false)
    public static class Item {
        @Element(name = "account-id", required = false)
        private String accountId;
        @Element(name = "account", required = false)
        private String account;
        /**
         * powers, weekdays and periods pass through as plain strings; their format is not parsed
         * or checked here.
         */
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;

        public Item() {
        }

        public Item(String accountId, String account, String powers, String weekdays, String periods) {
            this.accountId = accountId;
            this.account = account;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getAccount() {
            return account;
        }

        public String getPowers() {
            return powers;
        }

        public String getWeekdays() {
            return weekdays;
        }

        public String getPeriods() {
            return periods;
        }
    }
}
