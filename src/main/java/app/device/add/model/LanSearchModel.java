/*
 * Runs an SDK LAN search and turns each found entry into a DeviceLanSearchInfo. Each one pairs a
 * new Device with a config and marks whether its uid is already in the device list; the whole list
 * then goes to the given view. When the config manager has no config for the reported type, one is
 * built from the search fields. loadDeviceAbility registers a found device locally by IP and
 * fetches its full info. On code 0 it stores the ability data and updates the device list, using
 * the IP as cid.
 */
package app.device.add.model;

import device.add.view.LanDeviceListView;
import device.add.view.ScanNavigatorView;
import app.device.control.DeviceManager;
import app.device.control.SdkManager;
import app.util.BitUtil;
import app.util.DebugLog;

import app.mvp.BaseController;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.taltalia.qvfun.publico.entity.DeviceLanSearchInfo;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.util.DeviceConfigManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LanSearchModel extends BaseController implements ScanNavigatorView {

    /**
     * The view is called once per search result, even when nothing was found or the search failed.
     */
    public void searchLanDevices(int version, LanDeviceListView view) {
        SdkManager.getInstance().searchLanDevices((LoadListener<List<QvLanSearchInfo>>) result -> {
            List<DeviceLanSearchInfo> list = new ArrayList<>();
            // A failed search counts as no results, so the view still gets a list, possibly empty.
            List<QvLanSearchInfo> infoList = result.retSuccess() ? result.getResult() : new ArrayList<>();
            // Cids of already added devices are collected once per callback, so the added flag
            // below is a set lookup.
            Set<String> cidSet = new HashSet<>();
            for (Device device : DeviceList.mList) {
                cidSet.add(device.getCid());
            }
            for (int i = 0; i < infoList.size(); i++) {
                QvLanSearchInfo info = infoList.get(i);
                DeviceLanSearchInfo lanSearchInfo = new DeviceLanSearchInfo();
                // The search uid fills both cid and LAN mode id, and the reported type also
                // becomes the device name.
                Device device = new Device();
                device.setCid(info.getUid());
                device.setDeviceName(info.getType());
                device.setIp(info.getIpInfo());
                device.setLanModeId(info.getUid());
                // A known type keeps its stored config; the search fields are only used when none
                // exists and the category is non-zero, so category 0 with no config leaves the
                // config null.
                DeviceConfigInfo deviceConfig = DeviceConfigManager.getInstance().findDeviceConfig(info.getType());
                if (deviceConfig == null && info.getCategory() != 0) {
                    DebugLog.info("create config info from lan result");
                    try {
                        deviceConfig = new DeviceConfigInfo();
                        // Maps the search category to a model and category pair: search category 4
                        // gives model 3, category 6, and any unlisted value such as 1 or 7 gives
                        // model 2, category 0.
                        switch (info.getCategory()) {
                            case 2:
                                deviceConfig.setModel(1);
                                deviceConfig.setCategory(2);
                                break;
                            case 3:
                                deviceConfig.setModel(1);
                                deviceConfig.setCategory(13);
                                break;
                            case 4:
                                deviceConfig.setModel(3);
                                deviceConfig.setCategory(6);
                                break;
                            case 5:
                                deviceConfig.setModel(3);
                                deviceConfig.setCategory(5);
                                break;
                            case 6:
                                deviceConfig.setModel(1);
                                deviceConfig.setCategory(12);
                                break;
                            default:
                                deviceConfig.setModel(2);
                                deviceConfig.setCategory(0);
                                break;
                        }
                        deviceConfig.setType(info.getType());
                        deviceConfig.setAlias(info.getType());
                        // Wi-Fi config 1 sets default -1 and skips the support flags; otherwise
                        // search default 1 becomes 2, 2 becomes 1, and anything else becomes 0.
                        if (info.getWifiConfig() == 1) {
                            deviceConfig.setConfigDefault(-1);
                        } else {
                            switch (info.getWifiConfigDefault()) {
                                case 1:
                                    deviceConfig.setConfigDefault(2);
                                    break;
                                case 2:
                                    deviceConfig.setConfigDefault(1);
                                    break;
                                default:
                                    deviceConfig.setConfigDefault(0);
                                    break;
                            }
                            // The flags are also taken crosswise: isBitSet(mask, 1) decides
                            // support 2 and isBitSet(mask, 2) decides support 1.
                            deviceConfig.setSupport(2, BitUtil.isBitSet(info.getWifiConfigSupport(), 1));
                            deviceConfig.setSupport(1, BitUtil.isBitSet(info.getWifiConfigSupport(), 2));
                        }
                    } catch (Exception e) {
                        // Any exception while building discards the partly filled config, so the
                        // entry goes on with a null config.
                        DebugLog.logException(e);
                        deviceConfig = null;
                    }
                }
                // Without a config the device keeps whatever model and category a new Device
                // starts with.
                if (deviceConfig != null) {
                    device.setDeviceModel(deviceConfig.getModel());
                    device.setDeviceCategory(deviceConfig.getCategory());
                }
                // the admin password hash is masked so it never reaches the log
                DebugLog.info("find device: " + info.getUid() + " , " + info.getType()
                        + " , " + info.getOemId() + " , " + info.getDirectMode() + " , "
                        + (info.getAdminPasswordSHA256() == null ? "null" : "***") + " , " + info.getCategory() + " , "
                        + (deviceConfig == null ? "null" : deviceConfig.toString()));
                lanSearchInfo.setDevice(device);
                lanSearchInfo.setDeviceConfigInfo(deviceConfig);
                // Added is judged by the search uid against the cids gathered from the device
                // list.
                lanSearchInfo.setAdded(cidSet.contains(info.getUid()));
                // Version 1 keeps only entries whose direct mode is 1; any other version keeps
                // every entry.
                if (version == 1) {
                    if (info.getDirectMode() == 1) {
                        list.add(lanSearchInfo);
                    }
                } else {
                    list.add(lanSearchInfo);
                }
            }
            // Reached even when the filter drops every entry, so the view always receives an
            // answer.
            view.showLanDevices(list);
        });
    }

    public void loadDeviceAbility(Device device, SimpleLoadListener listener) {
        // The IP is passed as both first arguments and later becomes the cid, so the device is
        // known by its IP from here on.
        SdkManager.getInstance().addLocalDevice(device.getIp(), device.getIp(), device.getAuthCode());
        DeviceManager.getInstance().getDeviceAllInfo2(device.getIp(), result -> {
            // Only code 0 changes the device; the listener gets the raw code in every case,
            // failures included.
            if (result.getCode() == 0) {
                device.setTransparentBasedata(result.getResult().getDevAbility());
                device.setCid(device.getIp());
                DeviceList.updateDeviceModel(device, false);
            }
            listener.onResult(result.getCode());
        });
    }

}
