package com.taltalia.qvfun.publico.manager;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import app.device.store.DeviceStore;
import app.util.DebugLog;
import app.util.ToastHelper;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.share.view.ShareAcceptActivity;
import com.thomson.athomesecurity.R;

/**
 * Picks up a share link the user copied (from a message invite) when the app comes to the front,
 * and opens the accept screen for it, as a scanned share QR code does. The link is taken off the
 * clipboard, so it is handled once.
 */
public class ShareCodeManager {

    private ShareCodeManager() {
    }

    public static ShareCodeManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Reads only the first clip item. Non-text content, or text that parseShareUrl does not
     * accept, is left on the clipboard untouched.
     */
    public void handleClipboardShareCode(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        DeviceShareInfo info = DeviceManager.parseShareUrl(clip.getItemAt(0).getText().toString());
        if (info == null) {
            return;
        }
        // Cleared only once a link has parsed, and before the screen opens, so the same link does
        // not reopen the accept screen the next time the app comes to the front.
        clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        openAcceptScreen(activity, info);
    }

    /**
     * A share link, copied or scanned (DeviceManager.parseDeviceQrCode → onShareInfo): opens the
     * accept screen for it.
     */
    public void openAcceptScreen(Activity activity, DeviceShareInfo info) {
        // A link made in the other login mode cannot be accepted here.
        if (SDKConfig.getLoginMode() != info.getType()) {
            DebugLog.info("share code of another login mode: " + info.getType());
            ToastHelper.showToastRes(R.string.key_share_device_failed_hint);
            return;
        }
        // A device already in the local store is not offered again; the user only gets a toast.
        if (DeviceStore.getDeviceByCid(info.getUid()) != null) {
            ToastHelper.showToastRes(R.string.key_device_exist);
            return;
        }
        Intent intent = new Intent(activity, ShareAcceptActivity.class);
        intent.putExtra(DeviceShareInfo.NAME, info);
        activity.startActivity(intent);
    }

    /**
     * Holder idiom: the instance is made on the first getInstance() call, and class initialization
     * makes that thread-safe.
     */
    private static class Holder {
        private static final ShareCodeManager INSTANCE = new ShareCodeManager();
    }
}
