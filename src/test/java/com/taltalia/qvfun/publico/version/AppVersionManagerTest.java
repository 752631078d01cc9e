package com.taltalia.qvfun.publico.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.taltalia.core.standin.StandinCloud;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.taltalia.qvfun.publico.util.DeviceConfigManager;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.http.StandinHttpServer;

@RunWith(RobolectricTestRunner.class)
public class AppVersionManagerTest {

    /** Runs the start's version check against the stand-in until its answer is cached. */
    private static boolean check(int priority) throws Exception {
        StandinCloud.getInstance().version.priority = priority;
        final boolean[] offered = {false};
        // A zero interval lets each call query again instead of reusing an earlier answer.
        AppVersionManager.getInstance().setQueryInterval(0);
        AppVersionManager.getInstance().getVersion();
        // The loop runs up to 100 rounds of 50 ms, about five seconds. A priority that never
        // offers an update therefore spends the whole five seconds and then returns false.
        for (int i = 0; i < 100 && !offered[0]; i++) {
            Thread.sleep(50);
            // Idling the main looper runs the callbacks that the HTTP reply posted, so the cached
            // answer is in place before the next checkNewVersion.
            shadowOf(Looper.getMainLooper()).idle();
            // The listener only sets the flag. Whether an update was offered is all this helper
            // reports, not whether it is forced.
            AppVersionManager.getInstance().checkNewVersion((force, v, d, u) -> offered[0] = true);
        }
        return offered[0];
    }

    private static Dialog updateDialog() {
        Dialog update = null;
        // ShadowDialog keeps every shown dialog in the order shown, so this keeps the last
        // ConfirmDialog and returns null if none was shown.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            update = shown instanceof ConfirmDialog ? shown : update;
        }
        return update;
    }

    @Test
    public void forcedUpdateShowsABlockingDialogOptionalOneACancelableDialogOtherPrioritiesNone() throws Exception {
        StandinHttpServer.start();
        StandinCloud.getInstance().reset();
        StandinCloud.getInstance().version.version = "10";
        AppSettings.getInstance().setAap2(true);
        // Priority 3 is expected to offer nothing. The main screen built next must then show no
        // ConfirmDialog at all.
        assertFalse(check(3));
        Robolectric.buildActivity(MainTabActivity.class).setup();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ConfirmDialog);
        }

        // Priority 1 offers an update. The new main screen shows it as a dialog that cannot be
        // cancelled.
        assertTrue(check(1));
        Robolectric.buildActivity(MainTabActivity.class).setup();
        Dialog update = updateDialog();
        assertTrue(update.isShowing());
        assertFalse(shadowOf(update).isCancelable());

        // The first dialog is dismissed so the next assertion can tell the new dialog from it.
        // updateDialog() returns the latest one, which must be a different object.
        update.dismiss();
        assertTrue(check(2));
        Robolectric.buildActivity(MainTabActivity.class).setup();
        assertTrue(updateDialog() != update && updateDialog().isShowing());
        // Priority 2 shows the same kind of dialog, but this one can be cancelled.
        assertTrue(shadowOf(updateDialog()).isCancelable());
    }

    @Test
    public void aNewerConfigWhoseDownloadAnswers404LeavesTheStoredConfigAsItWas() throws Exception {
        StandinHttpServer.start();
        StandinCloud.getInstance().reset();
        StandinCloud.getInstance().version.configVersion = 2;
        StandinCloud.getInstance().version.configUrl = "/webs/config/device_list.json";
        AppSettings.getInstance().setAap2(true);
        assertFalse(check(1));
        final int[] version = {0};
        DeviceConfigManager.getInstance().loadConfigList(true,
                r -> version[0] = r.retSuccess() ? r.getResult().getVersionCode() : r.getCode());
        for (int i = 0; i < 100 && version[0] == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 1 is the expected result: the failed download leaves the stored config as it was.
        assertEquals(1, version[0]);
    }
}
