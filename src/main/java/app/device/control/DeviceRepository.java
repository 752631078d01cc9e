/*
 * Keeps the app's in-memory session state in static fields: the signed-in user, the device list,
 * and an array of per-device credential caches that is mirrored to QvCacheSpUtil storage.
 * setDeviceList is the main entry point. It merges each incoming device into any existing object
 * with the same umid, rebuilds the cache array in list order, and persists that array only when
 * something changed. Lookups try the live list first and fall back to the cache array.
 * loadDeviceCache fills that array from storage, so findCache and getProtocolType can answer
 * before the first list arrives. If no list has been set yet, loadDevice first waits for one
 * refresh through SdkManager.
 */
package app.device.control;

import android.text.TextUtils;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.db.entity.QvDeviceBean;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceCache;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.QvCacheSpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 业务层数据存储管理
 */
public class DeviceRepository {
    /**
     * Signed-in user. saveUser keeps this one instance and overwrites its fields; clearUser drops
     * it.
     */
    private static QvUser currentUser;
    /**
     * Live device list, which getDeviceList returns as is. CopyOnWriteArrayList lets the loops
     * here iterate a snapshot while other code adds or removes entries.
     */
    private static List<QvDevice> devices = new CopyOnWriteArrayList<>();
    /**
     * Only cleared in this class; nothing here adds to it.
     */
    private static List<QvUser> users = new CopyOnWriteArrayList<>();
    /**
     * Set by the first setDeviceList call and never reset here, not even by clearAll. Until it is
     * set, loadDevice asks SdkManager to refresh first.
     */
    private static boolean listLoaded = false;

    /**
     * Credential caches, index-aligned with the last list given to setDeviceList. Null until
     * loadDeviceCache or setDeviceList runs. Entries removed by removeDevice keep their slot with
     * a blank uid.
     */
    private static QvDeviceCache[] deviceCaches;

    /**
     * 保存当前登录的用户
     */
    public static void saveUser(QvUser user) {
        // The first call adopts the passed object itself, so the copies below are then
        // self-assignments. Later calls overwrite the held instance in place, so anyone holding it
        // sees the new values. A null user throws NullPointerException.
        if (currentUser == null) {
            currentUser = user;
        }
        currentUser.setAccount(user.getAccount());
        currentUser.setPwd(user.getPwd());
        currentUser.setType(user.getType());
        currentUser.setAuthCode(user.getAuthCode());
        currentUser.setNick(user.getNick());
        currentUser.setToken(user.getToken());
        currentUser.setExpire(user.getExpire());
        currentUser.setRealName(user.getRealName());
        currentUser.setEmail(user.getEmail());
        currentUser.setMobile(user.getMobile());
        currentUser.setMemoName(user.getMemoName());
        currentUser.setId(user.getId());
        currentUser.setStatus(user.getStatus());
        currentUser.setAvatar(user.getAvatar());
        currentUser.setMsg(user.getMsg());
        currentUser.setPowers(user.getPowers());
        currentUser.setWeekdays(user.getWeekdays());
        currentUser.setPeriods(user.getPeriods());
        currentUser.setIsRead(user.getIsRead());
        currentUser.setIsRead(user.getIsRead());
    }

    public static void clearUser() {
        currentUser = null;
    }

    /**
     * Returns the shared live list, not a copy; adding to or removing from it changes the
     * repository directly.
     */
    public static List<QvDevice> getDeviceList() {
        return devices;
    }

    /**
     * Converts each stored bean with toQvDevice into a new list; the in-memory devices list is not
     * touched.
     */
    public static List<QvDevice> queryDevicesFromDb() {
        List<QvDeviceBean> dbDevices = QvDeviceBean_Table.queryList(5);
        List<QvDevice> devices = new ArrayList<>();
        for (QvDeviceBean bean : dbDevices) {
            devices.add(bean.toQvDevice());
        }
        return devices;
    }

    public static QvUser getUser() {
        return currentUser;
    }

