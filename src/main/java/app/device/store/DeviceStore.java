/*
 * Static DBFlow queries over device, channel, sub-device, battery, fish-eye and task rows. Several
 * device and channel reads, and the cache delete, are scoped to UserSession.getAuthMode(), which
 * is matched against each row's addType or authMode; getAllDevices, clearCache and the deleteAll
 * methods ignore the mode. getDevicesWithChannels is the assembly path: it takes the account's
 * devices from getDevicesForAccount, attaches each device's channels from getChannelsByUid, and
 * builds two attachment summaries per device with buildAttachmentInfo. The class holds no state of
 * its own, and every call reads or writes the database directly.
 */
package app.device.store;

import android.text.TextUtils;

import app.util.DebugLog;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.AppTask;
import com.taltalia.qvfun.publico.entity.AppTask_Table;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Channel_Table;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceBatterInfo;
import com.taltalia.qvfun.publico.entity.DeviceBatterInfo_Table;
import com.taltalia.qvfun.publico.entity.Device_Table;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo_Table;
import com.taltalia.qvfun.publico.entity.SubDeviceBean;
import com.taltalia.qvfun.publico.entity.SubDeviceBean_Table;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubAlarm;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;
import com.taltalia.qvfun.publico.entity.subDevices.SubElevator;
import com.taltalia.qvfun.publico.entity.subDevices.SubLock;
import com.taltalia.qvfun.publico.entity.subDevices.SubSmartLight;
import com.taltalia.qvfun.publico.entity.subDevices.SubSmartSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceStore {

    /**
     * Replaces or patches the stored channels of one uid under the current auth mode. When the
     * counts differ, for example 2 stored and 3 incoming, all 2 are deleted and all 3 saved. When
     * the counts match, pairs are compared by position, and each unequal stored row gets only uid,
     * name, channelNum and addType copied from its partner, so the incoming channel's other fields
     * are not written. Two empty lists change nothing.
     */
    public static void syncChannels(String uid, List<Channel> channelList) {

        List<Channel> oldChannelList = getChannelsByUid(uid);
        if (oldChannelList.size() != channelList.size()) {
            DebugLog.info("reset channel data");

            for (Channel channel : oldChannelList) {
                channel.delete();
            }
            for (Channel newChannel : channelList) {
                newChannel.save();
            }
        } else {
            for (int i = 0; i < oldChannelList.size(); i++) {
                if (!oldChannelList.get(i).equals(channelList.get(i))) {
                    Channel oldChannel = oldChannelList.get(i);
                    Channel newChannel = channelList.get(i);
                    DebugLog.info("update channel " + oldChannel.getChannelNum());
                    oldChannel.setUid(newChannel.getUid());
                    oldChannel.setName(newChannel.getName());
                    oldChannel.setChannelNum(newChannel.getChannelNum());
                    oldChannel.setAddType(newChannel.getAddType());
                    oldChannel.update();
                }
            }
        }
    }

    /**
     * Returns every Device row with the given addType, with no auth-mode or account filter.
     */
    public static List<Device> getDevicesByAddType(int addType) {
        return SQLite.select().from(Device.class)
                .where(Device_Table.addType.eq(addType))
                .queryList();
    }

    /**
     * Rows stored under any addType other than the current auth mode are not returned, even when
     * they have the same uid.
     */
    public static List<Channel> getChannelsByUid(String uid) {
        return SQLite.select().from(Channel.class)
                .where(Channel_Table.uid.eq(uid),
                        Channel_Table.addType.eq(UserSession.getAuthMode()))
                .queryList();
    }

    /**
     * Deletes only the current auth mode's Device and Channel rows, whereas clearCache removes all
     * of them in every mode. Neither method touches sub-device, battery, fish-eye or task rows.
     */
    public static void deleteCacheData() {
        DebugLog.info("deleteCacheData");
        SQLite.delete(Device.class)
                .where(Device_Table.addType.eq(UserSession.getAuthMode()))
                .execute();

        SQLite.delete(Channel.class)
                .where(Channel_Table.addType.eq(UserSession.getAuthMode()))
                .execute();
    }

    public static List<Device> getAllDevices() {
        return SQLite.select().from(Device.class).queryList();
    }

    /**
     * setChannelList is called only when at least one channel exists, so a device without channels
     * is left as loaded. Each attached channel also gets a back link to its device.
     */
    public static List<Device> getDevicesWithChannels() {
        List<Device> deviceList = getDevicesForAccount();
        List<Channel> channelList;
        DeviceAttachmentInfo deviceAttachmentInfo;
        for (Device device : deviceList) {
            channelList = getChannelsByUid(device.getCid());
            if (channelList.size() > 0) {
                DebugLog.info("channel size: " + channelList.size());
                for (Channel channel : channelList) {
                    channel.setDevice(device);
                }
                device.setChannelList(channelList);
            }
            // Source 1 rows become the device attachment info and source 0 rows the service
            // attachment info; either one is null when no matching sub-device rows exist.
            deviceAttachmentInfo = buildAttachmentInfo(device.getCid(), 1);
            device.setDeviceAttachmentInfo(deviceAttachmentInfo);
            deviceAttachmentInfo = buildAttachmentInfo(device.getCid(), 0);
            device.setDeviceServiceAttachmentInfo(deviceAttachmentInfo);
        }
        return deviceList;
    }

    /**
     * Starts from the devices stored under the current auth mode, then appends addType 4 rows that
     * pass the device's own isLanAddType check and meet one of two conditions. Either the row has
     * an empty userId while auth mode is on, or its userId equals the non-empty AppInfo account
     * id.
     */
    public static List<Device> getDevicesForAccount() {
        List<Device> deviceList = getDevicesByAddType(UserSession.getAuthMode());
        String accountId = AppInfo.getInstance().getAccountId();

        List<Device> lanDeviceList = SQLite.select().from(Device.class)
                .where(Device_Table.addType.eq(4))
                .queryList();
        boolean isAuthModeOn = UserSession.isAuthModeOn();
        for (Device device : lanDeviceList) {
            // For example, with account id "A", a LAN row with userId "A" is added and one with
            // userId "B" is not; one with an empty userId is added only if isAuthModeOn is true.
            if (isAuthModeOn && device.isLanAddType() && TextUtils.isEmpty(device.getUserId())) {
                deviceList.add(device);
            } else if (!TextUtils.isEmpty(accountId)
                    && device.isLanAddType() && accountId.equals(device.getUserId())) {
                deviceList.add(device);
            }
        }

        return deviceList;
    }

    public static void clearCache() {
        deleteAllDevices();
        deleteAllChannels();
    }

    public static void deleteAllDevices() {
        SQLite.delete(Device.class).execute();
    }

    /**
     * Returns null when no battery row exists for the uid.
     */
    public static DeviceBatterInfo getBatteryInfo(String uid) {
        return SQLite.select().from(DeviceBatterInfo.class)
                .where(DeviceBatterInfo_Table.uid.eq(uid))
                .querySingle();
    }

    /**
     * Matches only a device stored under the current auth mode, and returns null when there is
     * none.
     */
    public static Device getDeviceByCid(String cid) {
        return SQLite.select().from(Device.class)
                .where(Device_Table.cid.eq(cid)
                        , Device_Table.addType.eq(UserSession.getAuthMode()))
                .querySingle();
    }

    public static void deleteAllChannels() {
        SQLite.delete(Channel.class).execute();
    }

    /**
     * Get-or-create: a missing config for the channel's uid and number is created with only those
     * two keys set and saved at once, so later calls load that same row.
     */
    public static FishEyeConfigInfo getFishEyeConfig(Channel channel) {
        FishEyeConfigInfo configInfo = SQLite.select().from(FishEyeConfigInfo.class)
                .where(
                        FishEyeConfigInfo_Table.uid.eq(channel.getUid()),
                        FishEyeConfigInfo_Table.channelNum.eq(channel.getChannelNum()))
                .querySingle();
        if (configInfo == null) {
            configInfo = new FishEyeConfigInfo();
            configInfo.setUid(channel.getUid());
            configInfo.setChannelNum(channel.getChannelNum());
            DebugLog.info("save fish eye config info");
            configInfo.save();
        }
        return configInfo;
    }

    public static List<AppTask> getAppTasks(int type) {
        return SQLite.select().from(AppTask.class)
                .where(AppTask_Table.type.eq(type))
                .queryList();
    }

    public static void deleteAppTasks(List<Integer> idList) {
        SQLite.delete(AppTask.class)
                .where(AppTask_Table.id.in(idList))
                .execute();
    }

    public static void deleteBatteryInfo(String uid) {
        SQLite.delete(DeviceBatterInfo.class)
                .where(DeviceBatterInfo_Table.uid.eq(uid))
                .execute();
    }

    /**
     * Builds one summary from the sub-device rows that match a device uid, the current auth mode
     * and a source, or returns null when there are none. The first pass must finish before the
     * second, because the second attaches locks and lights to channels looked up by parentCode in
     * a map the first pass fills; this makes row order irrelevant.
     */
    static public DeviceAttachmentInfo buildAttachmentInfo(String uid, int source) {

        List<SubDeviceBean> subDeviceBeans = SQLite.select().from(SubDeviceBean.class)
                .where(SubDeviceBean_Table.uid.eq(uid),
                        SubDeviceBean_Table.authMode.eq(UserSession.getAuthMode()),
                        SubDeviceBean_Table.source.eq(source))
                .queryList();

        if (subDeviceBeans.size() == 0) {
            return null;
        }

        DeviceAttachmentInfo deviceAttachmentInfo = new DeviceAttachmentInfo();
        Map<String, SubChannel> subChannelMap = new HashMap<>();
        int channel = 0;
        int single = 0;
        int doorAccess = 0;
        int gateSystem = 0;
        int bell = 0;
        int floodlight = 0;

        // First pass: only type 0 rows are used, and each becomes a SubChannel that is listed,
        // keyed by code for parent lookup and registered by id. The counters tally subTypes 0 to
        // 4, and any other subType counts only toward the channel total. For example, channels of
        // subTypes 1 and 7 give channel 2, doorAccess 1 and the rest 0.
        for (SubDeviceBean subDeviceBean : subDeviceBeans) {
            if (subDeviceBean.getType() != 0)
                continue;
            // Lists are created lazily, so a category with no rows stays null rather than empty,
            // and readers must check for null.
            if (deviceAttachmentInfo.getChannelList() == null) {
                deviceAttachmentInfo.setChannelList(new ArrayList<SubChannel>());
            }
            SubChannel subChannel = new SubChannel(subDeviceBean);
            // If two channels share a code, both stay in the list, but only the later one remains
            // in the map and receives children.
            subChannelMap.put(subChannel.getCode(), subChannel);
            deviceAttachmentInfo.getChannelList().add(subChannel);
            deviceAttachmentInfo.setChannel(subChannel.getId(), subChannel);

            channel++;
            switch (subChannel.getSubType()) {
                case 0:
                    single++;
                    break;
                case 1:
                    doorAccess++;
                    break;
                case 2:
                    gateSystem++;
                    break;
                case 3:
                    bell++;
                    break;
                case 4:
                    floodlight++;
                    break;
            }
        }
        // Second pass: types 1 and 5 go under their parent channel if its code was seen, and
        // otherwise on the device-level lock or light list. Types 2, 3 and 4 always go on
        // device-level lists, and other types are dropped.
        for (SubDeviceBean subDeviceBean : subDeviceBeans) {
            if (subDeviceBean.getType() == 0)
                continue;
            switch (subDeviceBean.getType()) {
                case 1: // 门锁
                {
                    SubChannel subChannel = subChannelMap.get(subDeviceBean.getParentCode());
                    if (subChannel != null) {
                        if (subChannel.getSubLockList() == null) {
                            subChannel.setSubLockList(new ArrayList<SubLock>(2));
                        }
                        subChannel.getSubLockList().add(new SubLock(subDeviceBean));
                    } else {
                        if (deviceAttachmentInfo.getLockList() == null) {
                            deviceAttachmentInfo.setLockList(new ArrayList<SubLock>());
                        }
                        deviceAttachmentInfo.getLockList().add(new SubLock(subDeviceBean));
                    }
                }
                break;
                case 3: //报警器
                    if (deviceAttachmentInfo.getAlarmInfoList() == null) {
                        deviceAttachmentInfo.setAlarmInfoList(new ArrayList<SubAlarm>(1));
                    }
                    deviceAttachmentInfo.getAlarmInfoList().add(new SubAlarm(subDeviceBean));
                    break;
                case 2: // 楼层
                    if (deviceAttachmentInfo.getElevatorList() == null) {
                        deviceAttachmentInfo.setElevatorList(new ArrayList<SubElevator>(2));
                    }
                    deviceAttachmentInfo.getElevatorList().add(new SubElevator(subDeviceBean));
                    break;
                case 5: // 灯
                {
                    SubChannel subChannel = subChannelMap.get(subDeviceBean.getParentCode());
                    if (subChannel != null) {
                        if (subChannel.getSubSmartLightList() == null) {
                            subChannel.setSubSmartLightList(new ArrayList<SubSmartLight>(2));
                        }
                        subChannel.getSubSmartLightList().add(new SubSmartLight(subDeviceBean));
                    } else {
                        if (deviceAttachmentInfo.getSmartLightList() == null) {
                            deviceAttachmentInfo.setSmartLightList(new ArrayList<SubSmartLight>());
                        }
                        deviceAttachmentInfo.getSmartLightList().add(new SubSmartLight(subDeviceBean));
                    }
                }
                break;
                case 4: //开关
                    if (deviceAttachmentInfo.getSmartSwitchList() == null) {
                        deviceAttachmentInfo.setSmartSwitchList(new ArrayList<SubSmartSwitch>(1));
                    }
                    deviceAttachmentInfo.getSmartSwitchList().add(new SubSmartSwitch(subDeviceBean));
                    break;
            }
        }

        // The profile takes the first-pass counters, and updateSumSubDevice is called only after
        // every list above has been filled.
        DeviceAttachmentInfo.Profile profile = new DeviceAttachmentInfo.Profile(channel,
                single, doorAccess, gateSystem, bell, floodlight);
        deviceAttachmentInfo.setProfile(profile);
        deviceAttachmentInfo.updateSumSubDevice();

        return deviceAttachmentInfo;
    }
}
