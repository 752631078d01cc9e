package com.taltalia.qvfun.video.view;

import static com.taltalia.qvfun.preview.view.PreviewActivityTest.ability;
import static com.taltalia.qvfun.preview.view.PreviewActivityTest.tapRow;
import static com.taltalia.qvfun.preview.view.PreviewActivityTest.settle;
import static com.taltalia.qvfun.preview.view.PreviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.playback.view.PlaybackActivity;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * The paged multi-window preview, opened with the extras the device list passes for a recorder.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewPageActivityTest {

    private static int count(String dir) {
        // File.list gives null when the folder does not exist, which counts as 0 files here.
        String[] names = new File(dir).list();
        return names == null ? 0 : names.length;
    }

    private static boolean allPlaying(StandinCamera camera, int count) {
        // Four channels need exactly four sessions; any other count makes the check false straight
        // away.
        if (camera.sessions.size() != count) {
            return false;
        }
        for (StandinCamera.Session session : camera.sessions) {
            // Every session must report player state 4; a single session in any other state makes
            // the whole check false.
            if (((QvPlayerCore) session).getPlayerState() != 4) {
                return false;
            }
        }
        return true;
    }

    private static ActivityController<PreviewPageActivity> open(Intent intent) {
        ActivityController<PreviewPageActivity> controller = Robolectric.buildActivity(PreviewPageActivity.class, intent).setup();
        layout(controller.get());
        return controller;
    }

    private static void layout(PreviewPageActivity page) {
        // Lays out the decor view at 480 by 800 pixels, the same width and height recorder()
        // writes through setAissw and setAissh, so the windows have a non-zero size before the
        // test clicks in them.
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** The first window's status text, once it reads expected or after the wait. */
    private static String status(ActivityController<PreviewPageActivity> controller, String expected) {
        TextView status = controller.get().findViewById(R.id.tv_status);
        // Polls until the status view is visible with the expected text; settle() then lets later
        // changes land before the final read.
        waitFor(() -> status.getVisibility() == View.VISIBLE && expected.contentEquals(status.getText()));
        settle();
        // Gives "" when the view is hidden at that point, so the caller's assertEquals fails
        // showing what was actually read.
        return status.getVisibility() == View.VISIBLE ? status.getText().toString() : "";
    }

    /** The stand-in 4-channel recorder, bound to ann's account as "Recorder". */
    private static StandinCamera recorder() {
        StandinCloud cloud = StandinCloud.getInstance();
        cloud.reset();
        // The account must exist before bindCamera, which ties the recorder to it under the name
        // "Recorder" that tapRow later looks for.
        cloud.addAccount("ann@example.com", "secret12");
        StandinCamera nvr = cloud.addCamera("UIDNVR00003", "ABCDEF").setChannelCount(4).setOnline(true);
        // Overwrites the code given to addCamera, so "XYZ789" is the camera's code until the first
        // test changes it.
        nvr.authCode = "XYZ789";
        nvr.deviceModel = 3;
        cloud.bindCamera("ann@example.com", nvr.uid, "Recorder");
        AppSettings.getInstance().setAap2(true);
        AppSettings.getInstance().setAissh(800);
        AppSettings.getInstance().setAissw(480);
        return nvr;
    }

    @Test
    public void everyChannelPlaysTheSelectedWindowSavesPictureAndClipAStoppedWindowSaysWhyAndAnUnknownDeviceCloses() {
        StandinCamera nvr = recorder();
        // the extras the device list passes for the recorder's "all channels"
        Intent intent = tapRow("Recorder", R.id.ll_channel_all, () -> {
        }).setClassName("com.thomson.athomesecurity", PreviewPageActivity.class.getName());
        // tapRow gives the intent the list sends for the all-channels row; setClassName retargets
        // it at PreviewPageActivity so it can open the page several times.
        ActivityController<PreviewPageActivity> controller = open(intent);
        PreviewPageActivity page = controller.get();
        waitFor(() -> allPlaying(nvr, 4));
        assertTrue(allPlaying(nvr, 4));

        // the selected window takes a picture and records a clip into the album
        page.findViewById(R.id.iv_snapshot).performClick();
        waitFor(() -> count(SDKVariates.ALBUM_PATH) == 1);
        assertEquals(1, count(SDKVariates.ALBUM_PATH));
        // The first click starts recording and the second stops it; settle() gives the recording
        // time to begin, and the clip is looked for only after the stop.
        page.findViewById(R.id.iv_record).performClick();
        settle();
        page.findViewById(R.id.iv_record).performClick();
        waitFor(() -> count(SDKVariates.VIDEO_PATH) == 1);
        assertEquals(1, count(SDKVariates.VIDEO_PATH));

        page.findViewById(R.id.cl_playback).performClick();
        Intent playback = shadowOf(page).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals(nvr.uid, playback.getStringExtra("intent_device_uid"));

        // The page is destroyed, and the wait checks that every session closed before the next
        // page opens.
        controller.pause().stop().destroy();
        waitFor(() -> nvr.sessions.isEmpty());

        // video switched off on the camera, then a code the camera no longer takes: the windows
        // stop and say why
        nvr.values.put("videoSwitch", "0");
        String closed = page.getString(R.string.key_preview_status_camera_close);
        // Each reopen uses a new controller from open(intent); page is the destroyed activity and
        // is only used to read string resources.
        assertEquals(closed, status(open(intent), closed));
        nvr.values.remove("videoSwitch");
        // With a new auth code and the dynamic passwords cleared, the code the app sends is
        // refused and the window shows the password error.
        nvr.authCode = "NEW456";
        nvr.dynamicPasswords.clear();
        String refused = page.getString(R.string.key_sdk_password_error);
        assertEquals(refused, status(open(intent), refused));

        intent.putExtra("intent_device_uid", "UIDNONE0000");
        // A uid that is not bound makes the page finish during setup.
        assertTrue(Robolectric.buildActivity(PreviewPageActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void inLandscapeTheFpsButtonOffersThreeRatesAndSetsThePickedOne() {
        StandinCamera nvr = recorder();
        // can change its frame rate
        nvr.ability = ability(17);
        Intent intent = tapRow("Recorder", R.id.ll_channel_all, () -> {
        }).setClassName("com.thomson.athomesecurity", PreviewPageActivity.class.getName());
        ActivityController<PreviewPageActivity> controller = open(intent);
        PreviewPageActivity page = controller.get();
        waitFor(() -> allPlaying(nvr, 4));
        page.findViewById(R.id.iv_fullscreen).performClick();
        // The qualifier change plus configurationChange() turns the page to landscape; the test
        // then waits for all four channels to play again before using the landscape controls.
        RuntimeEnvironment.setQualifiers("land");
        controller.configurationChange();
        settle();
        waitFor(() -> allPlaying(nvr, 4));
        View fps = page.findViewById(R.id.iv_h_fps);
        assertNotNull(fps);
        fps.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView rows = popup.getContentView().findViewById(R.id.lv_adddev);
        assertEquals(3, rows.getAdapter().getCount());
        // The popup lists three rates; clicking the second row (position 1) sets the camera's
        // "fps" value to "1".
        rows.performItemClick(null, 1, 1);
        waitFor(() -> "1".equals(nvr.values.get("fps")));
        assertEquals("1", nvr.values.get("fps"));
    }
}
