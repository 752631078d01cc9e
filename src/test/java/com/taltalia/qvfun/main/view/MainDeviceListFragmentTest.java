/*
 * Robolectric tests drive the main tab activity's device list against a StandinCloud account
 * holding an online camera (Door) and an offline one (Yard). Each test logs in through
 * LoginManager, builds MainTabActivity, and polls with waitFor until the list shows the expected
 * rows. Only then does it tap views and check started intents, toasts, dialogs and the camera
 * objects' recorded state. setUp resets the cloud and the app's static session and device cache
 * first, so no test sees another's accounts or cached devices. The row, icon and shortcut helpers
 * re-lay out the RecyclerView on every call, so they always search the current rows.
 */
package com.taltalia.qvfun.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.device.control.SdkManager;

import com.taltalia.core.QvCore;
import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.qvfun.device.manage.view.DeviceConfigActivity;
import com.taltalia.qvfun.device.manage.view.DeviceControlActivity;
import com.taltalia.qvfun.device.manage.view.DeviceRoomActivity;
import com.taltalia.qvfun.publico.common.AppConstants;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.manager.LoginManager;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.thomson.athomesecurity.R;

import standin.http.StandinCgiServer;
import standin.http.StandinHttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The device tab against the stand-in cloud: an account with a camera on line (Door) and one off
 * line (Yard).
 */
@RunWith(RobolectricTestRunner.class)
public class MainDeviceListFragmentTest {
    /**
     * Reassigned in every setUp; door and yard are the two cameras bound to the account there.
     */
    private StandinCloud cloud;
    private StandinCamera door;
    private StandinCamera yard;

    @Before
    public void setUp() {
        // StandinCloud is a process-wide singleton, so reset clears whatever the previous test
        // added before this test builds its own account.
        cloud = StandinCloud.getInstance();
        cloud.reset();
        cloud.addAccount("ann@example.com", "secret12");
        // addCamera returns the camera, so setOnline chains on it; Door starts online and Yard
        // offline, which the icon assertions below rely on.
        door = cloud.addCamera("UIDDOOR0001", "ABCDEF").setOnline(true);
        yard = cloud.addCamera("UIDYARD0002", "GHIJKL").setOnline(false);
        cloud.bindCamera("ann@example.com", door.uid, "Door");
        cloud.bindCamera("ann@example.com", yard.uid, "Yard");
        AppSettings.getInstance().setAap2(true);
        // The app keeps these in static fields, which outlive one test: back to account mode.
        UserSession.setAuthMode(0);
        // SdkManager holds its own auth mode besides UserSession's, so both are reset to 0 to
        // match.
        SdkManager.getInstance().setAuthMode(0);
        UserSession.remoteFlag = false;
        // DeviceList.mList is a static cache of devices; clearing it makes every row come from
        // this test's login and not from an earlier test.
        DeviceList.mList.clear();
    }

