/*
 * Maps an XML reply listing the accounts one device is shared with. Simple XML reads the envelope
 * into this class, content into Content, the friends element into Friends, and each item directly
 * inside friends into an Item with the account, memo name, terms and share state. Non-strict roots
 * let unknown elements pass, and the header is the inherited UserAuthComResp field.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts one device is shared with, and on what terms.
 */
@Root(name = "envelope", strict = false)
public class FriendsDeviceSharedListResp extends UserAuthComResp {
    /**
     * Null if content is missing. getContent().getFriends() can also be null when friends is
     * absent, so both steps need a check.
     */
    @Element(name = "content", required = false)
    private Content content;

    public FriendsDeviceSharedListResp() {
    }

    public Content getContent() {
        return content;
    }

    public FriendsDeviceSharedListResp(RespHeader header, Content content) {
        this.header = header;
        this.content = content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "friends", required = false)
        private Friends friends;

        public Content() {
        }

        public Content(Friends friends) {
            this.friends = friends;
        }

        public Friends getFriends() {
            return friends;
        }
    }

    @Root(name = "friends", strict = false)
    public static class Friends {
        /**
         * Inline with entry item, so items sit directly under friends without a wrapper. The
         * initializer keeps the list non-null, so callers can iterate once Friends itself exists.
         */
        @ElementList(entry = "item", inline = true, required = false)
        private List<Item> friendsList = new ArrayList<>(); // a device shared with nobody sends no item

        public Friends() {
        }

        /**
         * Stores the given list as is, so passing null brings back the null that the initializer
         * otherwise prevents.
         */
        public Friends(List<Item> friendsList) {
            this.friendsList = friendsList;
        }

        public List<Item> getFriendsList() {
            return friendsList;
        }
    }

    /**
     * shareState: 0 pending, 1 accepted, 2 declined.
     */
    @Root(name = "item", strict = false)
    public static class Item {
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
         * An Integer, so an item without share-state gives null, distinct from an explicit 0.
         */
        @Element(name = "share-state", required = false)
        private Integer shareState;

        public Item() {
        }

        public Item(String accountId, String account, String memoName, String powers, String weekdays, String periods, Integer shareState) {
            this.accountId = accountId;
            this.account = account;
            this.memoName = memoName;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
            this.shareState = shareState;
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

        public Integer getShareState() {
            return shareState;
        }
    }
}
