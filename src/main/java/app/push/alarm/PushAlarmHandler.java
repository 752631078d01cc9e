/*
 * Routes alarm push messages either to a call screen or to a system notification. initPush sets
 * the push token type from the stored mode and starts the FCM service. handlePush drops some
 * event-38 messages. For call events it uses the static calling flag to ignore repeats while a
 * launch is in progress, then wakes the screen and starts the call activity at once, or two
 * seconds later if the screen was off. Other events go to showAlarmNotification, which builds a
 * title and text from the event code and hands them to postNotification. postNotification picks
 * the channel and sound and posts under an incrementing id.
 */
package app.push.alarm;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.device.control.SdkManager;
import app.device.util.ActivityTracker;
import app.push.fcm.FcmPushService;
import app.util.DebugLog;
import app.util.DelayUtils;
import app.util.KeyguardUtil;

import com.taltalia.qvfun.main.view.LoadingActivity;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvfun.push.entity.ShareMessage;
import com.taltalia.qvfun.push.view.CacheActivity;
import com.taltalia.qvfun.push.view.PushCallActivity;
import com.thomson.athomesecurity.R;

/**
 * Holds no instance state: every member is static, so the calling flag and the notification
 * counter are shared by all callers in the process.
 */
public class PushAlarmHandler {

    /**
     * Set true when a call event starts being handled and cleared only at the end of
     * startCallActivity. While it is true, further call events in handlePush are dropped,
     * including any that arrive during the two-second wait.
     */
    private static boolean calling = false;

    public static void initPush(Application application) {
        // The stored mode is passed to SdkManager as the push token type before the FCM service is
        // initialised, and reset runs last.
        int mode = AppSettings.getInstance().getApm();
        DebugLog.info("InitPush: current mode = " + mode);
        SdkManager.getInstance().setPushTokenType(mode);
        DebugLog.info("start fcm push");
        FcmPushService.getInstance().init(application);
        reset();
    }

