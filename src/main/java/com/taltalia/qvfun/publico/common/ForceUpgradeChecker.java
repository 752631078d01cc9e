/*
 * Decides whether a device must be told to upgrade its firmware, and posts
 * MessageDeviceForceUpgrade when it must. checkForceUpgrade flags devices on listed versions and
 * refreshes the device info. If the upgrade status is 1, retryForceUpgradeCheck polls it up to
 * twice more, and the result then goes to handleUpgradeStatus. The single shared instance keeps
 * checkingCids, so only one check per device id runs at a time.
 */
package com.taltalia.qvfun.publico.common;

import android.text.TextUtils;

import com.taltalia.qvfun.device.manage.common.DeviceManageUtils;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceForceUpgrade;
import com.taltalia.qvfun.publico.manager.DeviceManager;

import app.util.DelayUtils;
import app.util.DebugLog;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class ForceUpgradeChecker {

    /**
     * The holder class creates the instance on first use, and class initialisation makes that
     * creation thread-safe.
     */
    public static ForceUpgradeChecker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ForceUpgradeChecker() {
    }

    /**
     * Ids with a check in flight. Each is added before the refresh and removed when the refresh
     * fails, when the retries run out, or in handleUpgradeStatus.
     */
    private final Set<String> checkingCids = new HashSet<>();

    private static class InstanceHolder {
        private static final ForceUpgradeChecker INSTANCE = new ForceUpgradeChecker();
    }

    public void checkForceUpgrade(Device device) {
        DebugLog.info("start checkDeviceForceUpgrade");
        // A device on a listed version is flagged and saved before the flag is read below, so it
        // is checked even when its stored flag was false.
        if (AppConstants.forceUpgradeVersions.contains(device.getCurrentVersion())) {
            updateNeedCheckFlag(device, true);
        }
        if (!device.getDeviceNeedCheckForceUpgrade()) return;
        String cid = device.getCid();
        if (checkingCids.contains(cid)) {
            DebugLog.info("contain device:" + cid);
            return;
        }
        checkingCids.add(cid);
        // A non-zero retCode ends the check and leaves the flag unchanged. Status 1 is polled
        // again, and any other status is handled at once.
        DeviceManager.getInstance().refreshDeviceInfo(device, retCode -> {
            if (retCode != 0) {
                checkingCids.remove(cid);
                return;
            }
            if (device.getUpgradeStatus() == 1) {
                retryForceUpgradeCheck(device, 1);
                return;
            }
            handleUpgradeStatus(device);
        });
    }

    private void retryForceUpgradeCheck(Device device, int retryCount) {
        // The first call passes 1, so at most two reloads run, with counts 1 and 2. At 3 the check
        // ends with no event and no flag change.
        if (retryCount > 2) {
            checkingCids.remove(device.getCid());
            return;
        }
        // Each attempt waits one second before reloading. A failed load and a status still at 1
        // both use up one attempt.
        DelayUtils.waitSeconds(1, () ->
                DeviceManageUtils.loadUpgradeStatus(device, result -> {
                    if (!result.retSuccess()) {
                        retryForceUpgradeCheck(device, retryCount + 1);
                        return;
                    }
                    if (device.getUpgradeStatus() != 1) {
                        handleUpgradeStatus(device);
                        return;
                    }
                    retryForceUpgradeCheck(device, retryCount + 1);
                })
        );
    }

    private void handleUpgradeStatus(Device device) {
        // The id is released first, so the early return on an empty version still lets a later
        // call start a new check.
        checkingCids.remove(device.getCid());
        // Statuses other than 4 and 5 change nothing, so the flag stays set and the device is
        // checked again on the next call.
        int upgradeStatus = device.getUpgradeStatus();
        String currentVersion = device.getCurrentVersion();
        if (TextUtils.isEmpty(currentVersion)) {
            return;
        }
        //状态4：版本仍在特定版本中则通知强制升级，否则不再检测
        if (upgradeStatus == 4) {
            if (AppConstants.forceUpgradeVersions.contains(currentVersion)) {
                EventBus.getDefault().post(new MessageDeviceForceUpgrade(device.getCid()));
            } else {
                updateNeedCheckFlag(device, false);
            }
        }
        //状态5：版本已不在特定版本中则不再检测
        else if (upgradeStatus == 5) {
            if (!AppConstants.forceUpgradeVersions.contains(currentVersion)) {
                updateNeedCheckFlag(device, false);
            }
        }
    }

    /**
     * checkForceUpgrade reads this flag to decide whether to query the device; device.update() is
     * called right after setting it.
     */
    private void updateNeedCheckFlag(Device device, boolean flag) {
        device.setDeviceNeedCheckForceUpgrade(flag);
        device.update();
    }
}
