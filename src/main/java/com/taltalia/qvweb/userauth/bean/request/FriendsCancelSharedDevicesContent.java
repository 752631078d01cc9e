/*
 * Content of the cancel-share command for one friend: the friend by account id and account name,
 * and a devices element holding a count and the device ids as plain strings.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * Stops sharing the listed devices with one friend.
 */
@Root(name = "content", strict = false)
public class FriendsCancelSharedDevicesContent {
    @Element(name = "account-id", required = false)
    private String accountId;
    @Element(name = "account", required = false)
    private String account;
    @Element(name = "devices", required = false)
    private Devices devices;

    public FriendsCancelSharedDevicesContent() {
    }

    public FriendsCancelSharedDevicesContent(String accountId, String account, Devices devices) {
        this.accountId = accountId;
        this.account = account;
        this.devices = devices;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccount() {
        return account;
    }

    public Devices getDevices() {
        return devices;
    }

    @Root(name = "devices", strict = false)
    public static class Devices {
        @Element(name = "count", required = false)
        private int count;
        /**
         * The list starts empty, so ids can be added through getItem without a setter. Inline
         * writing puts each id in its own item element under devices.
         */
        @ElementList(entry = "item", inline = true, required = false)
        private List<String> item = new ArrayList<>();

        public Devices() {
        }

        public List<String> getItem() {
            return item;
        }

        /**
         * count is independent of item. After three ids are added, it stays 0 until setCount(3).
         */
        public void setCount(int count) {
            this.count = count;
        }

        /**
         * This replaces the list, so ids added to the old list through getItem no longer reach the
         * request.
         */
        public void setItem(List<String> item) {
            this.item = item;
        }
    }
}
