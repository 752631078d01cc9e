/*
 * Stand-in (not the camera maker's code): turns the stand-in cloud's and cameras' state into the
 * app's data types (QvDevice, QvDeviceAttachmentInfo), the way the maker's SDK hands them out.
 */
package com.taltalia.core.standin;

import com.taltalia.publico.entity.QvDevice;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public final class StandinConvert {
    private StandinConvert() {
    }

    /** A device as the cloud lists it for one account. */
    public static QvDevice device(StandinCloud.DeviceEntry e) {
        StandinCloud.Binding b = e.binding;
        StandinCamera cam = e.camera;
        QvDevice d = new QvDevice();
        d.setUmid(b.umid);
        d.setDevName(e.getName());
        d.setMemoName(e.share != null ? e.share.deviceMemo : "");
        d.setAccountId(b.ownerId);
        // The cloud hands out the camera's admin login with the dynamic password it issued.
        d.setUsername("admin");
        d.setPassword(b.dynamicPassword);
        d.setPwdExpiredTime(b.passwordExpired);
        d.setCloudType(b.cloudType);
        d.setFromShare(e.isShared() ? 1 : 0);
        d.setPowers(e.getPowers());
        d.setShareState(e.getShareState());
        if (e.share != null) {
            d.setWeekdays(e.share.weekdays);
            d.setPeriods(e.share.periods);
        }
        if (cam != null) {
            d.setDataEncodeKey(cam.dataEncodeKey);
            d.setAuthCode(cam.authCode);
            d.setIsDefaultOutAuthcode(cam.isDefaultAuthCode() ? 1 : 0);
            d.setDefaultOutAuthcode(cam.factoryAuthCode);
            d.setTransparentBasedata(cam.ability);
            d.setOemid(cam.oemId);
            d.setModel(cam.model);
            d.setType(String.valueOf(cam.type));
            d.setDeviceModel(cam.deviceModel);
            d.setProtocolType(cam.protocolType);
            int n = cam.getChannelCount();
            d.setChannelNum(n);
            if (n > 1) {
                List<QvDevice.Channel> channels = new ArrayList<>(n);
                for (int i = 1; i <= n; i++) {
                    String name = b.channelNames.get(i);
                    channels.add(new QvDevice.Channel(i, name != null ? name : cam.getChannelName(i)));
                }
                d.setChannelList(channels);
            }
        }
        return d;
    }

    /** Code of a channel or lock of a camera, as the cloud names sub-devices. */
    public static String channelCode(String uid, int channel) {
        return uid + "-C" + channel;
    }

    public static String lockCode(String channelCode, int lock) {
        return channelCode + "-L" + lock;
    }

    /** The code of a sub-device the app sends back: its own, or one built from its kind and id. */
    public static String subCode(QvDeviceAttachmentInfo.SubDevice sub) {
        if (sub.getCode() != null && !sub.getCode().isEmpty()) {
            return sub.getCode();
        }
        if (sub instanceof QvDeviceAttachmentInfo.Lock) {
            // a lock's parent is its channel's code
            return lockCode(sub.getParentCode(), sub.getId());
        }
        return channelCode(sub.getParentCode(), sub.getId());
    }

    /** Code of an elevator (E), alarm (A) or smart switch (S) of a camera. */
    public static String subCode(String uid, char kind, int id) {
        return uid + "-" + kind + id;
    }

    public static boolean isVisible(QvDeviceAttachmentInfo.SubDevice sub) {
        return sub.getVisibility() != null ? sub.getVisibility() : sub.isEnable();
    }

    /**
     * The channels, locks, elevators, alarms, smart switches and lights of a camera. fromService: as
     * the cloud reports them (with the owner's visibility); else as the device reports them.
     */
    public static QvDeviceAttachmentInfo attachmentInfo(StandinCamera cam, StandinCloud.Binding binding,
                                                        Map<String, Boolean> visible, boolean fromService) {
        QvDeviceAttachmentInfo info = new QvDeviceAttachmentInfo(cam.uid, fromService);
        int n = cam.getChannelCount();
        info.setProfile(new QvDeviceAttachmentInfo.Profile(n, n, 0, 0, 0, 0));
        List<QvDeviceAttachmentInfo.Channel> channels = new ArrayList<>();
        List<QvDeviceAttachmentInfo.Lock> locks = new ArrayList<>();
        for (int ch = 1; ch <= n; ch++) {
            QvDeviceAttachmentInfo.Channel c = new QvDeviceAttachmentInfo.Channel();
            c.setCode(channelCode(cam.uid, ch));
            c.setParentCode(cam.uid);
            c.setId(ch);
            String name = binding != null ? binding.channelNames.get(ch) : null;
            c.setName(name != null ? name : cam.getChannelName(ch));
            c.setEnable(!cam.disabledChannels.contains(ch));
            if (fromService && visible != null) {
                Boolean v = visible.get(c.getCode());
                c.setVisibility(v == null ? Boolean.TRUE : v);
            }
            channels.add(c);
            Integer lockCount = cam.locksPerChannel.get(ch);
            for (int l = 1; lockCount != null && l <= lockCount; l++) {
                QvDeviceAttachmentInfo.Lock lock = new QvDeviceAttachmentInfo.Lock();
                lock.setCode(lockCode(c.getCode(), l));
                lock.setParentCode(c.getCode());
                lock.setChannel(ch);
                lock.setId(l);
                lock.setName("Lock " + l);
                lock.setEnable(true);
                if (fromService && visible != null) {
                    Boolean v = visible.get(lock.getCode());
                    lock.setVisibility(v == null ? Boolean.TRUE : v);
                }
                locks.add(lock);
            }
        }
        info.setChannelList(channels);
        info.setLockList(locks);
        info.setElevatorList(subDevices(cam, cam.elevators, 'E', QvDeviceAttachmentInfo.Elevator::new, visible, fromService));
        info.setAlarmInfoList(subDevices(cam, cam.alarms, 'A', QvDeviceAttachmentInfo.AlarmInfo::new, visible, fromService));
        info.setSmartSwitchList(subDevices(cam, cam.smartSwitches, 'S', QvDeviceAttachmentInfo.SmartSwitch::new, visible, fromService));
        // lamps: the camera's light list (objects["json:lights"]), subType 0 top, 1 background
        Object lights = cam.objects.get("json:lights");
        if (lights instanceof String) {
            List<QvDeviceAttachmentInfo.SmartLight> smartLights = new ArrayList<>();
            JsonArray array = JsonParser.parseString((String) lights).getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonObject o = array.get(i).getAsJsonObject();
                QvDeviceAttachmentInfo.SmartLight light = new QvDeviceAttachmentInfo.SmartLight();
                light.setCode(o.get("code").getAsString());
                light.setParentCode(cam.uid);
                light.setId(i + 1);
                light.setSubType(o.has("subType") ? o.get("subType").getAsInt() : i);
                light.setName("Light " + (i + 1));
                light.setEnable(true);
                if (fromService && visible != null) {
                    Boolean v = visible.get(light.getCode());
                    light.setVisibility(v == null ? Boolean.TRUE : v);
                }
                smartLights.add(light);
            }
            info.setSmartLightList(smartLights);
        }
        return info;
    }

    /** The camera's elevators, alarms or smart switches, named as it holds them. */
    private static <T extends QvDeviceAttachmentInfo.SubDevice> List<T> subDevices(StandinCamera cam, List<String> names, char kind,
                                                                                 Supplier<T> kindOf, Map<String, Boolean> visible, boolean fromService) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            T sub = kindOf.get();
            sub.setCode(subCode(cam.uid, kind, i + 1));
            sub.setParentCode(cam.uid);
            sub.setId(i + 1);
            sub.setName(names.get(i));
            sub.setEnable(true);
            if (fromService && visible != null) {
                Boolean v = visible.get(sub.getCode());
                sub.setVisibility(v == null ? Boolean.TRUE : v);
            }
            list.add(sub);
        }
        return list;
    }
}