    /**
     * Polls done up to 300 times. Each round advances the main looper's clock by 100 ms and sleeps
     * 20 ms of real time, so background work can post its results. The worst case is 30 s of
     * looper time and 6 s of real sleep. On timeout it returns without failing, and the caller's
     * assertion reports it.
     */
    private static void waitFor(BooleanSupplier done) {
        // done is checked before each round, so a condition that is already true costs no looper
        // time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Wrapped as unchecked so callers need not declare InterruptedException.
                throw new IllegalStateException(e);
            }
        }
        // One last idle runs anything posted by the step that made done true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in to Ann's account and opens the main tabs, which show the device tab. */
    private MainTabActivity openLoggedIn() {
        return openLoggedIn(2);
    }

    /**
     * The code starts at 1, a value the callback replaces, so waitFor stops once login answers. 0
     * is the expected success code. A one-element array is used because the lambda can only
     * capture an effectively final holder.
     */
    private MainTabActivity openLoggedIn(int rows) {
        int[] code = {1};
        LoginManager.getInstance().loginWithAccount("ann@example.com", "secret12", ret -> code[0] = ret);
        waitFor(() -> code[0] != 1);
        assertEquals(0, code[0]);
        // setup() takes the activity through create, start and resume. The wait then holds until
        // the list shows the given number of rows, which openLoggedIn() sets to 2 for Door and
        // Yard.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        waitFor(() -> rows(main) == rows);
        return main;
    }

    /**
     * The fragment is registered under its class name as tag; the cast fails if another fragment
     * holds that tag.
     */
    private static MainDeviceListFragment fragment(MainTabActivity main) {
        return (MainDeviceListFragment) main.getSupportFragmentManager()
                .findFragmentByTag(MainDeviceListFragment.class.getName());
    }

    /**
     * Measuring and laying out at exactly 480 by 2400 pixels on each call makes the child views
     * match the adapter's current data before anything counts or searches them.
     */
    private static RecyclerView list(MainTabActivity main) {
        RecyclerView rv = main.findViewById(R.id.rv_device_list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2400);
        return rv;
    }

    /**
     * Counts the laid-out children, so a row beyond the 2400-pixel height would not be counted
     * even though the adapter holds it.
     */
    private static int rows(MainTabActivity main) {
        return list(main).getChildCount();
    }

    /** The row showing this device name, or null. */
    private static View row(MainTabActivity main, String name) {
        // Returns the first row whose name text equals the given name exactly, since contentEquals
        // compares whole contents.
        RecyclerView rv = list(main);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.tv_device_name);
            if (tv != null && name.contentEquals(tv.getText())) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    private static int icon(View row) {
        // getCreatedFromResId gives the drawable resource the ImageView was set from, so tests
        // compare resource ids and not bitmaps.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_online_p2p)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsTheAccountsDevicesAndEmptyWhenNotLoggedIn() {
        // A third bound camera with four channels, hence openLoggedIn(3).
        StandinCamera nvr = cloud.addCamera("UIDNVR00003", "STUVWX").setChannelCount(4).setOnline(true);
        cloud.bindCamera("ann@example.com", nvr.uid, "Recorder");
        MainTabActivity main = openLoggedIn(3);
        assertNotNull(row(main, "Door"));
        assertNotNull(row(main, "Yard"));
        // The recorder is one card holding its four channels; a channel opens its preview.
        View recorder = row(main, "Recorder");
        assertEquals("4", ((TextView) recorder.findViewById(R.id.tv_channel_number)).getText().toString());
        RecyclerView channels = recorder.findViewById(R.id.rv_xvr_list);
        assertEquals(4, channels.getAdapter().getItemCount());
        // The inner channel list gets its own wide layout, so the holder at adapter position 1
        // exists before it is clicked.
        channels.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        channels.layout(0, 0, 2000, 400);
        channels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_vsu_cover).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(nvr.uid, preview.getStringExtra("intent_device_uid"));
        // Adapter position 1 is expected to open channel 2, so channels count from 1: position 0
        // would be channel 1.
        assertEquals(2, preview.getIntExtra("intent_device_channel_num", -1));

        cloud.logout(); // the cloud answers -10005 from now on
        // Reloads the list after the cloud has logged out. The list must end empty, and the null
        // toast check shows the error was not toasted.
        fragment(main).initData2();
        waitFor(() -> rows(main) == 0);
        assertEquals(0, rows(main));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullRefreshReplacesTheCacheAndAWaitingShareIsOffered() throws Exception {
        StandinHttpServer.start(); // the cloud's share commands
        // Bob's camera, shared with Ann and waiting for her answer.
        StandinCloud.Account bob = cloud.addAccount("bob@example.com", "secret34");
        StandinCamera gate = cloud.addCamera("UIDGATE0003", "MNOPQR").setOnline(true);
        cloud.bindCamera("bob@example.com", gate.uid, "Gate");
        // The share is made while logged in as the second account, then that session is closed so
        // the app's own login as the first account starts fresh.
        cloud.login("bob@example.com", bob.passwordHash);
        cloud.shareTo(gate.uid, cloud.findAccount("ann@example.com").accountId, null, null, null, false);
        cloud.logout();
        MainTabActivity main = openLoggedIn();
        // The pending share is offered as a dialog after login, and the shared camera stays off
        // the list until it is accepted.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertNull(row(main, "Gate"));

        cloud.unbind(yard.uid);
        SwipeRefreshLayout pull = main.findViewById(R.id.srl_device_list);
        // SwipeRefreshLayout gives no public way to fire its listener, so reflection reads the
        // private mListener field and calls onRefresh as a pull would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        // Yard was unbound in the cloud, so the refresh must leave one row. Checking DeviceList as
        // well shows the cache is replaced, not merged.
        waitFor(() -> rows(main) == 1);
        assertNotNull(row(main, "Door"));
        assertNull(row(main, "Yard"));
        assertNull(DeviceList.getDevice(yard.uid));

        // Accepting the offer must bring the shared camera into the list without another manual
        // refresh.
        offer.findViewById(R.id.yes).performClick();
        waitFor(() -> row(main, "Gate") != null);
        assertNotNull(row(main, "Gate"));
    }

    @Test
    public void rowsShowOnlineStateAndFollowIt() {
        MainTabActivity main = openLoggedIn();
        assertEquals(R.drawable.device_status_p2p_online, icon(row(main, "Door")));
        assertEquals(View.GONE, row(main, "Door").findViewById(R.id.tv_hint).getVisibility());
        assertEquals(R.drawable.device_status_offline_all, icon(row(main, "Yard")));
        TextView hint = row(main, "Yard").findViewById(R.id.tv_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(main.getString(R.string.key_offline), hint.getText().toString());

        // No refresh is triggered here: the row changes only when the app picks up the camera's
        // new state on its own.
        yard.setOnline(true);
        waitFor(() -> icon(row(main, "Yard")) == R.drawable.device_status_p2p_online);
        assertEquals(R.drawable.device_status_p2p_online, icon(row(main, "Yard")));
        assertEquals(View.GONE, row(main, "Yard").findViewById(R.id.tv_hint).getVisibility());
    }

    @Test
    public void turningThePhoneLeavesOneStatusListenerForTheTab() {
        // The same login as openLoggedIn, but the ActivityController is kept so the activity can
        // be recreated.
        int[] code = {1};
        LoginManager.getInstance().loginWithAccount("ann@example.com", "secret12", ret -> code[0] = ret);
        waitFor(() -> code[0] != 1);
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        waitFor(() -> rows(tabs.get()) == 2);
        // The private onlineListeners list of QvCore is read once and its size checked again
        // later, so both reads see the same list.
        List<?> listeners = ReflectionHelpers.getField(QvCore.getInstance(), "onlineListeners");
        int shown = listeners.size();

        // recreate destroys and rebuilds the activity as a rotation would; an equal count means
        // the old fragment's listener was removed when the new one added its own.
        tabs.recreate();
        waitFor(() -> rows(tabs.get()) == 2);
        assertEquals(shown, listeners.size());
    }

    @Test
    public void tapOpensPreviewAndUnboundRowAsksThePasswordFirst() throws Exception {
        MainTabActivity main = openLoggedIn();
        row(main, "Door").findViewById(R.id.iv_cover).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(AppConstants.previewActivityClass.getName(), preview.getComponent().getClassName());
        assertEquals(door.uid, preview.getStringExtra("intent_device_uid"));
        // A single-channel camera's preview opens on channel 1.
        assertEquals(1, preview.getIntExtra("intent_device_channel_num", -1));

        // A camera added on the LAN and not yet bound to the account.
        StandinCamera gate = cloud.addCamera("UIDGATE0003", "MNOPQR").setOnline(true);
        // Only the cid and name are set, and the device goes straight into the cache, so the cloud
        // binding never lists it.
        Device unbound = new Device();
        unbound.setCid(gate.uid);
        unbound.setDeviceName("Gate");
        DeviceList.deviceAdd(unbound);
        waitFor(() -> row(main, "Gate") != null);
        Thread.sleep(1600); // a row drops a second tap within 1.5 s
        row(main, "Gate").findViewById(R.id.iv_cover).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes).performClick(); // nothing typed: the dialog stays
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.my_dialog_edit)).setText("WRONG1");
        dialog.findViewById(R.id.yes).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(DeviceManager.getInstance().getMessageByCode(StandinCloud.ERR_DEVICE_AUTH),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void unlockShortcutToastsTheResult() {
        door.deviceModel = 1;
        door.ability = "000010000008"; // abilities 16 (unlock) and 47 (sub-devices)
        door.locksPerChannel.put(1, 1); // listed by the cloud at device level
        door.locksPerChannel.put(0, 1); // a device-level lock is opened as channel 0
        // Sub-devices are fetched from auth version 2 on; nothing in the start sets it yet.
        SdkManager.getInstance().setAuthVersionCode(2);
        MainTabActivity main = openLoggedIn();
        // Sub-device shortcuts load after the row appears, so the wait is for the shortcut itself.
        waitFor(() -> shortcut(main, "Lock 1") != null);
        shortcut(main, "Lock 1").performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.key_unlock_success), ShadowToast.getTextOfLatestToast());
        // Each unlock adds one channel:lock entry to unlockLog, so one entry means exactly one
        // open.
        assertEquals("[0:1]", door.unlockLog.toString());

        // The lock now wants a password: -10028 asks for it, and the right one opens the lock.
        door.unlockPassword = "2468";
        // Clearing toasts makes the next wait see only the toast from this tap, not the earlier
        // success.
        ShadowToast.reset();
        shortcut(main, "Lock 1").performClick();
        // The wait also requires the password field, so any dialog without one does not end it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_edit) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.my_dialog_edit)).setText("2468");
        ask.findViewById(R.id.yes).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.key_unlock_success), ShadowToast.getTextOfLatestToast());
        // Only two entries after three taps: the attempt refused for the password left no entry.
        assertEquals("[0:1, 0:1]", door.unlockLog.toString());

        // The camera has no such lock any more: -4 from the camera, shown as an error.
        door.locksPerChannel.clear();
        ShadowToast.reset();
        shortcut(main, "Lock 1").performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The expected text is whatever getMessageByCode gives for -10029.
        assertEquals(DeviceManager.getInstance().getMessageByCode(-10029), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alarmShortcutArmsAndDisarmsTheAlarmOnTheCamera() throws Exception {
        door.deviceModel = 1;
        door.ability = "000000000008"; // ability 47 (sub-devices)
        door.alarms.add("Hall alarm");
        // The camera is served over the CGI server, which records the values the app writes in
        // door.values.
        StandinCgiServer.serve(door);
        SdkManager.getInstance().setAuthVersionCode(2);
        MainTabActivity main = openLoggedIn();
        waitFor(() -> shortcut(main, "Hall alarm") != null);
        shortcut(main, "Hall alarm").performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.key_shortcut_alarm_on), ShadowToast.getTextOfLatestToast());
        // The first button arms the alarm, stored under the key "alarm.", the camera uid and
        // "-A1"; the second button below writes "0" to the same key.
        assertEquals("1", door.values.get("alarm." + door.uid + "-A1"));

        ShadowToast.reset();
        shortcut(main, "Hall alarm", R.id.iv_function2).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.key_shortcut_alarm_off), ShadowToast.getTextOfLatestToast());
        assertEquals("0", door.values.get("alarm." + door.uid + "-A1"));
        // Channel 1 must still be named CH1 after both toggles.
        assertEquals("CH1", door.getChannelName(1));
    }

    @Test
    public void elevatorShortcutCallsTheFloorAndTheSwitchRowOpensTheRooms() throws Exception {
        door.deviceModel = 1;
        door.ability = "000000000008"; // ability 47 (sub-devices)
        door.elevators.add("Lift");
        door.smartSwitches.add("Switches");
        StandinCgiServer.serve(door);
        SdkManager.getInstance().setAuthVersionCode(2);
        MainTabActivity main = openLoggedIn();
        waitFor(() -> shortcut(main, "Lift") != null);
        shortcut(main, "Lift").performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.key_shortcut_call_elevator_success), ShadowToast.getTextOfLatestToast());
        // The call is recorded as elevator.floor set to "1".
        assertEquals("1", door.values.get("elevator.floor"));

        // Door's settings, then its control panel: the smart-switch row shows and opens the rooms.
        row(main, "Door").findViewById(R.id.iv_setting).performClick();
        // Each screen is built from the intent the previous one recorded as started: settings from
        // the row's setting icon, then the control panel from the settings entry.
        DeviceConfigActivity settings = Robolectric.buildActivity(DeviceConfigActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.ov_device_control).performClick();
        DeviceControlActivity panel = Robolectric.buildActivity(DeviceControlActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The smart-switch row is shown only once the panel has loaded the sub-devices, hence the
        // wait.
        waitFor(() -> panel.findViewById(R.id.ov_smart_switch).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.ov_smart_switch).getVisibility());
        panel.findViewById(R.id.ov_smart_switch).performClick();
        assertEquals(DeviceRoomActivity.class.getName(),
                shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBatteryCameraShowsItsBatteryOnItsRow() throws Exception {
        door.ability = "00000000000000001"; // ability 64 (battery)
        door.batteryDevice = true;
        // At level 35 the row is expected to show icon_device_batter_3; the wait covers the
        // battery state arriving after the row is drawn.
        door.batteryLevel = 35;
        StandinCgiServer.serve(door);
        MainTabActivity main = openLoggedIn();
        waitFor(() -> row(main, "Door").findViewById(R.id.iv_batter).getVisibility() == View.VISIBLE);
        ImageView battery = row(main, "Door").findViewById(R.id.iv_batter);
        assertEquals(View.VISIBLE, battery.getVisibility());
        assertEquals(R.drawable.icon_device_batter_3, shadowOf(battery.getDrawable()).getCreatedFromResId());
    }

    /** The first shortcut button of the Door row's sub-device with this name. */
    private static View shortcut(MainTabActivity main, String name) {
        // Uses the first shortcut button; alarms also have a second one, reached through the
        // three-argument form.
        return shortcut(main, name, R.id.iv_function1);
    }

    private static View shortcut(MainTabActivity main, String name, int button) {
        // Searches only the Door row's sub-device list, by exact name. It returns null when
        // nothing matches, so waitFor can keep polling until the shortcut appears.
        RecyclerView subs = row(main, "Door").findViewById(R.id.rv_attachment_list);
        for (int i = 0; i < subs.getChildCount(); i++) {
            if (name.contentEquals(((TextView) subs.getChildAt(i).findViewById(R.id.tv_name)).getText())) {
                return subs.getChildAt(i).findViewById(button);
            }
        }
        return null;
    }
}
