/*
 * Runs a one-time cleanup of notification channels and tracks its progress with a state stored in
 * AppSettings. initChannels returns at once when the state is 2. At state 1 it deletes a fixed
 * list of channels, and for any state other than 2 it then stores 2, so later calls do nothing.
 * Each channel id is the current localized text of an event string plus "_channel". Deletion only
 * runs on Android 8.0 (API 26) and later, where notification channels exist.
 */
package com.taltalia.qvfun.publico.common;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.device.util.ActivityTracker;
import app.util.DebugLog;

import com.taltalia.qvfun.publico.util.AppSettings;
import com.thomson.athomesecurity.R;

/**
 * 通知渠道管理
 */
public class NotificationChannelManager {

    /**
     * Holder-class singleton; the instance is created on first call.
     */
    public static NotificationChannelManager getInstance() {
        return Holder.INSTANCE;
    }

    public void initChannels() {
        // 状态为2表示旧渠道已清理，为1时需要先删除旧渠道
        int current = AppSettings.getInstance().getNotifyChannelState();
        // Any state other than 1 or 2 skips deletion and still moves straight to 2.
        if (current == 2) return;
        if (current == 1) {
            // ActivityTracker's instance is the Context used for both getSystemService and
            // getString.
            removeChannels(ActivityTracker.getInstance());
        }
        // State 2 is written even when deletion returned early, such as below API 26 or with no
        // NotificationManager, so the deletion is never tried again.
        AppSettings.getInstance().setNotifyChannelState(2);
    }

    private NotificationChannelManager() {
    }

    private static class Holder {
        private static final NotificationChannelManager INSTANCE = new NotificationChannelManager();
    }

    private void removeChannels(Context context) {
        deleteNotificationChannels(context);
    }

    private void deleteNotificationChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.
                NOTIFICATION_SERVICE);
        if (notifyManager == null) {
            DebugLog.error("notifyManager is null!");
            return;
        }
        // Ids depend on each string's text in the locale active at this moment. If a key resolved
        // to 'Doorbell', the id deleted would be 'Doorbell_channel'.
        int[] keys = new int[]{
                R.string.key_motion_detection,
                R.string.key_call,
                R.string.key_indoor_call,
                R.string.key_indoor_call_hang_up,
                R.string.key_manager_call,
                R.string.key_call_answered,
                R.string.key_indoor_call_answered,
                R.string.key_manager_call_received,
                R.string.key_cross_line_detection,
                R.string.key_device_malfunction,
                R.string.key_video_occlusion,
                R.string.key_video_loss,
                R.string.key_probe,
                R.string.key_door_bell,
                R.string.key_disk_error,
                R.string.key_disk_full,
                R.string.key_regional_invasion,
                R.string.key_regional_entry,
                R.string.key_regional_leave,
                R.string.key_item_left,
                R.string.key_item_picking,
                R.string.key_infrared,
                R.string.key_tamper,
                R.string.key_cry_detection,
                R.string.key_mobile_tracking,
                R.string.key_humanoid_detection,
                R.string.key_move_quickly,
                R.string.key_face_detection,
                R.string.key_excurse_detection,
                R.string.key_parking_detection,
                R.string.key_people_gather,
                R.string.key_virtual_focus_detection,
                R.string.key_scene_change,
                R.string.key_audio_input_is_abnormal,
                R.string.key_sound_intensity_rises,
                R.string.key_sound_intensity_reduce,
                R.string.key_share_device,
        };
        for (int id : keys) {
            String cashId = context.getString(id) + "_channel";
            notifyManager.deleteNotificationChannel(cashId);
        }
    }
}
