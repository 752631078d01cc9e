/*
 * Feeds Getui pass-through payloads straight into GtPushService and reads back the newest
 * notification it posted. receive() turns a JSON payload into a GTTransmitMessage, runs the main
 * looper and returns the latest posted notification, or null if none was posted. One test sends an
 * alarm payload and then a share request. It checks their titles, and checks that the alarm's tap
 * target is the loading screen when no screen of the app is open.
 */
package com.taltalia.qvfun.push.getui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;
import com.taltalia.qvfun.main.view.LoadingActivity;
import com.taltalia.qvfun.publico.common.UserSession;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Messages the stand-in Getui service hands over while the app runs in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class GtPushServiceTest {

    private static Notification receive(GtPushService service, String payload) {
        Application app = RuntimeEnvironment.getApplication();
        // The message id is derived from the payload's hash, so different payloads get different
        // ids. The payload bytes are the raw JSON.
        service.onReceiveMessageData(app, new GTTransmitMessage("task", "m" + payload.hashCode(), payload.getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Notifications pile up across calls, so the last one in the list is the one this call
        // posted.
        return posted.isEmpty() ? null : posted.get(posted.size() - 1);
    }

    @Test
    public void anAlarmPayloadNotifiesAndOpensTheAppAndAShareRequestNotifiesToo() {
        Application app = RuntimeEnvironment.getApplication();
        // The feature flag off keeps do-not-disturb out of the way, so both payloads are expected
        // to notify.
        UserSession.setFeatureEnabled(false);
        // The service is created through Robolectric so it has a context, but its message hook is
        // called directly instead of through the Getui SDK.
        GtPushService service = Robolectric.buildService(GtPushService.class).create().get();
        Notification alarm = receive(service, "{\"AlarmId\":\"1\",\"DevUmid\":\"UIDDOOR0001\",\"SensorChNo\":\"2\","
                + "\"CameraName\":\"Door\",\"NotReadCount\":\"1\",\"AlarmEvent\":\"2\","
                + "\"AlarmTime\":\"2024-05-01 12:00:00\",\"AlarmState\":\"0\"}");
        // The title combines CameraName and SensorChNo, so "Door" and "2" give "Door (2)".
        assertEquals("Door (2)", alarm.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.key_motion_detection) + " (2024-05-01 12:00:00)",
                alarm.extras.getString(Notification.EXTRA_TEXT));
        // no screen of the app is alive: the tap starts it
        assertEquals(LoadingActivity.class.getName(),
                shadowOf(alarm.contentIntent).getSavedIntent().getComponent().getClassName());

        // A payload with a source account and a RequestType instead of alarm fields is handled as
        // a share request.
        Notification share = receive(service, "{\"SrcAccountId\":\"bob@example.com\",\"SrcName\":\"Bob\","
                + "\"RequestType\":1,\"NotReadCount\":1,\"RequestTime\":\"2024-05-01 12:05:00\"}");
        // The share request is checked only by its title, the share-device string.
        assertEquals(app.getString(R.string.key_share_device), share.extras.getString(Notification.EXTRA_TITLE));
    }
}
