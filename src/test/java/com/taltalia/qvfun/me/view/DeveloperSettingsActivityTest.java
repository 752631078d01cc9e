/*
 * Walks the developer settings screen, opened from the tools screen. It checks the server, profile
 * and push-type labels, runs the connection test, exports the log as a shared zip and applies a
 * new region. The region switch ends with a restart and a process kill, so it comes last in the
 * single test. Asynchronous steps are polled on the main looper with a real sleep between rounds.
 */
package com.taltalia.qvfun.me.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.taltalia.p2pv2.QvP2PClientV2;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.main.view.LoadingActivity;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class DeveloperSettingsActivityTest {

    private static String text(DeveloperSettingsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPushServerAndProfileTestsTheStandinsP2pAddressExportsLogAndRegionSwitchRestarts() throws Exception {
        // An empty API setting is shown as "Default".
        AppSettings.getInstance().setApi("");
        MeToolsActivity tools = Robolectric.buildActivity(MeToolsActivity.class).setup().get();
        tools.findViewById(R.id.ov_developer_settings).performClick();
        Intent open = shadowOf(tools).getNextStartedActivity();
        DeveloperSettingsActivity screen = Robolectric.buildActivity(DeveloperSettingsActivity.class, open).setup().get();
        assertEquals(screen.getString(R.string.me_server) + ": Default", text(screen, R.id.tv_server));
        // The profile line adds " (main)" only when the build's OEM id equals the profile shown.
        assertEquals(screen.getString(R.string.me_oem_profile) + ": A0060"
                + ("A0060".equals(SDKVariates.OEM_ID) ? " (main)" : ""), text(screen, R.id.tv_oem_profile));
        assertEquals(screen.getString(R.string.me_push_type) + ": FCM", text(screen, R.id.tv_push_type));

        // the P2P address is the one the stand-in service gave the start; the test pings it and the cloud
        screen.findViewById(R.id.bt_test_connection).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first line of the status text is compared, and the whole text must not report a
        // null value.
        assertEquals("udp://127.0.0.1:7000/?", QvP2PClientV2.getInstance().getAddress());
        assertEquals("start", text(screen, R.id.tv_p2p_status).split("\n")[0]);
        assertFalse(text(screen, R.id.tv_p2p_status).contains("is null"));

        screen.findViewById(R.id.bt_export_log).performClick();
        Intent share = null;
        // Up to 100 rounds of 50 ms, about 5 s, for the zip to be written and the share chooser to
        // start.
        for (int i = 0; i < 100 && share == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            share = shadowOf(screen).getNextStartedActivity();
        }
        // The started intent is a chooser; the send intent it wraps carries the zip uri, served by
        // the app's file provider.
        Uri zip = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.thomson.athomesecurity.file_provider", zip.getAuthority());

        // A no-login user name is set first so the test can see the region switch clear it.
        SpUtil.getInstance().setNoLoginUserName("guest1");
        ((EditText) screen.findViewById(R.id.et_region)).setText("A0061");
        screen.findViewById(R.id.bt_apply_region).performClick();
        assertEquals("A0061", AppSettings.getInstance().getAsi());
        assertEquals("", SpUtil.getInstance().getNoLoginUserName());
        // Applying the region stores it, starts the splash screen and kills the process;
        // Robolectric only records the kill.
        assertEquals(LoadingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
