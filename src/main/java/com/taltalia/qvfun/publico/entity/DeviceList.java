/*
 * Keeps the app-wide device list as static state and merges server, SDK and stored device data
 * into it, matching devices by cid. receiveDevPwd registers an SDK callback that patches an
 * existing entry, persists it and posts a MessageDeviceChangeEvent. setDeviceList reconciles a
 * fresh list on an io thread, saves devices and replaces mList, then reports on the main thread.
 * deviceAdd and deviceRemove notify the single deviceChangedListener. updateDevice copies only the
 * fields that the incoming Device carries, so blank values never wipe stored ones.
 */
package com.taltalia.qvfun.publico.entity;

import android.text.TextUtils;

import app.device.control.SdkManager;
import app.device.store.DeviceStore;
import app.util.DebugLog;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.manager.DeviceManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class DeviceList {
    /**
     * A CopyOnWriteArrayList lets contains and getDevice iterate over a snapshot while
     * setDeviceList clears and refills the list from a background thread, without
     * ConcurrentModificationException.
     */
    public static List<Device> mList = new CopyOnWriteArrayList<>();
    /**
     * Only one listener is held; assigning a new one replaces the old. Null means no
     * notifications.
     */
    public static OnDeviceChangedListener deviceChangedListener = null;//设备列表改变监听
    public static List<Device> mWaitAcceptShareList = new ArrayList<>();//等待接受分享的设备列表

    /**
     * Registers the SDK callback once; until it is called, SDK device info changes are not applied
     * to the list.
     */
    public static void receiveDevPwd() {
        SdkManager.getInstance().setDeviceInfoChangeListener(device -> {
            DebugLog.info("DevDynamicPwdGetCallBack1------------;" + device.getUmid());
            // getDevice may load and add the device from DeviceStore in auth mode. Updates for a
            // umid that is still not found are dropped.
            Device entity = getDevice(device.getUmid());
            if (entity == null) return;

            entity.setIsDefaultOutAuthCode(device.getIsDefaultOutAuthcode());
            String transparentBasedata = device.getTransparentBasedata();
            // A null or empty string keeps the stored data. Ability info is only reset when the
            // string actually changes.
            if (transparentBasedata != null && transparentBasedata.length() > 0) {
                // Ability info is reset only when the new data differs from the stored data, so
                // it is parsed again from the new string.
                boolean unchanged = transparentBasedata.equals(entity.getTransparentBasedata());
                entity.setTransparentBasedata(transparentBasedata);
                if (!unchanged) entity.resetAbilityInfo();
            }
            // Changes when the stored permission is null and the new one is not, or when the
            // stored one differs from the new one. Example: stored "9999" and new "1" sets "1" and
            // resets permission info. If the stored value is non-null and the new one is null,
            // equals fails, so the permission is cleared to null. Both null means no change.
            if ((entity.getPermission() == null && device.getPowers() != null)
                    || (entity.getPermission() != null && !entity.getPermission().equals(device.getPowers()))) {
                if ("init".equals(entity.getPermission())) {
                }
                entity.setPermission(device.getPowers());
                entity.resetDevicePermissionInfo();
                DebugLog.info("device permission change");
            }
            // An empty auth code from the SDK leaves the stored one in place.
            if (!TextUtils.isEmpty(device.getAuthCode())) {
                entity.setAuthCode(device.getAuthCode());
            }
            // Persists the entity before posting, so subscribers that reload the device see the
            // new values.
            entity.update();
            EventBus.getDefault().post(new MessageDeviceChangeEvent(device.getUmid()));
        });
    }

    public interface OnDeviceChangedListener {
        void onAdd();

        void onRemove();

        void onChanged();
    }

    /**
     * Matches by cid only, not by object identity, and scans the whole list. Each stored device
     * must have a non-null cid.
     */
    public static boolean contains(Device device) {
        boolean contains = false;
        for (Device d : mList) {
            if (d.getCid().equals(device.getCid())) {
                contains = true;
                break;
            }
        }

        return contains;
    }

    public static boolean contains(String cid) {
        boolean contains = false;
        for (Device d : mList) {
            if (d.getCid().equals(cid)) {
                contains = true;
                break;
            }
        }

        return contains;
    }

    /**
     * For a known cid, the incoming fields are merged into the existing instance without
     * updateAll, and the listener is not called. For a new cid, the device is appended and onAdd
     * fires.
     */
    public static void deviceAdd(Device device) {
        if (contains(device)) {
            updateDeviceInfo(device, false);
        } else {
            mList.add(device);
            if (deviceChangedListener != null)
                deviceChangedListener.onAdd();
        }

    }

    /**
     * contains checks by cid, but List.remove matches by Device.equals, so what gets removed
     * depends on that equals. onRemove fires whenever the cid was present.
     */
    public static void deviceRemove(Device device) {
        if (contains(device)) {
            mList.remove(device);
            if (deviceChangedListener != null)
                deviceChangedListener.onRemove();
        }
    }

    /**
     * Resolves the stored instance for the cid first, so remove gets the exact object held in the
     * list.
     */
    public static void deviceRemove(String cid) {
        if (contains(cid)) {
            mList.remove(getDevice(cid));
            if (deviceChangedListener != null)
                deviceChangedListener.onRemove();
        }
    }

    /**
     * Returns the first entry whose cid matches. If there is none and auth mode is on, it falls
     * back to DeviceStore and adds the stored device through deviceAdd, which fires onAdd, so a
     * lookup can grow the list. Otherwise it logs and returns null.
     */
    public static Device getDevice(String cid) {
        if (null == cid || null == mList) {
            return null;
        }
        Device dev = null;
        for (Device device : mList) {
            if (device.getCid().equals(cid)) {
                dev = device;
                break;
            }
        }
        if (dev == null) {
            if (UserSession.isAuthModeOn()) {
                Device localDevice = DeviceStore.getDeviceByCid(cid);
                if (localDevice != null) {
                    DebugLog.info("find local device");
                    deviceAdd(localDevice);
                    return localDevice;
                }
            }
            DebugLog.error("not found target device");
        }
        return dev;
    }

    public static void setDeviceList(List<Device> newList, SimpleLoadListener listener) {
        // Passing mList itself skips all merging and reports success at once. listener must be
        // non-null on every path.
        if (newList == mList) {
            listener.onResult(0);
            return;
        }
        Observable.create(emitter -> {
            final Set<String> cids = new HashSet<>();
            // When a cid is already known, its data is merged into the existing instance, and that
            // instance is put into newList. References held elsewhere therefore stay valid after
            // mList is replaced.
            for (int i = 0; i < newList.size(); i++) {
                cids.add(newList.get(i).getCid());
                boolean isUpdate = false;
                for (Device device : mList) {
                    if (device.getCid().equals(newList.get(i).getCid())) {
                        isUpdate = true;
                        updateDevice(device, newList.get(i), false);
                        updateDeviceModel(device, false);
                        newList.set(i, device);
                        break;
                    }
                }
                Device updateDevice = newList.get(i);
                updateDeviceModel(updateDevice, false);
                // Devices that were not in the list before take their add type from the current
                // auth mode.
                if (!isUpdate) {
                    DebugLog.info("service device: " + updateDevice.getCid());
                    updateDevice.setAddType(UserSession.getAuthMode());
                }
            }

            // Devices that the server list lacks are handled three ways. LAN-added devices are
            // kept, saved with initFirst true and rebound in the background. In auth mode, other
            // devices are kept but marked as not bound to the server. Otherwise they are deleted
            // from storage and left out of newList.
            for (Device device : mList) {
                if (!cids.contains(device.getCid())) {
                    if (device.isLanAddType()) {
                        newList.add(device);
                        updateDeviceModel(device, true);
                        DeviceManager.getInstance().bindInBackground(device, 1);
                    } else {
                        if (UserSession.isAuthModeOn()) {
                            DebugLog.info("device already unbind");
                            device.setBingToSever(false);
                            newList.add(device);
                        } else {
                            DebugLog.info("device delete: " + device.getCid());
                            device.delete();
                        }
                    }
                }
            }

            // Only non-LAN devices are saved and have their channels synced to DeviceStore here.
            for (Device device : newList) {
                if (device.isLanAddType()) {
                    continue;
                }
                device.save();
                DeviceStore.syncChannels(device.getCid(), device.getChannelList());
                device.getDeviceAbility().showInfo();
            }
            // clear and addAll are two separate steps, so a reader on another thread can briefly
            // see an empty list between them. newList, which the caller passed in, now also holds
            // the merged result.
            mList.clear();
            mList.addAll(newList);
            emitter.onNext(0);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                DebugLog.logException(e);
                listener.onResult(-1);
            }

            @Override
            public void onNext(Object value) {
                DebugLog.info("device update complete");
                listener.onResult(0);
            }
        });
    }

    /**
     * Merges newInfo into old. Strings are copied only when non-empty, objects only when non-null,
     * and ints only when not -1 (or when positive, for upgrade status and TF card id). shareNum,
     * shareLimits and deviceModel are always copied, as are the three booleans when updateAll is
     * true. The firmware and settings fields after the early return are only touched when
     * updateAll is true.
     */
    private static void updateDevice(Device old, Device newInfo, boolean updateAll) {
        if (newInfo.getDeviceName() != null && newInfo.getDeviceName().length() > 0) {
            old.setDeviceName(newInfo.getDeviceName());
        }

        String transData = newInfo.getTransparentBasedata();
        if (transData != null && transData.length() > 0) {
            boolean unchanged = transData.equals(old.getTransparentBasedata());
            old.setTransparentBasedata(transData);
            if (!unchanged) {
                old.resetAbilityInfo();
            }
        }

        int isOutCodeDefault = newInfo.getIsDefaultOutAuthCode();
        if (isOutCodeDefault != -1) {
            old.setIsDefaultOutAuthCode(isOutCodeDefault);
        }

        String defaultPwd = newInfo.getDefaultOutAuthCode();
        if (defaultPwd != null) {
            old.setDefaultOutAuthCode(defaultPwd);
        }

        QvDeviceOnlineStatus status = newInfo.getStatus();
        if (status != null) {
            old.setStatus(status);
        }

        String ip = newInfo.getIp();
        if (ip != null && ip.length() > 0) {
            old.setIp(ip);
        }

        String mnearId = newInfo.getAuthCode();
        if (mnearId != null && mnearId.length() > 0) {
            old.setAuthCode(mnearId);
        }

        if (newInfo.getDevicePropertyStatus() != null) {
            old.setDevicePropertyStatus(newInfo.getDevicePropertyStatus());
        }

        // A shared device takes its permission from the server. Any other device is forced to the
        // fixed "9999" value. Either way, permission info is reset only when the value actually
        // changes.
        if (old.isShareDevice()) {
            if ((old.getPermission() == null && newInfo.getPermission() != null)
                    || (old.getPermission() != null && !old.getPermission().equals(newInfo.getPermission()))) {
                if ("init".equals(old.getPermission())) {
                }
                old.setPermission(newInfo.getPermission());
                old.resetDevicePermissionInfo();
                DebugLog.info("device permission change");
            }
        } else {
            if (!"9999".equals(old.getPermission())) {
                old.setPermission("9999");
                old.resetDevicePermissionInfo();
            }
        }
        String accountId = newInfo.getAccountId();
        if (!TextUtils.isEmpty(accountId)) {
            old.setAccountId(accountId);
        }

        String memoName = newInfo.getMemoName();
        if (!TextUtils.isEmpty(memoName)) {
            old.setMemoName(memoName);
        }

        String period = newInfo.getPeriods();
        if (!TextUtils.isEmpty(period)) {
            old.setPeriods(period);
        }

        String weekday = newInfo.getWeekdays();
        if (!TextUtils.isEmpty(weekday)) {
            old.setWeekdays(weekday);
        }

        //是否是已读消息
        int isRead = newInfo.getIsRead();
        if (isRead != -1) {
            old.setIsRead(isRead);
        }

        //被分享设备的被分享者数量
        old.setShareNum(newInfo.getShareNum());
        old.setShareLimits(newInfo.getShareLimits());

        //按本地记录同步子设备可见状态
        if (newInfo.getDeviceServiceAttachmentInfo() != null && UserSession.isAuthModeOn()) {
            // In auth mode, each incoming sub device takes its visibility from the stored sub
            // device with the same code, so local visibility choices survive a server refresh.
            DeviceAttachmentInfo localSub = DeviceStore.buildAttachmentInfo(newInfo.getCid(), 0);
            if (localSub != null) {
                for (SubDevice subDevice : newInfo.getDeviceServiceAttachmentInfo().getAllSubDeviceList()) {
                    SubDevice sub = localSub.getSubDevice(subDevice.getCode());
                    if (sub != null) {
                        subDevice.setVisibility(sub.isVisibility());
                    }
                }
            }
        }

        // Between this and the next three checks, attachment info comes from newInfo whenever
        // newInfo has some, unless Device.equals reports newInfo equal to old.
        if (old.getAttachmentShowInfo() == null && newInfo.getAttachmentShowInfo() != null) {
            old.setAttachmentShowInfo(newInfo.getAttachmentShowInfo());
        }

        if ((old.getAttachmentShowInfo() != null) && (newInfo.getAttachmentShowInfo() != null) && (!newInfo.equals(old))) {
            old.setAttachmentShowInfo(newInfo.getAttachmentShowInfo());
        }

        if (old.getDeviceServiceAttachmentInfo() == null && newInfo.getDeviceServiceAttachmentInfo() != null) {
            old.setDeviceServiceAttachmentInfo(newInfo.getDeviceServiceAttachmentInfo());
        }

        if (old.getDeviceServiceAttachmentInfo() != null && newInfo.getDeviceServiceAttachmentInfo() != null && !newInfo.equals(old)) {
            old.setDeviceServiceAttachmentInfo(newInfo.getDeviceServiceAttachmentInfo());
        }

        //更新子通道信息
        if (newInfo.isHaveMultiChannel() && newInfo.getChannelList() != null) {
            // A different channel count replaces the whole list and points each channel back at
            // old. An equal count patches by index: uid and name only when non-empty, channelNum
            // and addType always. Example: 4 old and 8 new channels means replace; 4 and 4 means
            // patch. old's channel list must be non-null here.
            if (old.getChannelList().size() != newInfo.getChannelList().size()) {
                old.setChannelList(newInfo.getChannelList());
                for (Channel channel : old.getChannelList()) {
                    channel.setDevice(old);
                }
            } else {
                for (int i = 0; i < old.getChannelList().size(); i++) {
                    Channel newChannel = newInfo.getChannelList().get(i);
                    Channel oldChannel = old.getChannelList().get(i);
                    if (!TextUtils.isEmpty(newChannel.getUid())) {
                        oldChannel.setUid(newChannel.getUid());
                    }
                    if (!TextUtils.isEmpty(newChannel.getName())) {
                        oldChannel.setName(newChannel.getName());
                    }
                    oldChannel.setChannelNum(newChannel.getChannelNum());
                    oldChannel.setAddType(newChannel.getAddType());
                }
            }
        }
        Long switchState = newInfo.getDeviceSwitchState();

        if (switchState != null) {
            old.setDeviceSwitchState(switchState);
        }

        Long status2 = newInfo.getDevicePropertyStatus();
        if (status2 != null) {
            old.setDevicePropertyStatus(status2);
        }

        // Copied even when it is 0 or negative. updateDeviceModel recomputes values of 0 or below,
        // and setDeviceList calls it after each merge.
        old.setDeviceModel(newInfo.getDeviceModel());
        if (!TextUtils.isEmpty(newInfo.getDeviceType())) {
            old.setDeviceType(newInfo.getDeviceType());
        }
        if (newInfo.getDeviceCategory() != null) {
            old.setDeviceCategory(newInfo.getDeviceCategory());
        }

        // deviceAdd and setDeviceList both pass false, so only updateDeviceInfo callers passing
        // true reach the fields below.
        if (!updateAll) return;

        String mac = newInfo.getMac();
        if (mac != null && mac.length() > 0) {
            old.setMac(mac);
        }

        String currentVersion = newInfo.getCurrentVersionReleaseTime();
        if (currentVersion != null && currentVersion.length() > 0) {
            old.setCurrentVersionReleaseTime(currentVersion);
        }

        String latest = newInfo.getLatestVersionReleaseTime();
        if (latest != null && latest.length() > 0) {
            old.setLatestVersionReleaseTime(latest);
        }

        String version = newInfo.getLatestVersion();
        if (version != null && version.length() > 0) {
            old.setLatestVersion(version);
        }

        String type = newInfo.getDeviceType();
        if (type != null && type.length() > 0) {
            old.setDeviceType(type);
        }

        int status3 = newInfo.getUpgradeStatus();
        if (status3 > 0) {
            old.setUpgradeStatus(status3);
        }

        old.setVideoSwitch(newInfo.isVideoSwitch());
        old.setScreenFlip(newInfo.isScreenFlip());
        old.setMotionDetection(newInfo.isMotionDetection());

        String sdCardState = newInfo.getSdCardState();
        if (sdCardState != null && sdCardState.length() > 0) {
            old.setSdCardState(sdCardState);
        }


        String timeZone = newInfo.getTimeZone();
        if (timeZone != null && timeZone.length() > 0) {
            old.setTimeZone(timeZone);
        }
        int id = newInfo.getTfCardId();
        if (id > 0) {
            old.setTfCardId(id);
        }
        old.setMotionDetection(newInfo.isMotionDetection());
    }


    /**
     * Merges into the first entry with the same cid. A cid that is not in the list is silently
     * ignored.
     */
    public static void updateDeviceInfo(Device newDevice, boolean updateAll) {
        if (mList == null) return;
        for (Device old : mList) {
            if (old.getCid().equals(newDevice.getCid())) {
                updateDevice(old, newDevice, updateAll);
                DebugLog.info("update device " + newDevice.getDeviceName());
                break;
            }
        }

    }

    /**
     * Fills defaults on a device that lacks them. initFirst picks save() over update() when a
     * model has to be resolved, and setDeviceList passes true for LAN devices kept from the old
     * list.
     */
    public static void updateDeviceModel(Device device, boolean initFirst) {
        if (device.getDeviceSwitchState() == null) {
            // 未设置过开关状态时，按对讲能力确定默认对讲模式，非分享设备默认使用出厂密码
            int isHalfDuplexTalk = device.getDeviceAbility().isSupportTwoWayTalk() ? 0 : 1;
            DebugLog.info("确定设备默认对讲模式: " + ((isHalfDuplexTalk != 0) ? "单向" : "双向"));
            device.setTalkMode(isHalfDuplexTalk ^ 1);
            device.setUnlockPassword(device.isShareDevice() ? "" : device.getDefaultOutAuthCode());
            device.setDeviceSwitchStateNoPasswordUnlock(true);
            device.update();
        }

        // A model of 0 or below is resolved from the device type and transparent data, then
        // persisted.
        if (device.getDeviceModel() <= 0) {
            device.setDeviceModel(QvDeviceHelper.getInstance().getDeviceModel(device.getType(), device.getTransparentBasedata()).getModel());
            DebugLog.info("确定设备类型: " + device.getDeviceModel());
            if (initFirst) {
                device.save();
            } else {
                device.update();
            }
        }
        if (device.isBatterDevice()) {
            // A negative power reading means battery info has not been loaded yet, so online
            // battery devices request it.
            if (device.isOnline() && device.getBatterInfo().getPower() < 0) {
                DebugLog.info("init batter device info: " + device.getCid());
                DeviceManager.getInstance().updateBatteryInfo(device);
            }
        }
    }
}
