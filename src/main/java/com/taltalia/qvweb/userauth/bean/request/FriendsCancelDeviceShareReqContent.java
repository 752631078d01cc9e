/*
 * Content of the share-delete command: one device by id and cloud type, and a friends element
 * listing the accounts that lose it. FriendsContent is built empty and then filled through
 * setCount and setItems. The count and the list are kept separately, so count is written exactly
 * as set, whatever the list's size.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * Stops sharing a device with the listed accounts.
 */
@Root(name = "content", strict = false)
public class FriendsCancelDeviceShareReqContent {
    @Element(name = "device-id", required = false)
    private String deviceId;
    @Element(name = "cloud-type", required = false)
    private Integer cloudType;
    @Element(name = "friends", required = false)
    private FriendsContent friends;

    public FriendsCancelDeviceShareReqContent() {
    }

    public FriendsCancelDeviceShareReqContent(String deviceId, Integer cloudType, FriendsContent friends) {
        this.deviceId = deviceId;
        this.cloudType = cloudType;
        this.friends = friends;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Integer getCloudType() {
        return cloudType;
    }

    public FriendsContent getFriends() {
        return friends;
    }

    @Root(name = "friends", strict = false)
    public static class FriendsContent {
        @Element(name = "count", required = false)
        private int count;
        /**
         * With inline set, each Item is written as an item element directly inside friends, with
         * no wrapper element. A null list writes no items.
         */
        @ElementList(entry = "item", inline = true, required = false)
        private List<Item> items;

        public FriendsContent() {
        }

        public int getCount() {
            return count;
        }

        public List<Item> getItems() {
            return items;
        }

        /**
         * count is not derived from items. For two items, call setCount(2), or count stays at 0.
         */
        public void setCount(int count) {
            this.count = count;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }
    }

    @Root(name = "item", strict = false)
    public static class Item {
        @Element(name = "account-id", required = false)
        private String accountId;
        @Element(name = "account", required = false)
        private String account;

        public Item() {
        }

        /**
         * Either field may be null and is then omitted, so an item can name a friend by id, by
         * account, or by both.
         */
        public Item(String accountId, String account) {
            this.accountId = accountId;
            this.account = account;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getAccount() {
            return account;
        }
    }
}
