/*
 * Toggles the three switches of the notification settings screen and checks each stored setting.
 * It then sends an alarm push through the push service to confirm that do-not-disturb keeps it
 * from posting a notification. Sound and vibration are read first, so the test holds whatever
 * state earlier tests left behind.
 */
package com.taltalia.qvfun.me.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.taltalia.publico.entity.QvPushInfo;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.taltalia.qvfun.push.getui.GtPushService;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppNotificationSettingActivityTest {

    private static void click(AppNotificationSettingActivity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchesStoreTheirSettingAndDoNotDisturbDropsAlarmPushes() {
        boolean sound = AppSettings.getInstance().isNotificationSound();
        boolean vibration = AppSettings.getInstance().isVibration();
        // Forced off so the do-not-disturb click is known to turn it on.
        UserSession.setFeatureEnabled(false);
        AppNotificationSettingActivity screen = Robolectric.buildActivity(AppNotificationSettingActivity.class).setup().get();
        click(screen, R.id.ov_sound);
        click(screen, R.id.ov_vibration);
        click(screen, R.id.ov_do_not_disturb);
        assertEquals(!sound, AppSettings.getInstance().isNotificationSound());
        assertEquals(!vibration, AppSettings.getInstance().isVibration());
        // The do-not-disturb switch is stored as the feature-enabled flag.
        assertTrue(AppSettings.getInstance().isFeatureEnabled());

        // An alarm push delivered to the service while do-not-disturb is on must leave the
        // notification manager empty.
        Robolectric.setupService(GtPushService.class).onQvMessageReceived(new QvPushInfo("1", "UID000123", 1, "Door",
                1, 2, "2024-05-01 12:00:00", "", "", "", 0));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
    }
}
