/*
 * Builds the content element of a request that names one account, by account-id and account, and a
 * set of devices, each a device-id with a cloud-type. A caller makes a Devices, adds Device
 * entries to the live list from getDeviceList, calls setCount, and passes the result to the outer
 * constructor. Simple XML then writes the nested elements, leaving out any field that is null.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * Stops sharing the listed devices, each with its cloud type, with one friend.
 */
@Root(name = "content", strict = false)
public class FriendsCancelSharedDevicesNewContent {
    @Element(name = "account-id", required = false)
    private String accountId;
    @Element(name = "account", required = false)
    private String account;
    /**
     * A null Devices leaves the whole devices element out of the request.
     */
    @Element(name = "devices", required = false)
    private Devices devices;

    public FriendsCancelSharedDevicesNewContent() {
    }

    public FriendsCancelSharedDevicesNewContent(String accountId, String account, Devices devices) {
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
        /**
         * A primitive, so it is always written, and it is 0 unless setCount ran. Nothing derives
         * it from deviceList: two added devices with no setCount still send count 0.
         */
        @Element(name = "count", required = false)
        private int count;
        /**
         * Inline with entry device, so each Device becomes a device element directly inside
         * devices, beside count, with no extra wrapper. The initial empty list lets
         * getDeviceList().add work on a fresh Devices.
         */
        @ElementList(entry = "device", inline = true, required = false)
        private List<Device> deviceList = new ArrayList<>();

        public Devices() {
        }

        public List<Device> getDeviceList() {
            return deviceList;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    @Root(name = "device", strict = false)
    public static class Device {
        @Element(name = "device-id", required = false)
        private String deviceId;
        /**
         * An Integer rather than an int, so a null cloud type omits the element instead of writing
         * 0.
         */
        @Element(name = "cloud-type", required = false)
        private Integer cloudType;

        public Device() {
        }

        public Device(String deviceId, Integer cloudType) {
            this.deviceId = deviceId;
            this.cloudType = cloudType;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public Integer getCloudType() {
            return cloudType;
        }
    }
}
