/*
 * Maps an XML reply that lists, per device, the accounts it is shared with and on what terms.
 * Simple XML reads the envelope into this class, content into Content, the devices list into
 * Device objects, each device's friends list into Friend, and each friend's share-subs list into
 * ShareSubDev. The header is the field inherited from UserAuthComResp, which the second
 * constructor sets directly. Because strict is false on every root, elements not mapped here are
 * skipped rather than failing the parse, and an absent element leaves its field null or 0.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * For each device of the signed-in user, the accounts it is shared with; a share in mode "subdev"
 * lists the sub-devices it covers.
 */
@Root(name = "envelope", strict = false)
public class AllDeviceShareToResp extends UserAuthComResp {
    /**
     * Null when the reply has no content element, so check it before calling getDevices.
     */
    @Element(name = "content", required = false)
    private Content content;

    public AllDeviceShareToResp() {
    }

    public Content getContent() {
        return content;
    }

    /**
     * Assigns the inherited header field directly, so a reply can be assembled without parsing
     * XML.
     */
    public AllDeviceShareToResp(RespHeader header, Content content) {
        this.header = header;
        this.content = content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @ElementList(name = "devices", required = false)
        private List<Device> devices;

        public Content() {
        }

        public Content(List<Device> devices) {
            this.devices = devices;
        }

        public List<Device> getDevices() {
            return devices;
        }
    }

    @Root(name = "device", strict = false)
    public static class Device {
        @Element(name = "device-id", required = false)
        private String deviceId;
        /**
         * Wrapped the same way, with friend entries inside friends. An absent friends element
         * gives null, not an empty list.
         */
        @ElementList(name = "friends", required = false)
        private List<Friend> friends;

        public Device() {
        }

        public Device(String deviceId, List<Friend> friends) {
            this.deviceId = deviceId;
            this.friends = friends;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public List<Friend> getFriends() {
            return friends;
        }
    }

    @Root(name = "friend", strict = false)
    public static class Friend {
        @Element(name = "account-id", required = false)
        private String accountId;
        @Element(name = "account", required = false)
        private String account;
        @Element(name = "memo-name", required = false)
        private String memoName;
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;
        /**
         * A primitive int, so a missing share-state reads as 0, the same as an explicit 0.
         * FriendsDeviceSharedListResp.Item uses an Integer for the same element.
         */
        @Element(name = "share-state", required = false)
        private int shareState;
        /**
         * Parsing does not depend on this value: share-subs is read whenever it is present,
         * whatever the mode.
         */
        @Element(name = "share-mode", required = false)
        private String shareMode;
        @ElementList(name = "share-subs", required = false)
        private List<ShareSubDev> shareSubDevs;

        public Friend() {
        }

        public Friend(String accountId, String account, String memoName, String powers, String weekdays, String periods, int shareState, String shareMode, List<ShareSubDev> shareSubDevs) {
            this.accountId = accountId;
            this.account = account;
            this.memoName = memoName;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
            this.shareState = shareState;
            this.shareMode = shareMode;
            this.shareSubDevs = shareSubDevs;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getAccount() {
            return account;
        }

        public String getMemoName() {
            return memoName;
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

        public int getShareState() {
            return shareState;
        }

        public String getShareMode() {
            return shareMode;
        }

        public List<ShareSubDev> getShareSubDevs() {
            return shareSubDevs;
        }
    }

    @Root(name = "item", strict = false)
    public static class ShareSubDev {
        @Element(name = "subcode", required = false)
        private String subcode;
        /**
         * A missing channel reads as 0, so 0 cannot tell an absent channel from channel 0.
         */
        @Element(name = "channel", required = false)
        private int channel;
        @Element(name = "submemo", required = false)
        private String submemo;
        @Element(name = "dynamic-password", required = false)
        private String dynamicPassword;
        /**
         * These powers, weekdays and periods belong to the sub-device and are separate from the
         * Friend fields of the same names.
         */
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;

        public ShareSubDev() {
        }

        public ShareSubDev(String subcode, int channel, String submemo, String dynamicPassword, String powers, String weekdays, String periods) {
            this.subcode = subcode;
            this.channel = channel;
            this.submemo = submemo;
            this.dynamicPassword = dynamicPassword;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
        }

        public String getSubcode() {
            return subcode;
        }

        public int getChannel() {
            return channel;
        }

        public String getSubmemo() {
            return submemo;
        }

        public String getDynamicPassword() {
            return dynamicPassword;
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
