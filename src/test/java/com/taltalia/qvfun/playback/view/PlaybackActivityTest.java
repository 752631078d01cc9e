package com.taltalia.qvfun.playback.view;

import static com.taltalia.qvfun.preview.view.PreviewActivityTest.ability;
import static com.taltalia.qvfun.preview.view.PreviewActivityTest.openList;
import static com.taltalia.qvfun.preview.view.PreviewActivityTest.tapDevice;
import static com.taltalia.qvfun.preview.view.PreviewActivityTest.settle;
import static com.taltalia.qvfun.preview.view.PreviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.thomson.athomesecurity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Playback of the camera's recordings of a day, opened from the live preview's playback button.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackActivityTest {
    private StandinCamera door;
    private long tenOClock;

    @Before
    public void setUp() {
        StandinCloud cloud = StandinCloud.getInstance();
        cloud.reset();
        cloud.addAccount("ann@example.com", "secret12");
        door = cloud.addCamera("UIDDOOR0001", "ABCDEF").setOnline(true);
        door.authCode = "XYZ789";
        door.ability = ability(2, 3, 9, 10);
        // `dayStart` of the current time plus 10 * 3,600,000 ms is ten o'clock today, so the
        // recordings fall on the date the screen opens on.
        tenOClock = StandinCamera.Recording.dayStart(System.currentTimeMillis()) + 10 * 3600_000L;
        door.addRecording(1, tenOClock, tenOClock + 60_000, 1, 1);
        door.addRecording(1, tenOClock + 600_000, tenOClock + 660_000, 2, 1);
        // Its start and end are the same instant, so this recording has zero length.
        door.addRecording(1, tenOClock + 900_000, tenOClock + 900_000, 2, 2);
        cloud.bindCamera("ann@example.com", door.uid, "Door");
        AppSettings.getInstance().setAap2(true);
        // Screen height 800 and width 480 match the sizes used when the tests measure the window.
        AppSettings.getInstance().setAissh(800);
        AppSettings.getInstance().setAissw(480);
    }

    /**
     * The preview is destroyed and its session must drain before the playback screen is built.
     * Otherwise `playbackPlayer`, which takes the first session, could return the preview's
     * player.
     */
    private PlaybackActivity openFromPreview() {
        Intent tapped = tapDevice("Door");
        waitFor(() -> DeviceList.getDevice(door.uid) != null);
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class, tapped).setup();
        PreviewActivity preview = controller.get();
        // The preview's player must reach state 4, the state `PreviewActivityTest.playing` treats
        // as playing, before its playback button is tapped.
        waitFor(() -> !door.sessions.isEmpty() && ((QvPlayerCore) door.sessions.iterator().next()).getPlayerState() == 4);
        preview.findViewById(R.id.iv_playback).performClick();
        Intent intent = shadowOf(preview).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), intent.getComponent().getClassName());
        controller.pause().stop().destroy();
        waitFor(() -> door.sessions.isEmpty());
        PlaybackActivity activity = Robolectric.buildActivity(PlaybackActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The window is measured and laid out at 480x800 so that views depending on their size
        // have one before the tests tap them.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return activity;
    }

    /** The playback screen with the extras the live preview's playback button passes. */
    private PlaybackActivity openDirect() {
        openList();
        waitFor(() -> DeviceList.getDevice(door.uid) != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackActivity.class)
                .putExtra("intent_device_uid", door.uid).putExtra("intent_device_channel_num", 1);
        return Robolectric.buildActivity(PlaybackActivity.class, intent).setup().get();
    }

    private QvPlayerCore playbackPlayer() {
        // Null while no session exists, which the wait conditions test before reading the state.
        return door.sessions.isEmpty() ? null : (QvPlayerCore) door.sessions.iterator().next();
    }

    @Test
    public void todaysVideosAreListedAndTheFirstPlaysButAnEmptyDayShowsTheHint() {
        PlaybackActivity activity = openFromPreview();
        RecyclerView list = activity.findViewById(R.id.rv_record);
        // The list and the player are filled asynchronously, so all conditions are polled
        // together. The list is expected to hold two of the three recordings added in `setUp`.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && playbackPlayer() != null && playbackPlayer().getPlayerState() == 4);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(4, playbackPlayer().getPlayerState());
        // The play time parsed from the player must not be earlier than the first recording's
        // start.
        assertTrue(playbackPlayer().getCurrentPlayTime().parseTime() >= tenOClock);

        // Moves to another date, on which the camera holds no recordings, so the no-record panel
        // and its text appear.
        activity.findViewById(R.id.iv_date_above).performClick();
        waitFor(() -> activity.findViewById(R.id.cl_no_record).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_no_record).getVisibility());
        assertEquals(activity.getString(R.string.key_no_record),
                ((TextView) activity.findViewById(R.id.tv_no_record)).getText().toString());
    }

    /**
     * A missing folder lists as null and counts as 0 here, which the first test relies on before
     * anything is saved.
     */
    private static int count(String dir) {
        String[] names = new File(dir).list();
        return names == null ? 0 : names.length;
    }

    /**
     * Walks the view tree depth first and returns true on the first `TextView` whose text equals
     * `text` exactly. The loop condition checks `ViewGroup` on each pass, so leaf views skip it.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aSnapshotAndAClipDuringPlaybackGoToTheAlbumButNotWhileNothingPlays() throws InterruptedException {
        PlaybackActivity activity = openDirect();
        // Both taps come before the player has started, so neither the album nor the video folder
        // may receive a file.
        activity.findViewById(R.id.iv_snapshot).performClick();
        activity.findViewById(R.id.iv_record).performClick();
        settle();
        assertEquals(0, count(SDKVariates.ALBUM_PATH));
        assertEquals(0, count(SDKVariates.VIDEO_PATH));

        waitFor(() -> playbackPlayer() != null && playbackPlayer().getPlayerState() == 4);
        activity.findViewById(R.id.iv_snapshot).performClick();
        // The picture is written off the main thread, so the folder is polled until it holds
        // exactly one file.
        waitFor(() -> new File(SDKVariates.ALBUM_PATH).list().length == 1);
        assertTrue(new File(SDKVariates.ALBUM_PATH).list()[0].endsWith(".jpg"));

        // record taps are throttled for 2 s of real time
        Thread.sleep(2100);
        activity.findViewById(R.id.iv_record).performClick();
        settle();
        // The first tap after the pause starts recording; the immediate second tap must leave it
        // running.
        assertTrue(playbackPlayer().isRecording());
        // a second tap within 2 s is ignored
        activity.findViewById(R.id.iv_record).performClick();
        settle();
        assertTrue(playbackPlayer().isRecording());
        Thread.sleep(2100);
        // After the throttle has passed again, this tap stops the recording, and the clip appears
        // as one `.mp4` in the video folder.
        activity.findViewById(R.id.iv_record).performClick();
        waitFor(() -> count(SDKVariates.VIDEO_PATH) == 1);
        assertTrue(new File(SDKVariates.VIDEO_PATH).list()[0].endsWith(".mp4"));
    }

    @Test
    public void aPictureOnTheCameraIsFetchedAndKeptInTheAlbumOnceAndAFailedSearchIsShown() {
        PlaybackActivity activity = openDirect();
        waitFor(() -> playbackPlayer() != null && playbackPlayer().getPlayerState() == 4);
        // Switches the list to the camera's pictures, after which the snapshot button fetches the
        // selected picture rather than taking a frame from the player.
        activity.findViewById(R.id.iv_record_type_image).performClick();
        settle();
        // The tap is repeated inside the wait until one file lands in the album, since the picture
        // list may not be ready for the first taps.
        waitFor(() -> {
            activity.findViewById(R.id.iv_snapshot).performClick();
            return count(SDKVariates.ALBUM_PATH) == 1;
        });
        assertEquals(1, count(SDKVariates.ALBUM_PATH));
        // A second fetch of the same picture must not add a file but show the already-exists hint
        // somewhere in the window. `shows` searches the whole decor view for that hint.
        activity.findViewById(R.id.iv_snapshot).performClick();
        settle();
        assertEquals(1, count(SDKVariates.ALBUM_PATH));
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.key_file_exist_hint)));

        door.setOnline(false);
        // The toast shadow is reset so the wait below sees only a toast raised by this date
        // change.
        ShadowToast.reset();
        activity.findViewById(R.id.iv_date_above).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the prefix is compared, since the shown message may carry more text after the
        // search-fail string.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.key_search_fail)));
    }
}
