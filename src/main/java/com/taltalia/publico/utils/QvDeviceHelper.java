package com.taltalia.publico.utils;

import android.text.TextUtils;

import app.device.control.DeviceManager;
import app.device.control.DeviceRepository;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Device model, category and OEM checks of the SDK.
 */
public class QvDeviceHelper {
    /**
     * 0 means not known yet, which setDeviceModelInfo treats as "fill it in".
     */
    public static final int MODEL_UNKNOWN = 0;
    public static final int MODEL_VDP = 1;
    public static final int MODEL_IOT = 2;
    public static final int MODEL_VSU = 3;

    private static final int ABILITY_UNLOCK = 16;
    private static final int ABILITY_MULTI_CHANNEL = 19;
    private static final int ABILITY_CALL = 21;
    private static final int ABILITY_INDOOR_TALK = 46;

    private static volatile QvDeviceHelper instance;

    public static QvDeviceHelper getInstance() {
        if (instance == null) {
            synchronized (QvDeviceHelper.class) {
                if (instance == null) {
                    instance = new QvDeviceHelper();
                }
            }
        }
        return instance;
    }

    private QvDeviceHelper() {
    }

    public static class DeviceModel {
        private final int model;

        DeviceModel(int model) {
            this.model = model;
        }

        /**
         * 1 = VDP, 2 = IOT, 3 = VSU.
         */
        public int getModel() {
            return model;
        }
    }

    /**
     * The model a device type names ("vdp", "iot", "vsu"); any other type is judged by the abilities:
     * call, unlock or indoor talk make a VDP, several channels a VSU, anything else an IOT device.
     */
    public DeviceModel getDeviceModel(String type, String basedata) {
        if (type != null) {
            // Matching ignores case, so "VDP" and "vdp" give the same model.
            switch (type.toLowerCase()) {
                case "vdp":
                    return new DeviceModel(MODEL_VDP);
                case "iot":
                    return new DeviceModel(MODEL_IOT);
                case "vsu":
                    return new DeviceModel(MODEL_VSU);
                default:
                    break;
            }
        }
        // Reached for a null or unknown type. The order matters: call, unlock or indoor talk makes
        // a VDP even when several channels are also supported.
        QvDeviceAbility ability = new QvDeviceAbility(null, basedata);
        if (ability.getSupportStatus(ABILITY_CALL) || ability.getSupportStatus(ABILITY_UNLOCK)
                || ability.getSupportStatus(ABILITY_INDOOR_TALK)) {
            return new DeviceModel(MODEL_VDP);
        }
        if (ability.getSupportStatus(ABILITY_MULTI_CHANNEL)) {
            return new DeviceModel(MODEL_VSU);
        }
        return new DeviceModel(MODEL_IOT);
    }

    /**
     * Fills the device model from the device's type and abilities, where it is not known yet.
     */
    public void setDeviceModelInfo(QvDevice device) {
        // A model already set is kept; only 0 or below is filled.
        if (device.getDeviceModel() > 0) {
            return;
        }
        // An empty type falls back to the model name, which goes through the same
        // "vdp"/"iot"/"vsu" match.
        String type = !TextUtils.isEmpty(device.getType()) ? device.getType() : device.getModel();
        device.setDeviceModel(getDeviceModel(type, device.getTransparentBasedata()).getModel());
    }

    /**
     * Category code of a category name of the device catalogue; -1 for an unknown name.
     */
    public int getDeviceCategory(String name) {
        if (name == null) {
            return -1;
        }
        // Matching ignores case; the codes are not consecutive, so they cannot be taken from a
        // list position.
        switch (name.toLowerCase()) {
            case "iot":
                return 0;
            case "ids":
                return 2;
            case "xvr":
                return 5;
            case "ipc":
                return 6;
            case "nvr":
                return 11;
            case "box":
                return 12;
            case "ods":
                return 13;
            default:
                return -1;
        }
    }

    public boolean isMainOem(String oemId) {
        // A null oemId never matches, so such a device counts as another OEM's.
        return oemId != null && oemId.equals(SDKVariates.OEM_ID);
    }

    /**
     * A device of another OEM is filtered out when OEM filtering is on.
     */
    public boolean isFilterDevice(String oemId) {
        // A null flag counts as off, so nothing is filtered until it is set true.
        return Boolean.TRUE.equals(SDKVariates.isFilterOemDevice) && !isMainOem(oemId);
    }

    /**
     * Attachment info made from the device's own channel list; null for a device without channels.
     */
    public QvDeviceAttachmentInfo generateDeviceAttachmentInfo(QvDevice device) {
        // Callers get null both for a null and for an empty channel list.
        if (device.getChannelList() == null || device.getChannelList().isEmpty()) {
            return null;
        }
        QvDeviceAttachmentInfo info = new QvDeviceAttachmentInfo(device.getUmid(), false);
        List<QvDeviceAttachmentInfo.Channel> channels = new ArrayList<>(device.getChannelList().size());
        for (QvDevice.Channel c : device.getChannelList()) {
            QvDeviceAttachmentInfo.Channel channel = new QvDeviceAttachmentInfo.Channel();
            channel.setId(c.getChannel());
            channel.setName(c.getName());
            // Every channel points back at its device umid as parent and is always enabled.
            channel.setParentCode(device.getUmid());
            channel.setEnable(true);
            channels.add(channel);
        }
        info.setChannelList(channels);
        return info;
    }

    /**
     * Reads the device's information again (after its connection changed), which refreshes its abilities.
     */
    public void updateDeviceInfo(String deviceId) {
        // Ids the repository does not know return at once, without a request.
        if (DeviceRepository.findDevice(deviceId) == null) {
            return;
        }
        // The result is only logged; nothing waits for it.
        DeviceManager.getInstance().getDeviceAllInfo2(deviceId,
                result -> LogUtil.i("update device info " + deviceId + " ret: " + result.getCode()));
    }
}
