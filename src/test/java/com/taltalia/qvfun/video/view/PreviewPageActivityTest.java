package com.taltalia.qvfun.video.view;

import static com.taltalia.qvfun.preview.view.PreviewActivityTest.openList;
import static com.taltalia.qvfun.preview.view.PreviewActivityTest.settle;
import static com.taltalia.qvfun.preview.view.PreviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.playback.view.PlaybackActivity;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The paged multi-window preview, opened with the extras the device list passes.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewPageActivityTest {

    private static int count(String dir) {
        String[] names = new File(dir).list();
        return names == null ? 0 : names.length;
    }

    private static boolean allPlaying(StandinCamera camera, int count) {
        if (camera.sessions.size() != count) {
            return false;
        }
        for (StandinCamera.Session session : camera.sessions) {
            if (((QvPlayerCore) session).getPlayerState() != 4) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void everyChannelPlaysAndTheSelectedWindowSavesPictureAndClipButAnUnknownDeviceCloses() {
        StandinCloud cloud = StandinCloud.getInstance();
        cloud.reset();
        cloud.addAccount("ann@example.com", "secret12");
        StandinCamera nvr = cloud.addCamera("UIDNVR00003", "ABCDEF").setChannelCount(4).setOnline(true);
        nvr.authCode = "XYZ789";
        nvr.deviceModel = 3;
        cloud.bindCamera("ann@example.com", nvr.uid, "Recorder");
        AppSettings.getInstance().setAap2(true);
        AppSettings.getInstance().setAissh(800);
        AppSettings.getInstance().setAissw(480);
        openList();
        waitFor(() -> DeviceList.getDevice(nvr.uid) != null);

        Intent intent = new Intent().setClassName("com.thomson.athomesecurity", PreviewPageActivity.class.getName())
                .putExtra("intent_device_uid", nvr.uid).putExtra("intent_device_channel_num", 0);
        PreviewPageActivity page = Robolectric.buildActivity(PreviewPageActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        waitFor(() -> allPlaying(nvr, 4));
        assertTrue(allPlaying(nvr, 4));

        // the selected window takes a picture and records a clip into the album
        page.findViewById(R.id.iv_snapshot).performClick();
        waitFor(() -> count(SDKVariates.ALBUM_PATH) == 1);
        assertEquals(1, count(SDKVariates.ALBUM_PATH));
        page.findViewById(R.id.iv_record).performClick();
        settle();
        page.findViewById(R.id.iv_record).performClick();
        waitFor(() -> count(SDKVariates.VIDEO_PATH) == 1);
        assertEquals(1, count(SDKVariates.VIDEO_PATH));

        page.findViewById(R.id.cl_playback).performClick();
        Intent playback = shadowOf(page).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals(nvr.uid, playback.getStringExtra("intent_device_uid"));

        intent.putExtra("intent_device_uid", "UIDNONE0000");
        assertTrue(Robolectric.buildActivity(PreviewPageActivity.class, intent).setup().get().isFinishing());
    }
}