    /**
     * Replaces the cache array with the persisted one, so findCache and getProtocolType can
     * resolve devices before any list has been set.
     */
    public static void loadDeviceCache() {
        deviceCaches = QvCacheSpUtil.getInstance().getAppDeviceCache();
    }

    /**
     * Removes the live device and blanks its cache entry in memory only. The stored cache is
     * rewritten only when setDeviceList finds a change.
     */
    public static void removeDeviceCache(QvDevice device) {
        removeDevice(device.getUmid());
    }

    /**
     * Prefers the live device and falls back to its cache entry. Returns -1 when neither lookup
     * finds the id.
     */
    public static int getProtocolType(String id) {
        QvDevice device = findDevice(id);
        if (device != null) {
            return device.getProtocolType();
        }
        QvDeviceCache cache = findCache(id);
        if (cache != null) {
            return cache.getProtocolType();
        }
        return -1;
    }

    /**
     * Linear scan by uid. A null id or an unloaded cache array returns null without scanning.
     */
    public static QvDeviceCache findCache(String id) {
        if (id != null && deviceCaches != null) {
            for (QvDeviceCache cache : deviceCaches) {
                if (id.equals(cache.getUid())) {
                    LogUtil.i("find cache: " + id);
                    return cache;
                }
            }
        }
        return null;
    }

