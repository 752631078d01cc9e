/*
 * Drives the FCM push service in Robolectric with a fixed alarm payload and inspects the
 * notifications posted to the shadow NotificationManager. push() is public static so other tests
 * can raise an alarm or a doorbell ring by event code. The test posts once with the feature flag
 * off and once with it on, and expects no new notification the second time.
 */
package com.taltalia.qvfun.push.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * An alarm pushed through the stand-in FCM service, with the app running, becomes a phone
 * notification; while do-not-disturb is on it is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class FcmPushServiceTest {

    public static void push(String event, String state) {
        // Every field but the event and state is fixed: camera "Door", channel 1, device
        // UIDDOOR0001. The message id is "m" plus the event, so two pushes of the same event share
        // an id.
        RemoteMessage message = new RemoteMessage.Builder("app").setMessageId("m" + event)
                .addData("AlarmId", "7").addData("DevUmid", "UIDDOOR0001").addData("SensorChNo", "1")
                .addData("CameraName", "Door").addData("NotReadCount", "1").addData("AlarmEvent", event)
                .addData("AlarmTime", "2024-05-01 12:00:00").addData("AlarmState", state).build();
        // The RemoteMessage travels as the service's message extra, the form in which the Firebase
        // service receives it through an intent.
        Intent intent = new Intent().putExtra(FirebaseMessagingService.EXTRA_MESSAGE, message);
        // create() and then startCommand() run the service's own start path with the intent, so
        // the message is handled as if it had been delivered.
        Robolectric.buildService(FcmPushService.class, intent).create().startCommand(0, 1);
        // Work posted to the main thread, such as posting the notification or starting a screen,
        // runs before push() returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alarmPushPostsANotificationButNoneWhileDoNotDisturb() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The feature flag off means do-not-disturb is off, so the alarm should be shown.
        UserSession.setFeatureEnabled(false);
        push("2", "0");
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertTrue(posted.size() > 0);
        Notification n = posted.get(posted.size() - 1);
        // The title is the camera name followed by the channel in brackets: "Door" and SensorChNo
        // "1" give "Door (1)".
        assertEquals("Door (1)", n.extras.getString(Notification.EXTRA_TITLE));
        // Event 2 maps to the motion-detection text, followed by the alarm time in brackets.
        assertEquals(app.getString(R.string.key_motion_detection) + " (2024-05-01 12:00:00)",
                n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getString(R.string.key_notification_channel_name_normal) + "_channel_new", n.getChannelId());
        // Tapping the notification must carry the parsed alarm, with the device id and the event
        // code, to the screen it opens.
        AlarmMessageInfo info = shadowOf(n.contentIntent).getSavedIntent().getParcelableExtra("alarm_message_info");
        assertEquals("UIDDOOR0001", info.getCid());
        assertEquals(2, info.getAlarmEvent());

        // With the flag on, a second identical alarm must leave the notification count unchanged.
        UserSession.setFeatureEnabled(true);
        push("2", "0");
        assertEquals(posted.size(), shadowOf(manager).getAllNotifications().size());
        // The flag is static session state. Turning it back off keeps it from silencing pushes in
        // later tests.
        UserSession.setFeatureEnabled(false);
    }
}
