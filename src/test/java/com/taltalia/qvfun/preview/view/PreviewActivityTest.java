package com.taltalia.qvfun.preview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.manager.LoginManager;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.thomson.athomesecurity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.http.StandinCgiServer;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.gallery.model.GalleryItem;
import app.media.AlbumFileManager;

/**
 * Live preview from the device list: the stand-in cloud lists the camera, the stand-in player
 * plays it, and the buttons reach the stand-in camera.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    private StandinCloud cloud;
    private StandinCamera door;

    /** An ability string with these bits set (bit i is bit i%4 of hex digit i/4). */
    public static String ability(int... bits) {
        // Ten hex digits hold bits 0 to 39; a larger or negative bit throws
        // `ArrayIndexOutOfBoundsException`. A repeated bit changes nothing because the digits are
        // ORed. For example, `ability(2, 3, 9, 10)` sets 4|8 = 12 in digit 0 and 2|4 = 6 in digit
        // 2, giving "c060000000".
        int[] digits = new int[10];
        for (int bit : bits) {
            digits[bit / 4] |= 1 << (bit % 4);
        }
        StringBuilder sb = new StringBuilder();
        for (int d : digits) {
            // `Integer.toHexString` of a value from 0 to 15 is always one character, so the result
            // is always ten characters long.
            sb.append(Integer.toHexString(d));
        }
        return sb.toString();
    }

    @Before
    public void setUp() {
        cloud = StandinCloud.getInstance();
        cloud.reset();
        cloud.addAccount("ann@example.com", "secret12");
        door = cloud.addCamera("UIDDOOR0001", "ABCDEF").setOnline(true);
        door.authCode = "XYZ789";
        // audio in, PTZ, pictures, records, presets
        door.ability = ability(2, 3, 9, 10, 29);
        cloud.bindCamera("ann@example.com", door.uid, "Door");
        AppSettings.getInstance().setAap2(true);
        // the screen size the start keeps for the preview window
        AppSettings.getInstance().setAissh(800);
        AppSettings.getInstance().setAissw(480);
    }

    /** Runs the main looper (and its clock) until done, for at most 10 s of real time. */
    public static void waitFor(BooleanSupplier done) {
        // The 10 s deadline is wall-clock time, while each pass also advances the looper's clock
        // by 100 ms. A wait that times out returns quietly, leaving the caller's own asserts to
        // report the failure.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A final idle runs whatever the last pass posted, so the caller sees the state that ended
        // the wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a second of the main looper's time pass. */
    public static void settle() {
        // Ten passes of 100 ms advance the looper's clock by one second. The real sleeps add about
        // 100 ms of wall time for work on other threads.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Logs in, opens the device tab and taps the camera's row: the intent the list starts. */
    public static Intent tapDevice(String name) {
        return tapDevice(name, () -> {
        });
    }

    /** As tapDevice; beforeTap runs once the list shows the row. */
    public static Intent tapDevice(String name, Runnable beforeTap) {
        return tapRow(name, R.id.iv_cover, beforeTap);
    }

    /** As tapDevice, tapping the row's view viewId. */
    public static Intent tapRow(String name, int viewId, Runnable beforeTap) {
        MainTabActivity main = openList();
        RecyclerView rv = main.findViewById(R.id.rv_device_list);
        // A one-element array lets the lambda below store the row it finds for use after the wait.
        View[] row = {null};
        waitFor(() -> (row[0] = row(rv, name)) != null);
        // The hook runs after the row is on screen but before the tap, so a test can change the
        // camera between listing and opening.
        beforeTap.run();
        row[0].findViewById(viewId).performClick();
        // The intent the row tap starts is returned unstarted; each caller builds the target
        // activity from it.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Logs in and opens the device tab, which loads the account's devices. */
    public static MainTabActivity openList() {
        // The callback overwrites the initial 1, and any other reported code ends the wait. The
        // login result itself is not checked before the main tab is built.
        int[] code = {1};
        LoginManager.getInstance().loginWithAccount("ann@example.com", "secret12", ret -> code[0] = ret);
        waitFor(() -> code[0] != 1);
        return Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    private static View row(RecyclerView rv, String name) {
        // A tall 480x2400 layout makes the list create rows for all the test's devices. Without a
        // layout the `RecyclerView` has no children to search.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2400);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.tv_device_name);
            if (tv != null && name.contentEquals(tv.getText())) {
                return rv.getChildAt(i);
            }
        }
        // Null keeps `waitFor` polling until the list has loaded the row.
        return null;
    }

    /**
     * Lays the window out at the 480x800 size stored in `setUp`, so touch targets and
     * size-dependent views have real dimensions.
     */
    private static void layout(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private PreviewActivity openPlaying() {
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, tapDevice("Door")).setup().get();
        layout(activity);
        waitFor(() -> playing(door));
        // A second layout after playback starts gives sizes to views the preview changed while
        // starting.
        layout(activity);
        return activity;
    }

    /**
     * The first session of the camera is taken as the preview's player, so callers make sure
     * earlier screens have released theirs.
     */
    static QvPlayerCore player(StandinCamera camera) {
        return camera.sessions.isEmpty() ? null : (QvPlayerCore) camera.sessions.iterator().next();
    }

    static boolean playing(StandinCamera camera) {
        // State 4 is what every test waits for as playing.
        return player(camera) != null && player(camera).getPlayerState() == 4;
    }

    /**
     * Fails fast if the button is absent from the current layout, then lets a second of looper
     * time pass so the click's work completes.
     */
    private static void click(android.app.Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        settle();
    }

    private static File[] files(String dir) {
        File[] list = new File(dir).listFiles();
        // A missing folder gives an empty array, so a length check of 0 also holds before anything
        // was ever saved.
        return list == null ? new File[0] : list;
    }

    @Test
    public void tappedCameraPlaysAndAVideoSwitchedOffShowsTheHint() {
        ActivityController<PreviewActivity> first = Robolectric.buildActivity(PreviewActivity.class, tapDevice("Door")).setup();
        waitFor(() -> playing(door));
        assertEquals(4, player(door).getPlayerState());
        assertEquals(View.GONE, ((TextView) first.get().findViewById(R.id.tv_status)).getVisibility());
        // The first preview is torn down and its session drained so the second preview creates the
        // only session.
        first.pause().stop().destroy();
        waitFor(() -> door.sessions.isEmpty());

        // With the camera's video switch off, the preview shows the camera-closed status instead
        // of playing.
        door.values.put("videoSwitch", "0");
        PreviewActivity second = Robolectric.buildActivity(PreviewActivity.class, tapDevice("Door")).setup().get();
        settle();
        TextView status = second.findViewById(R.id.tv_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(second.getString(R.string.key_preview_status_camera_close), status.getText().toString());
        // no fish-eye ability: no fish-eye panel
        View fishEye = second.findViewById(R.id.fec_main);
        assertTrue(fishEye == null || fishEye.getVisibility() != View.VISIBLE);

        Intent unknown = new Intent(second, PreviewActivity.class).putExtra("intent_device_uid", "UIDNONE0000");
        // An intent for a uid the device list does not know makes the preview finish during
        // `create`.
        assertTrue(Robolectric.buildActivity(PreviewActivity.class, unknown).create().get().isFinishing());
    }

    @Test
    public void aCameraSharedWithoutThePreviewRightStaysStoppedWithTheHint() throws Exception {
        StandinCloud.Account ann = cloud.findAccount("ann@example.com");
        StandinCloud.Account bob = cloud.addAccount("bob@example.com", "secret12");
        cloud.login(ann.email, ann.passwordHash);
        // playback and alarms, no preview
        cloud.shareTo(door.uid, bob.accountId, "3,4", "", "", true);
        cloud.logout();
        int[] code = {1};
        LoginManager.getInstance().loginWithAccount("bob@example.com", "secret12", ret -> code[0] = ret);
        waitFor(() -> code[0] != 1);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        waitFor(() -> DeviceList.getDevice(door.uid) != null);
        Intent intent = new Intent(main, PreviewActivity.class).putExtra("intent_device_uid", door.uid)
                .putExtra("intent_device_channel_num", 1);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        layout(activity);
        settle();
        // Without the preview right, the player does not reach the playing state, and the status
        // shows the unauthorized text.
        assertFalse(playing(door));
        assertEquals(activity.getString(R.string.key_ret_auth_unauthorized),
                ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void snapshotWritesAPictureTheAlbumListsButNotWhileStopped() {
        PreviewActivity activity = openPlaying();
        // The play button toggles: this tap stops playback, so the following snapshot must not
        // write a picture.
        click(activity, R.id.iv_play);
        assertFalse(playing(door));
        click(activity, R.id.iv_snapshot);
        assertEquals(0, files(SDKVariates.ALBUM_PATH).length);

        click(activity, R.id.iv_play);
        waitFor(() -> playing(door));
        click(activity, R.id.iv_snapshot);
        File[] pictures = files(SDKVariates.ALBUM_PATH);
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].getName().endsWith(".jpg"));
        assertEquals(activity.getString(R.string.key_picture_save_hint), ShadowToast.getTextOfLatestToast());
        // The album manager is read directly to check that it lists the new file, with media type
        // 0 for a picture.
        GalleryItem item = new AlbumFileManager().loadItems().blockingFirst().get(0);
        assertEquals(pictures[0].getAbsolutePath(), item.getUrl());
        assertEquals(0, item.getMediaType());
    }

    @Test
    public void recordingSavesAVideoAndIsRefusedAtTwoFramesASecond() {
        PreviewActivity activity = openPlaying();
        click(activity, R.id.iv_record);
        settle();
        // The second tap on the record button ends the recording the first one started, leaving
        // one `.mp4` in the video folder.
        click(activity, R.id.iv_record);
        File[] videos = files(SDKVariates.VIDEO_PATH);
        assertEquals(1, videos.length);
        assertTrue(videos[0].getName().endsWith(".mp4"));
        assertEquals(activity.getString(R.string.key_record_save_hint), ShadowToast.getTextOfLatestToast());

        // The first preview is finished before the camera's frame rate is lowered to 2, so the
        // second preview plays at that rate.
        activity.finish();
        door.values.put("fps", "2");
        PreviewActivity second = openPlaying();
        click(second, R.id.iv_record);
        assertEquals(second.getString(R.string.key_record_fail_fps_hint), ShadowToast.getTextOfLatestToast());
        // A refused recording shows the frame-rate hint, and the player is left not recording.
        assertFalse(player(door).isRecording());
    }

    private static void touch(View view, int action) {
        // The event sits at (5, 5) inside the view and is recycled once dispatched. The following
        // settle lets the action reach the player.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 5, 5, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        settle();
    }

    @Test
    public void listenAndPushToTalkReachTheCameraButTalkNotDuringAPhoneCall() {
        PreviewActivity activity = openPlaying();
        settle();
        // The starting listen state is read rather than assumed, so the test checks two toggles
        // away from it and back.
        boolean listening = player(door).isListening();
        click(activity, R.id.iv_voice);
        waitFor(() -> player(door).isListening() != listening);
        assertEquals(!listening, player(door).isListening());
        click(activity, R.id.iv_voice);
        waitFor(() -> player(door).isListening() == listening);
        assertEquals(listening, player(door).isListening());

        click(activity, R.id.iv_talk);
        View talking = activity.findViewById(R.id.iv_talking);
        assertNotNull(talking);
        touch(talking, MotionEvent.ACTION_DOWN);
        assertTrue(player(door).isTalking());
        // While the button is held, the camera records this player as the one talking.
        assertEquals(player(door), door.talkOwner);
        touch(talking, MotionEvent.ACTION_UP);
        assertFalse(player(door).isTalking());

        // Marks a phone call as active on the presenter; pressing to talk after that must leave
        // talk off and toast the calling hint.
        activity.getPresenter().setPhoneCalling(true);
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        touch(talking, MotionEvent.ACTION_DOWN);
        assertFalse(player(door).isTalking());
        assertEquals(activity.getString(R.string.key_is_phone_calling), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ptzWheelMovesTheCameraPresetsAreAddedVisitedAndDeletedButABlankNameAddsNothing() throws Exception {
        StandinCgiServer.serve(door);
        PreviewActivity activity = openPlaying();
        click(activity, R.id.iv_ptz);
        View wheel = activity.findViewById(R.id.iv_wheel);
        assertNotNull(wheel);
        // With zero measure specs, the wheel's layout parameters supply the width used to place
        // the touch at the top centre.
        wheel.measure(0, 0);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, wheel.getLayoutParams().width / 2f, 2, 0);
        wheel.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, wheel.getLayoutParams().width / 2f, 2, 0);
        wheel.dispatchTouchEvent(up);
        settle();
        // Press and release each add one entry to the PTZ log; the second entry, from the release,
        // carries `:4:`.
        assertEquals(2, door.ptzLog.size());
        assertTrue(door.ptzLog.get(1).contains(":4:"));

        click(activity, R.id.iv_ptz_preset);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // Adding with the name field blank keeps the dialog open and sends no preset to the
        // camera.
        dialog.findViewById(R.id.bt_ptz_preset_add).performClick();
        assertTrue(dialog.isShowing());
        assertTrue(door.ptzPresets.isEmpty());

        ((EditText) dialog.findViewById(R.id.et_ptz_preset_name)).setText("Gate");
        dialog.findViewById(R.id.bt_ptz_preset_add).performClick();
        waitFor(() -> !door.ptzPresets.isEmpty());
        assertFalse(dialog.isShowing());
        assertTrue(door.ptzPresets.containsValue("Gate"));

        // the preset list: a tap turns the camera to it; edit, all, delete removes it
        click(activity, R.id.tv_preset_hint);
        RecyclerView presets = activity.findViewById(R.id.list_ptz_preset_image);
        waitFor(() -> presets.getAdapter() != null && presets.getAdapter().getItemCount() == 1);
        layout(activity);
        // Tapping the only row sends a preset move, which shows up in the camera's PTZ log.
        presets.getChildAt(0).performClick();
        waitFor(() -> door.ptzLog.toString().contains("preset:"));
        assertTrue(door.ptzLog.toString().contains("preset:"));
        // Edit mode, select all, then delete removes every preset from the camera.
        click(activity, R.id.iv_edit);
        click(activity, R.id.iv_all);
        click(activity, R.id.iv_delete);
        waitFor(() -> door.ptzPresets.isEmpty());
        assertTrue(door.ptzPresets.isEmpty());
        StandinCgiServer.stop(door);
    }

    @Test
    public void ptzWheelStopsTheCameraWhenTheTouchIsCancelled() {
        PreviewActivity activity = openPlaying();
        click(activity, R.id.iv_ptz);
        View wheel = activity.findViewById(R.id.iv_wheel);
        assertNotNull(wheel);
        float x = wheel.getLayoutParams().width / 2f;
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 2, 0);
        wheel.dispatchTouchEvent(down);
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, x, 2, 0);
        // A cancelled touch writes the same second entry as a release, so the camera stops either
        // way.
        wheel.dispatchTouchEvent(cancel);
        settle();
        assertEquals(2, door.ptzLog.size());
        assertTrue(door.ptzLog.get(1).contains(":4:"));
    }

    @Test
    public void fishEyePanelSetsTheViewAndTheMount() {
        // The fish-eye panel needs both the camera's fish-eye flag and ability bit 26. The earlier
        // test, with neither, shows no panel.
        door.fishEye = true;
        door.ability = ability(2, 3, 9, 10, 26);
        PreviewActivity activity = openPlaying();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fec_main).getVisibility());
        click(activity, R.id.iv_fish_bowl);
        // Each panel button sets the player's view mode or mount type directly, as the asserts
        // show.
        assertEquals(EapilSingleFishPlayerType.SINGLEFISH_BOWL_MODE, player(door).getFishEyesPlayerType());
        click(activity, R.id.iv_fish_wall_install);
        assertEquals(QvPlayParams.PLAYFIXTYPEOFWALLINSTALL, player(door).getFishEyesFixType());
    }

    @Test
    public void unlockReachesTheLockWithItsPasswordButNotWithoutTheAbility() {
        // Bit 16 gives the camera the unlock ability; one lock on channel 1 and the password 1234
        // let an unlock succeed.
        door.ability = ability(2, 3, 9, 10, 16);
        door.locksPerChannel.put(1, 1);
        door.unlockPassword = "1234";
        PreviewActivity activity = openPlaying();
        // no-password mode shows just the locks and sends the stored factory code, which the lock refuses: the dialog asks
        click(activity, R.id.iv_unlock);
        layout(activity);
        View lock = activity.findViewById(R.id.iv_unlock1);
        assertTrue(lock.isShown() && lock.getHeight() > 0);
        lock.performClick();
        settle();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        // Nothing is logged until the password is typed into the dialog and confirmed.
        assertTrue(door.unlockLog.isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.my_dialog_edit)).setText("1234");
        dialog.findViewById(R.id.yes).performClick();
        waitFor(() -> !door.unlockLog.isEmpty());
        // The log entry is written as channel and lock number, giving `[1:1]` for the first lock
        // on channel 1.
        assertEquals("[1:1]", door.unlockLog.toString());

        activity.finish();
        // The same camera object, and so its earlier unlock log, is kept; without bit 16 there is
        // no unlock button.
        door.ability = ability(2, 3, 9, 10);
        PreviewActivity plain = openPlaying();
        assertNull(plain.findViewById(R.id.iv_unlock));
        // Calling the presenter directly must be refused with the not-supported toast, leaving the
        // log at its one earlier entry.
        plain.getPresenter().unlock(1, "1234", false);
        assertEquals(plain.getString(R.string.key_device_feature_not_support), ShadowToast.getTextOfLatestToast());
        assertEquals(1, door.unlockLog.size());
    }

    @Test
    public void allChannelsOfARecorderPlayInAGrid() {
        // A recorder with four channels and device model 3 is bound beside the door camera.
        StandinCamera nvr = cloud.addCamera("UIDNVR00003", "ABCDEF").setChannelCount(4).setOnline(true);
        nvr.authCode = "XYZ789";
        nvr.deviceModel = 3;
        cloud.bindCamera("ann@example.com", nvr.uid, "Recorder");
        // the row's "all channels" opens channel 0: every channel of the device
        Intent intent = tapRow("Recorder", R.id.ll_channel_all, () -> {
        });
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("intent_device_channel_num", -1));
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        layout(activity);
        // Channel 0 opens a session per channel, so the test waits for all four and then checks
        // that each one is playing.
        waitFor(() -> nvr.sessions.size() == 4);
        assertEquals(4, nvr.sessions.size());
        for (StandinCamera.Session session : nvr.sessions) {
            assertEquals(4, ((QvPlayerCore) session).getPlayerState());
        }
        // The grid plays inside the preview itself, so no other activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