    /**
     * Matches on umid; a null or empty id returns null.
     */
    public static QvDevice findDevice(String id) {
        if (!TextUtils.isEmpty(id) && devices != null) {
            for (QvDevice device : devices) {
                if (id.equals(device.getUmid())) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * Full merge: passing false means the later fields, such as protocol type, cloud type, local
     * mode and channel list, are copied too.
     */
    public static void copyDeviceInfo(QvDevice device, QvDevice deviceCopy) {
        copyDeviceFields(device, deviceCopy, false);
    }

    /**
     * 设备信息拷贝
     */
    public static void copyDeviceFields(QvDevice device, QvDevice deviceCopy, boolean b) {
        // Merges only values that deviceCopy actually carries, so a sparse update leaves the rest
        // of device unchanged. A string is copied when non-empty, most int fields when not -1, and
        // list-like fields when not null. For example, a deviceCopy with an empty name and
        // channelNum -1 keeps device's existing name and channel count.
        if (!TextUtils.isEmpty(deviceCopy.getDevName())) {
            device.setDevName(deviceCopy.getDevName());
        }
        if (!TextUtils.isEmpty(deviceCopy.getAuthCode())) {
            device.setAuthCode(deviceCopy.getAuthCode());
        }
        // The password is copied unconditionally, so an empty or null password in deviceCopy
        // replaces the stored one.
        device.setPassword(deviceCopy.getPassword());
        if (!TextUtils.isEmpty(deviceCopy.getPwdExpiredTime())) {
            device.setPwdExpiredTime(deviceCopy.getPwdExpiredTime());
        }
        if (!TextUtils.isEmpty(deviceCopy.getDataEncodeKey())) {
            device.setDataEncodeKey(deviceCopy.getDataEncodeKey());
        }
        if (!TextUtils.isEmpty(deviceCopy.getTransparentBasedata())) {
            device.setTransparentBasedata(deviceCopy.getTransparentBasedata());
        }
        if (deviceCopy.getIsDefaultOutAuthcode() != -1) {
            device.setIsDefaultOutAuthcode(deviceCopy.getIsDefaultOutAuthcode());
        }
        if (!TextUtils.isEmpty(deviceCopy.getDefaultOutAuthcode())) {
            device.setDefaultOutAuthcode(deviceCopy.getDefaultOutAuthcode());
        }
        if (deviceCopy.getFromShare() != -1) {
            device.setFromShare(deviceCopy.getFromShare());
        }
        if (!TextUtils.isEmpty(deviceCopy.getAccountId())) {
            device.setAccountId(deviceCopy.getAccountId());
        }
        if (!TextUtils.isEmpty(deviceCopy.getMemoName())) {
            device.setMemoName(deviceCopy.getMemoName());
        }
        if (deviceCopy.getPowers() != null) {
            device.setPowers(deviceCopy.getPowers());
        }
        if (deviceCopy.getPeriods() != null) {
            device.setPeriods(deviceCopy.getPeriods());
        }
        if (deviceCopy.getWeekdays() != null) {
            device.setWeekdays(deviceCopy.getWeekdays());
        }
        if (deviceCopy.getIsRead() != -1) {
            device.setIsRead(deviceCopy.getIsRead());
        }
        if (deviceCopy.getShareNum() != -1) {
            device.setShareNum(deviceCopy.getShareNum());
        }
        if (deviceCopy.getShareLimits() != -1) {
            device.setShareLimits(deviceCopy.getShareLimits());
        }
        if (deviceCopy.getShareState() != -1) {
            device.setShareState(deviceCopy.getShareState());
        }
        if (!TextUtils.isEmpty(deviceCopy.getModel())) {
            device.setModel(deviceCopy.getModel());
        }
        if (!TextUtils.isEmpty(deviceCopy.getType())) {
            device.setType(deviceCopy.getType());
        }
        if (deviceCopy.getChannelNum() != -1) {
            device.setChannelNum(deviceCopy.getChannelNum());
        }
        if (!TextUtils.isEmpty(deviceCopy.getUsername())) {
            device.setUsername(deviceCopy.getUsername());
        }
        // With b true the merge stops here, leaving model, protocol, category, cloud type, local
        // mode and channels as they were.
        if (b) return;

        // deviceModel and cloudType treat 0 as their unset value rather than -1.
        if (deviceCopy.getDeviceModel() != 0) {
            device.setDeviceModel(deviceCopy.getDeviceModel());
        }
        if (deviceCopy.getProtocolType() != -1) {
            device.setProtocolType(deviceCopy.getProtocolType());
        }
        if (deviceCopy.getDeviceCategory() != -1) {
            device.setDeviceCategory(deviceCopy.getDeviceCategory());
        }
        if (deviceCopy.getCloudType() != 0) {
            device.setCloudType(deviceCopy.getCloudType());
        }
        // localMode is always copied, since a boolean has no unset value here.
        device.setLocalMode(deviceCopy.isLocalMode());
        if (deviceCopy.getChannelList() != null) {
            device.setChannelList(deviceCopy.getChannelList());
        }
    }

    /**
     * 更新设备
     */
    public static QvDevice updateDevice(QvDevice device) {
        // Finds the stored device with the same umid, merges the new values into it through
        // copyDeviceInfo, and returns that stored object. Returns null when there is no match,
        // without adding anything.
        if (devices == null) {
            return null;
        }
        for (int i = 0; i < devices.size(); i++) {
            QvDevice exit = devices.get(i);
            if (exit.getUmid().equals(device.getUmid())) {
                copyDeviceInfo(exit, device);
                LogUtil.i("update QvDevice " + device.getUmid());
                return exit;
            }
        }
        return null;
    }

    /**
     * Empties the user and both lists but keeps listLoaded and deviceCaches. loadDevice therefore
     * answers from the now-empty list without refreshing until setDeviceList runs again.
     */
    public static void clearAll() {
        clearUser();
        devices.clear();
        users.clear();
    }

    /**
     * Installs a fresh device list while keeping the identity of devices already held. A matching
     * old object is updated from the new one and put into the list in its place, so references
     * held elsewhere stay current. The list must support remove and add, since entries are swapped
     * in place.
     */
    public static void setDeviceList(List<QvDevice> list) {
        //发现设备列表和设备信息列表大小不一致，用设备列表的来匹配本的设备信息缓存列表。
        LogUtil.i("setDeviceList");
        listLoaded = true;
        boolean cacheDirty = false;
        // The cache array is rebuilt whenever its length differs from the list, and that alone
        // forces a save. For example, two cached entries and a three-device list allocate a new
        // array of three and persist it.
        if (deviceCaches == null || deviceCaches.length != list.size()) {
            deviceCaches = new QvDeviceCache[list.size()];
            cacheDirty = true;
        }
        for (int index = 0; index < list.size(); index++) {
            QvDevice deviceNew = list.get(index);
            for (int j = 0; j < devices.size(); j++) {
                QvDevice exit = devices.get(j);
                if (exit.getUmid().equals(deviceNew.getUmid())) {
                    copyDeviceInfo(exit, deviceNew);
                    // Under this SDKConfig combination, a device whose ability lacks
                    // attachment-info support has its attachment info cleared.
                    if (SDKConfig.SUB_DEVICE_ALL && !SDKConfig.ACCEPT_SUB_SHARE && !exit.getQvDeviceAbility().isSupportAttachmentInfo()) {
                        exit.setQvDeviceAttachmentInfo(null);
                    }
                    // Removing then adding at the same index swaps the old object into the new
                    // list's slot, leaving other indexes unchanged.
                    list.remove(index);
                    list.add(index, exit);
                    break;
                }
            }

            // The cache entry is built from the incoming device, not the merged one, and is stored
            // at the same index as the device.
            QvDeviceCache cache = new QvDeviceCache(deviceNew.getUmid(), deviceNew.getPassword(), deviceNew.getDataEncodeKey(), deviceNew.getPwdExpiredTime(), deviceNew.getProtocolType(), deviceNew.getTransparentBasedata(), deviceNew.getAuthCode());
            // Only changed slots are replaced and flagged, so an unchanged list does not rewrite
            // storage.
            if (!cache.equals(deviceCaches[index])) {
                deviceCaches[index] = cache;
                cacheDirty = true;
                LogUtil.i("cache data change: " + cache.toString());
            }
        }
        // The live list object is kept and refilled rather than replaced, so callers holding it
        // from getDeviceList see the new contents.
        devices.clear();
        devices.addAll(list);
        if (cacheDirty) {
            LogUtil.i("update cache");
            QvCacheSpUtil.getInstance().setAppDeviceCache(deviceCaches);
        }
    }

    /**
     * Answers at once for a known local-mode device. Otherwise, if no list has been set, it asks
     * SdkManager to refresh and looks the id up again on that result. A failed refresh forwards
     * its code; a successful one reports 0 with the device, or -10006 with null. Once a list is
     * loaded, the current lookup is reported directly with the same codes.
     */
    public static void loadDevice(final String umid, final LoadListener<QvDevice> listener) {
        QvDevice device = findDevice(umid);
        if (device != null && device.isLocalMode()) {
            listener.onResult(new QvResult<>(device));
            return;
        }
        if (!listLoaded) {
            SdkManager.getInstance().refreshDevices(new LoadListener<List<QvDevice>>() {
                @Override
                public void onResult(QvResult<List<QvDevice>> result) {
                    QvDevice device = findDevice(umid);
                    if (result.retSuccess()) {
                        listener.onResult(new QvResult<>(device != null ? 0 : -10006, device));
                    } else {
                        listener.onResult(new QvResult<>(result.getCode()));
                    }
                }
            });
        } else {
            listener.onResult(new QvResult<>(device != null ? 0 : -10006, device));
        }
    }

    /**
     * Merges into the existing device with this umid, or appends the object itself; the cache
     * array is not changed.
     */
    public static void addOrUpdateDevice(QvDevice device) {
        if (findDevice(device.getUmid()) != null) {
            updateDevice(device);
        } else {
            devices.add(device);
        }
    }

    /**
     * Blanks the cache uid instead of removing the slot, which keeps the array index-aligned with
     * the device list for the next setDeviceList comparison.
     */
    public static void removeDevice(String id) {
        QvDevice current = findDevice(id);
        if (current != null) {
            devices.remove(current);
        }
        QvDeviceCache cache = findCache(id);
        if (cache != null) {
            cache.setUid("");
        }
    }
}