    private static void startCallActivity(Context context, AlarmMessageInfo alarmMessageInfo) {
        UserSession.demoFlag = true;
        // PushCallActivity is used when at least one tracked activity is alive; with none alive,
        // LoadingActivity is started instead.
        Class<?> cameraCls = ActivityTracker.getActivityCount() > 0 ? PushCallActivity.class : LoadingActivity.class;

        // When the keyguard is locked and the app is in the background, no activity is started
        // here. A notification is posted instead; for an incoming call with the screen locked,
        // that notification carries a full-screen intent.
        if (KeyguardUtil.isKeyguardLocked() && ActivityTracker.isBackground()) {
            showAlarmNotification(context, alarmMessageInfo);
        } else {
            Intent intent = new Intent(context, cameraCls);
            intent.putExtra("intent_in_background", ActivityTracker.isBackground());
            intent.putExtra("alarm_message_info", alarmMessageInfo);
            // FLAG_ACTIVITY_NEW_TASK is required because the context passed in need not be an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        // Cleared on both branches, so the next call event is accepted once this one has been
        // launched or turned into a notification.
        calling = false;
    }

    /**
     * Returns whether the screen was already interactive before any wake-up. If it was not, a
     * bright wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on and is then released right
     * away, with the 8000 ms timeout as an upper bound. A missing PowerManager returns true, so
     * the caller starts the call without waiting.
     */
    private static boolean wakeUpScreen() {
        DebugLog.info("wakeUpScreen");
        PowerManager powerManager = (PowerManager) ActivityTracker.getInstance().getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            return true;
        }

        boolean interact = powerManager.isInteractive();
        if (!interact) {
            @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock mWakeLock = powerManager.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                            PowerManager.ACQUIRE_CAUSES_WAKEUP, "call:bright");
            mWakeLock.acquire(8000);
            mWakeLock.release();
        }
        // The pre-wake state is returned, not the state after waking; false tells handlePush to
        // delay the activity start.
        return interact;
    }

    public static void handlePush(AlarmMessageInfo alarmMessageInfo, Context context) {
        DebugLog.info("HandlePush: " + alarmMessageInfo.toString());

        int event = alarmMessageInfo.getAlarmEvent();
        // Two cases of event 38 are dropped before the switch: one with state 1, and one arriving
        // while UserSession.pendingFlag is non-null. Event 38 with state 0 and no pending flag
        // continues to the call branch.
        if (event == 38 && alarmMessageInfo.getState() == 1) {
            DebugLog.info("is indoor calling hang up ,filter");
            return;
        } else if (event == 38 && UserSession.pendingFlag != null) {
            DebugLog.info("is indoor calling or ring alerts ,filter");
            return;
        }

        switch (alarmMessageInfo.getAlarmEvent()) {
            // incoming calls
            case 19:
            case 38:
            case 45:

                // A second call push arriving before startCallActivity has finished is ignored
                // entirely, with no notification.
                if (calling) {
                    DebugLog.info("process calling...");
                    return;
                }

                calling = true;
                // Screen was off: the activity start is deferred two seconds through DelayUtils,
                // so it runs after the wake lock has switched the screen on.
                if (!wakeUpScreen()) {
                    DebugLog.info("call wait");
                    DelayUtils.waitSeconds(2, () -> startCallActivity(context, alarmMessageInfo));
                } else {
                    startCallActivity(context, alarmMessageInfo);
                }

                break;
            // calls answered
            case 20:
            case 39:
            case 46:
                // Answered-call events only produce a notification when the keyguard is locked and
                // the app is backgrounded; otherwise nothing is shown.
                if (KeyguardUtil.isKeyguardLocked() && ActivityTracker.isBackground()) {
                    showAlarmNotification(context, alarmMessageInfo);
                }
                break;
            default:
                // Every event code not listed above becomes a plain notification.
                showAlarmNotification(context, alarmMessageInfo);
        }
    }

    public static void cancelAllNotifications(Context context) {
        DebugLog.info("CancelAllNotify");
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifyManager == null) {
            DebugLog.error("notifyManager is null!");
            return;
        }
        // Removes every notification this app has posted, including all ids issued by
        // postNotification.
        notifyManager.cancelAll();
    }

    /**
     * Splits on '-' and parses, as an int, everything after the first character of the first
     * segment containing 'C'. For example, "D1-C3-X" gives 3. Null input, no matching segment, or
     * an unparsable remainder gives -1: "XC5" fails because the remainder is "C5", and "C" fails
     * because the remainder is empty. Parse errors are logged and swallowed.
     */
    public static int parseChannelNumber(String param) {
        int channelNumber = -1;
        if (param == null) {
            return channelNumber;
        }

        String[] temp = param.split("-");
        for (String s : temp) {
            if (s.contains("C")) {
                try {
                    channelNumber = Integer.parseInt(s.substring(1));
                } catch (Exception e) {
                    DebugLog.error(e.toString());
                }
                // Only the first segment containing 'C' is tried, even if its parse failed.
                break;
            }
        }
        return channelNumber;
    }

    /**
     * Incremented before each post, so the first notification gets id 1. It serves as both the
     * notification id and the PendingIntent request code, so new notifications never replace
     * earlier ones.
     */
    private static int notificationId = 0;

    private static void showAlarmNotification(Context context, AlarmMessageInfo alarmMessageInfo) {
        String content;
        String title;
        String xtra = "";

        int event = alarmMessageInfo.getAlarmEvent();
        // Events 38 and 39 use the bare camera name. Others append the channel when it is
        // non-negative, e.g. camera "Door" with channel 2 gives "Door (2)".
        if (event == 38 || event == 39) {
            title = alarmMessageInfo.getCameraName();
        } else {
            int channel = alarmMessageInfo.getChannel();
            title = alarmMessageInfo.getCameraName() + (channel >= 0 ? " (" + channel + ")" : "");
        }

        // This local shadows the static flag. It means "post as a full-screen call" and becomes
        // true only for events 19, 45, and 38 with state 0, and only when the screen is locked.
        boolean calling = false;
        // Marks the same call events for the custom alarm sound, regardless of lock state.
        boolean cusAlarm = false;
        boolean screenLock = false;
        // Notifications open CacheActivity when a tracked activity is alive, otherwise
        // LoadingActivity.
        Class<?> cameraCls = (ActivityTracker.getActivityCount() > 0) ? CacheActivity.class : LoadingActivity.class;
        screenLock = KeyguardUtil.isScreenLocked();
        boolean isBackground = ActivityTracker.isBackground();
        DebugLog.info("is back: " + isBackground + " lock: " + screenLock);

        switch (alarmMessageInfo.getAlarmEvent()) {
            case 2:
                content = context.getString(R.string.key_motion_detection);
                break;
            case 5:
                content = context.getString(R.string.key_probe);
                break;
            case 4:
                content = context.getString(R.string.key_video_loss);
                break;
            case 3:
                content = context.getString(R.string.key_video_occlusion);
                break;
            case 9:
                content = context.getString(R.string.key_disk_full);
                break;
            case 8:
                content = context.getString(R.string.key_disk_error);
                break;
            case 14:
                content = context.getString(R.string.key_item_left);
                break;
            case 11:
                content = context.getString(R.string.key_regional_invasion);
                break;
            case 12:
                content = context.getString(R.string.key_regional_entry);
                break;
            case 13:
                content = context.getString(R.string.key_regional_leave);
                break;
            case 15:
                content = context.getString(R.string.key_item_picking);
                break;
            case 10:
                content = context.getString(R.string.key_cross_line_detection);
                break;
            case 19:
                content = context.getString(R.string.key_call);
                calling = screenLock;
                cusAlarm = true;
                break;
            case 20:
                content = context.getString(R.string.key_call_answered);
                break;
            case 17:
                content = context.getString(R.string.key_infrared);
                break;
            case 7:
                content = context.getString(R.string.key_door_bell);
                break;
            case 18:
                content = context.getString(R.string.key_tamper);
                break;
            case 100002:
                // Title and content both become the share-device string. When a ShareMessage is
                // present, xtra becomes the requester name, an add or cancel notice chosen by
                // RequestType == 1, and the request time in parentheses. That text replaces the
                // usual message.
                ShareMessage shareMessage = alarmMessageInfo.getShareMessage();
                String shareInfo = "";
                if (shareMessage != null) {
                    if (shareMessage.RequestType == 1) {
                        shareInfo = shareMessage.SrcName + " " + context.getString(R.string.key_share_device_add_notify) + "(" + shareMessage.RequestTime + ")";
                    } else {
                        shareInfo = shareMessage.SrcName + " " + context.getString(R.string.key_share_device_cancel_notify) + "(" + shareMessage.RequestTime + ")";
                    }
                    xtra = shareInfo;
                }
                content = context.getString(R.string.key_share_device);
                title = content;
                break;
            case 6:
                // getSourcePrefix yields the source name plus a space, or nothing, so the text
                // reads like "Hall <sensor> <alarm>".
                content = getSourcePrefix(alarmMessageInfo) + context.getString(R.string.key_human_body_induction) + " " +  context.getString(R.string.key_alarm);
                break;
            case 16:
                content = getSourcePrefix(alarmMessageInfo) + context.getString(R.string.key_door_mangentic) + " " + context.getString(R.string.key_alarm);
                break;
            case 35:
                content = getSourcePrefix(alarmMessageInfo) + context.getString(R.string.key_smoke) + " " + context.getString(R.string.key_alarm);
                break;
            case 34:
                content = getSourcePrefix(alarmMessageInfo) + context.getString(R.string.key_gas) + " "  + context.getString(R.string.key_alarm);
                break;
            case 36:
                content = getSourcePrefix(alarmMessageInfo) + context.getString(R.string.key_water) + " "  + context.getString(R.string.key_alarm);
                break;
            case 37:
                content = getSourcePrefix(alarmMessageInfo) + context.getString(R.string.key_custom) + " "  + context.getString(R.string.key_alarm);
                break;
            case 38:
                if (alarmMessageInfo.getState() == 0) {
                    content = context.getString(R.string.key_indoor_call);
                    calling = screenLock;
                    cusAlarm = true;
                } else {
                    content = context.getString(R.string.key_indoor_call_hang_up);
                }
                break;
            case 39:
                content = context.getString(R.string.key_indoor_call_answered);
                break;
            case 45:
                content = context.getString(R.string.key_manager_call);
                calling = screenLock;
                cusAlarm = true;
                break;
            case 46:
                content = context.getString(R.string.key_manager_call_received);
                break;
            case 47:
                // Event 47 overrides the camera-based title with the ring-from text plus the
                // source name, and reuses the call text as content.
                title = context.getString(R.string.key_alarm_type_ring_from) + " " + alarmMessageInfo.getSourceName();
                content = context.getString(R.string.key_call);
                break;
            case 48:
                // The source prefix, possibly empty, is substituted into the formatted battery
                // string.
                content = String.format(context.getString(R.string.key_device_batter_value), getSourcePrefix(alarmMessageInfo));
                break;
            case 1:
                content = context.getString(R.string.key_device_malfunction);
                break;
            case 23:
                content = context.getString(R.string.key_humanoid_detection);
                break;
            case 24:
                content = context.getString(R.string.key_move_quickly);
                break;
            case 25:
                content = context.getString(R.string.key_face_detection);
                break;
            case 26:
                content = context.getString(R.string.key_excurse_detection);
                break;
            case 27:
                content = context.getString(R.string.key_parking_detection);
                break;
            case 28:
                content = context.getString(R.string.key_people_gather);
                break;
            case 29:
                content = context.getString(R.string.key_virtual_focus_detection);
                break;
            case 30:
                content = context.getString(R.string.key_scene_change);
                break;
            case 31:
                content = context.getString(R.string.key_audio_input_is_abnormal);
                break;
            case 32:
                content = context.getString(R.string.key_sound_intensity_rises);
                break;
            case 33:
                content = context.getString(R.string.key_sound_intensity_reduce);
                break;
            case 21:
                content = context.getString(R.string.key_cry_detection);
                break;
            case 22:
                content = context.getString(R.string.key_mobile_tracking);
                break;
            default:
                // Unknown codes show the generic alarm text with the raw code, e.g. event 99 gives
                // "<alarm push> (99)".
                content = context.getString(R.string.key_alarm_push) + " (" + alarmMessageInfo.getAlarmEvent() + ")";
                break;
        }

        String message;
        // The usual body is the content plus the alarm time in parentheses; only a non-empty share
        // text replaces it.
        if (TextUtils.isEmpty(xtra)) {
            message = content + " (" + alarmMessageInfo.getAlarmTime() + ")";
        } else {
            message = xtra;
        }

        // These extras tell the opened activity whether the app was backgrounded and the screen
        // locked when the alarm arrived, and which alarm it was.
        Intent intent = new Intent(context, cameraCls);
        intent.putExtra("intent_in_background", isBackground);
        intent.putExtra("intent_in_lock", screenLock);
        intent.putExtra("alarm_message_info", alarmMessageInfo);
        // The content string is passed as alarmType, and postNotification matches it against the
        // call strings to choose the channel.
        postNotification(context, intent, content, title, message, calling, cusAlarm);
    }

    private static String getSourcePrefix(AlarmMessageInfo alarmMessageInfo) {
        String prefix = "";
        // TextUtils.isEmpty treats null and "" alike, so a missing source name yields an empty
        // prefix.
        if(!TextUtils.isEmpty(alarmMessageInfo.getSourceName())) {
            prefix = alarmMessageInfo.getSourceName() + " ";
        }
        return prefix;
    }

    private static void postNotification(Context context, Intent intent, String alarmType, String title, String content,
                                         boolean calling, boolean cusAlarm) {
        notificationId++;
        // setFlags replaces any flags already on the intent; CLEAR_TASK makes opening from the
        // notification discard the existing task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Using notificationId as the request code keeps each PendingIntent distinct, so
        // FLAG_UPDATE_CURRENT never overwrites the extras of an earlier notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifyManager == null) {
            DebugLog.error("notifyManager is null!");
            return;
        }
        String channelName;
        // The channel is picked by comparing the content text, not the event code. Events 19 and
        // 47 (call text), 38 with state 0 and 45 use the call channel; hang-up, answered and all
        // other alarms use the normal channel.
        if (context.getString(R.string.key_call).equals(alarmType) || context.getString(R.string.key_indoor_call).equals(alarmType)
                || context.getString(R.string.key_manager_call).equals(alarmType)) {
            channelName = context.getString(R.string.key_call);
        } else {
            channelName = context.getString(R.string.key_notification_channel_name_normal);
        }

        // The id is built from a localized string, so the same kind of alert gets a different
        // channel id under another app language.
        String CHANNEL_ID = channelName + "_channel" + "_new";

        Uri sound;
        // Call events get the bundled custom_alarm sound; all others get the system default
        // notification sound.
        if (cusAlarm) {
            sound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.custom_alarm);
        } else {
            sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 通知渠道设置
            // Creating a channel whose id already exists does not change its importance or sound
            // on Android, so later changes here only reach newly created channel ids.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID,
                    channelName, NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);
            mChannel.setShowBadge(true);
            // VISIBILITY_SECRET keeps these notifications off the secure lock screen.
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            mChannel.enableVibration(true);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            mChannel.setSound(sound, audioAttributes);
            notifyManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_icon_app);
        builder.setContentTitle(title);
        builder.setAutoCancel(true);
        builder.setDefaults(6);
        // Sound and defaults set on the builder matter only below Android O; on O and later the
        // channel settings above govern them.
        builder.setSound(sound);
        builder.setContentText(content);
        // calls shown while the screen is locked open as a full-screen alert
        if (calling) {
            // High priority plus the call category lets the system show the full-screen intent
            // instead of only a heads-up entry.
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setCategory(NotificationCompat.CATEGORY_CALL);
            builder.setFullScreenIntent(pendingIntent, true);
        } else {
            // Non-call notifications open the target activity only when tapped, and auto-cancel
            // removes them.
            builder.setContentIntent(pendingIntent);
        }

        Notification notification = builder.build();
        // Each post uses a fresh id, so alerts accumulate rather than replacing one another.
        notifyManager.notify(notificationId, notification);
    }

    public static void reset() {
    }
}
