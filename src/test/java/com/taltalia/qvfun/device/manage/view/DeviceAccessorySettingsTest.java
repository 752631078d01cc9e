/*
 * Covers the accessory screens of one camera: lamp brightness, rooms and smart switches, unlock
 * options, unlock QR codes, sub-devices, smart lamps, and light time and plans. Each test builds a
 * camera with the statically imported SettingsStand.camera, logs in, and opens a screen. It then
 * acts on views or presenter calls and checks both the app's Device model and what the camera
 * stored in its objects or values maps. hallKeys and lightSettings seed camera data before login
 * so the app loads it on opening. next() turns the last started intent into a running activity, so
 * screens are reached in the order the app launches them.
 */
package com.taltalia.qvfun.device.manage.view;

import static com.taltalia.qvfun.device.manage.view.SettingsStand.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.device.model.LightPlan;

import com.google.gson.Gson;
import com.taltalia.core.standin.StandinCamera;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.thomson.athomesecurity.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Lamps, smart switches, unlock and sub-devices of one camera, against a stand-in camera on line.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAccessorySettingsTest {

    @Test
    public void lampsTheCameraLacksHaveTheirBrightnessDisabled() throws Exception {
        camera();
        login();
        DeviceLightBrightnessActivity lights = open(DeviceLightBrightnessActivity.class, 0);
        assertFalse(lights.findViewById(R.id.sb_first_light).isEnabled());
        assertFalse(lights.findViewById(R.id.sb_second_light).isEnabled());
    }

    @Test
    public void roomsAreAddedAndAnEmptyNameIsRefused() throws Exception {
        camera();
        Device device = login();
        DeviceRoomActivity rooms = open(DeviceRoomActivity.class, 0);
        click(rooms, R.id.btn_add);
        // A single space must count as an empty name: the no-name toast appears and no room is
        // created.
        answerDialog(" ");
        assertEquals(rooms.getString(R.string.key_no_name_hint), toast());
        click(rooms, R.id.btn_add);
        answerDialog("Kitchen");
        // The switch info may still be null right after the add, so the wait checks it before
        // reading the list, and get(0) runs only on a non-empty list.
        waitFor(() -> device.getSmartSwitchInfo() != null && !device.getSmartSwitchInfo().getRoomList().isEmpty());
        assertEquals("Kitchen", device.getSmartSwitchInfo().getRoomList().get(0).getName());
    }

    @Test
    public void aSwitchIsPairedIntoTheRoomAndNamedWithItsKeys() throws Exception {
        StandinCamera cam = camera();
        Device device = login();
        DeviceRoomActivity rooms = open(DeviceRoomActivity.class, 0);
        click(rooms, R.id.btn_add);
        answerDialog("Hall");
        waitFor(() -> device.getSmartSwitchInfo() != null && !device.getSmartSwitchInfo().getRoomList().isEmpty());
        // The switch screen takes the room's number, not its list index, as intent_room_info.
        int room = device.getSmartSwitchInfo().getRoomList().get(0).getNumber();
        android.content.Intent intent = new android.content.Intent().putExtra("intent_device_uid", UID).putExtra("intent_room_info", room);
        DeviceSmartSwitchActivity switches = org.robolectric.Robolectric.buildActivity(DeviceSmartSwitchActivity.class, intent).setup().get();
        // One press of add must pair exactly one switch into that room.
        click(switches, R.id.btn_add);
        waitFor(() -> !device.getSmartSwitchInfo().getRoom(room).getSwitchList().isEmpty());
        assertEquals(1, device.getSmartSwitchInfo().getRoom(room).getSwitchList().size());
        // After pairing, the app launches the rename screen, which next() builds from that started
        // intent.
        DeviceModifySmartSwitchNameActivity names = next(switches, DeviceModifySmartSwitchNameActivity.class);
        EditText name = names.findViewById(R.id.et_switch_name);
        // An empty name must be refused with the no-name hint before anything is sent.
        name.setText("");
        click(names, R.id.bt_save);
        assertEquals(names.getString(R.string.key_no_name_hint), toast());
        name.setText("Porch");
        click(names, R.id.bt_save);
        waitFor(names::isFinishing);
        // The name is matched with its quotes, so it must appear as a whole JSON string in what
        // the camera stored under json:switches.
        assertTrue(String.valueOf(cam.objects.get("json:switches")).contains("\"Porch\""));
    }

    @Test
    public void noPasswordUnlockGoesOnWithoutTheCamera() throws Exception {
        camera(16);
        Device device = login();
        // The model is set up by hand. The asserts come straight after the click with no waitFor,
        // so the switch and the cleared password must change on the main thread without waiting
        // for a camera reply.
        device.setUnlockPassword("123456");
        device.setDeviceSwitchStateNoPasswordUnlock(false);
        DeviceUnlockSettingActivity unlock = open(DeviceUnlockSettingActivity.class, 0);
        click(unlock, R.id.ov_no_password_unlock);
        assertTrue(device.isDeviceSwitchStateNoPasswordUnlock());
        assertEquals("", device.getUnlockPassword());
    }

    @Test
    public void noPasswordUnlockGoesOffOnceTheCameraNoLongerTakesTheDefaultCode() throws Exception {
        StandinCamera cam = camera(16, 27);
        // The camera holds the factory code in encoded form. The asserts after login require the
        // device to report the plain code with the no-password switch on.
        cam.unlockPassword = com.taltalia.publico.utils.QvEncrypt.EncodeDevicePassword(cam.factoryAuthCode);
        Device device = login();
        assertEquals(cam.factoryAuthCode, device.getUnlockPassword());
        assertTrue(device.isDeviceSwitchStateNoPasswordUnlock());
        DeviceUnlockSettingActivity unlock = open(DeviceUnlockSettingActivity.class, 0);
        click(unlock, R.id.ov_no_password_unlock);
        // While the camera still takes the default code, turning the option off asks for
        // confirmation. Confirming opens the code-change screen and leaves the switch on.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        answerDialog(null);
        assertEquals(DeviceVerificationCodeModifyActivity.class.getName(),
                shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(device.isDeviceSwitchStateNoPasswordUnlock());
        // Once the camera's password no longer matches the default code, the same click turns the
        // switch off and clears the stored password.
        cam.unlockPassword = "999999";
        click(unlock, R.id.ov_no_password_unlock);
        waitFor(() -> !device.isDeviceSwitchStateNoPasswordUnlock());
        assertFalse(device.isDeviceSwitchStateNoPasswordUnlock());
        assertEquals("", device.getUnlockPassword());
    }

    /** Room 1 "Hall" with switch 1 "S1" of two keys, both off. */
    private static final String HALL = "{\"roomList\":[{\"number\":1,\"name\":\"Hall\",\"switchList\":[{\"number\":1,"
            + "\"name\":\"S1\",\"online\":true,\"switchChannelTotal\":2,\"switchChannelList\":[{\"number\":0,"
            + "\"name\":\"Key 1\",\"state\":false},{\"number\":1,\"name\":\"Key 2\",\"state\":false}]}]}]}";

    @Test
    public void aRefusedSwitchRenameBringsTheOldNameBack() throws Exception {
        StandinCamera cam = camera();
        // HALL is stored on the camera before login, so the room screen loads it on opening.
        cam.objects.put("json:switches", HALL);
        Device device = login();
        open(DeviceRoomActivity.class, 0);
        waitFor(() -> device.getSmartSwitchInfo() != null);
        Intent intent = new Intent().putExtra("intent_device_uid", UID).putExtra("intent_room_info", 1);
        DeviceSmartSwitchActivity switches = Robolectric.buildActivity(DeviceSmartSwitchActivity.class, intent).setup().get();
        RecyclerView list = switches.findViewById(R.id.rv_switch_list);
        waitFor(() -> list.getChildCount() > 0);
        // The same title-bar button is pressed twice: first so that the row's name can be edited,
        // then to send the edit.
        View save = ((CommonTitleBar) switches.findViewById(R.id.publico_titlebar)).getRightImageButton();
        save.performClick();
        idle();
        ((EditText) list.getChildAt(0).findViewById(R.id.et_name)).setText("Gate");
        // Typing alone changes the name in the cached SmartSwitchInfo before anything is sent.
        // That is what makes the rollback below visible.
        assertEquals("Gate", device.getSmartSwitchInfo().getSwitch(1, 1).getName());
        // With the camera offline the save fails. The cache must go back to S1, and the camera's
        // JSON must still hold S1.
        cam.setOnline(false);
        save.performClick();
        waitFor(() -> toast() != null);
        assertEquals("S1", device.getSmartSwitchInfo().getSwitch(1, 1).getName());
        assertTrue(String.valueOf(cam.objects.get("json:switches")).contains("\"S1\""));
    }

    /** Logs in with the HALL switches on the camera and opens the keys of room 1's first switch once they are loaded. */
    private static DeviceSmartSwitchChannelActivity hallKeys(StandinCamera cam) throws Exception {
        cam.objects.put("json:switches", HALL);
        Device device = login();
        open(DeviceRoomActivity.class, 0);
        waitFor(() -> device.getSmartSwitchInfo() != null);
        // Room 1 and switch 1 match the numbers in HALL.
        Intent intent = new Intent().putExtra("intent_device_uid", UID).putExtra("intent_room_info", 1)
                .putExtra("intent_room_switch_info", 1);
        DeviceSmartSwitchChannelActivity keys = Robolectric.buildActivity(DeviceSmartSwitchChannelActivity.class, intent).setup().get();
        // The key screen refreshes on opening. Waiting for the SwipeRefreshLayout to stop means
        // the HALL keys are shown before the caller clicks.
        waitFor(() -> !((SwipeRefreshLayout) keys.findViewById(R.id.srl_main)).isRefreshing());
        return keys;
    }

    @Test
    public void aSwitchKeyIsToggledAndAnEmptyKeyNameIsNotSent() throws Exception {
        StandinCamera cam = camera();
        DeviceSmartSwitchChannelActivity keys = hallKeys(cam);
        click(keys, R.id.rl_switch_button_one);
        // Both keys start off in HALL, so any "state":true in the stored JSON shows that the first
        // key was switched on.
        waitFor(() -> String.valueOf(cam.objects.get("json:switches")).contains("\"state\":true"));
        assertTrue(String.valueOf(cam.objects.get("json:switches")).contains("\"state\":true"));
        click(keys, R.id.bt_change_name);
        ((EditText) keys.findViewById(R.id.et_name_two)).setText("");
        click(keys, R.id.bt_save);
        assertEquals(keys.getString(R.string.key_no_name_hint), toast());
        assertTrue(String.valueOf(cam.objects.get("json:switches")).contains("Key 2"));
    }

    @Test
    public void aRoomNameTypedBackToTheOriginalIsNotSent() throws Exception {
        StandinCamera cam = camera();
        cam.objects.put("json:switches", HALL);
        Device device = login();
        DeviceRoomActivity rooms = open(DeviceRoomActivity.class, 0);
        RecyclerView list = rooms.findViewById(R.id.rv_room_list);
        waitFor(() -> device.getSmartSwitchInfo() != null && list.getChildCount() > 0);
        View save = ((CommonTitleBar) rooms.findViewById(R.id.publico_titlebar)).getRightImageButton();
        save.performClick();
        idle();
        EditText name = list.getChildAt(0).findViewById(R.id.et_name);
        // The name is typed to something new and then back to the original. Save must therefore
        // send nothing new: the stored JSON keeps Hall and never contains Hallway.
        name.setText("Hallway");
        name.setText("Hall");
        save.performClick();
        waitFor(SettingsStand::loaded);
        assertTrue(String.valueOf(cam.objects.get("json:switches")).contains("\"Hall\""));
        assertFalse(String.valueOf(cam.objects.get("json:switches")).contains("Hallway"));
    }

    @Test
    public void aKeyNameTypedBackToTheOriginalIsNotSent() throws Exception {
        StandinCamera cam = camera();
        DeviceSmartSwitchChannelActivity keys = hallKeys(cam);
        click(keys, R.id.bt_change_name);
        EditText name = keys.findViewById(R.id.et_name_one);
        // Same check for a key name: typed away and back to Key 1. The camera's JSON and the
        // cached model for room 1, switch 1, channel 0 must both still read Key 1.
        name.setText("Key");
        name.setText("Key 1");
        click(keys, R.id.bt_save);
        waitFor(SettingsStand::loaded);
        assertTrue(String.valueOf(cam.objects.get("json:switches")).contains("\"Key 1\""));
        assertEquals("Key 1", DeviceList.getDevice(UID).getSmartSwitchInfo().getSwitch(1, 1).getSwitchChannelList().get(0).getName());
    }

    @Test
    public void anUnlockQrCodeIsMadeForATickedLockAndRefusedWithoutOne() throws Exception {
        StandinCamera cam = camera(16);
        // The camera is given a lock entry so the QR screen has a lock to offer.
        cam.locksPerChannel.put(1, 1);
        login();
        DeviceUnlockQrCodeActivity qr = open(DeviceUnlockQrCodeActivity.class, 0);
        ((EditText) qr.findViewById(R.id.et_name)).setText("Guest");
        // Saving with a name but no ticked lock is refused, and nothing reaches json:qrcodes.
        click(qr, R.id.bt_save);
        assertEquals(qr.getString(R.string.key_no_select_lock_hint), toast());
        assertNull(cam.objects.get("json:qrcodes"));
        // The presenter is called directly with the channel list after lockTicked has selected its
        // first lock. The share button becoming visible marks a created code.
        qr.getPresenter().createQrCode("Guest", 1, 60, lockTicked(qr));
        waitFor(() -> qr.findViewById(R.id.bt_share).getVisibility() == View.VISIBLE);
        assertTrue(String.valueOf(cam.objects.get("json:qrcodes")).contains("Guest"));
        click(qr, R.id.bt_share);
        android.content.Intent send = shadowOf(qr).getNextStartedActivity().getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(android.content.Intent.ACTION_SEND, send.getAction());
        // After sharing, the album folder must hold exactly one file.
        assertEquals(1, new java.io.File(com.taltalia.publico.common.SDKVariates.ALBUM_PATH).list().length);
        click(qr, R.id.bt_save_image);
        answerDialog(null);
        // The add-success toast from creating the code can still be the latest one, so the wait
        // skips it before the save-success text is expected.
        waitFor(() -> toast() != null && !toast().equals(qr.getString(R.string.key_add_success)));
        assertEquals(qr.getString(R.string.key_save_success), toast());
    }

    /**
     * Reads the activity's private field named channels by reflection and ticks the first lock of
     * the first channel in place, so the activity's own list changes too. It throws if either list
     * is empty.
     */
    private static java.util.List<com.taltalia.qvfun.device.manage.model.bean.LockChannelInfo> lockTicked(DeviceUnlockQrCodeActivity qr) throws Exception {
        java.lang.reflect.Field f = DeviceUnlockQrCodeActivity.class.getDeclaredField("channels");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        java.util.List<com.taltalia.qvfun.device.manage.model.bean.LockChannelInfo> channels =
                (java.util.List<com.taltalia.qvfun.device.manage.model.bean.LockChannelInfo>) f.get(qr);
        channels.get(0).getLockList().get(0).setSelected(true);
        return channels;
    }

    @Test
    public void aSubDeviceIsRenamedOnTheCameraHiddenInTheCloudAndAnUnknownOneIsRefused() throws Exception {
        StandinCamera cam = camera(47);
        cam.locksPerChannel.put(1, 1);
        Device device = login();
        // The attachment info arrives after login, so the sub-device list is read only once it is
        // set.
        waitFor(() -> device.getDeviceServiceAttachmentInfo() != null);
        DeviceSubDeviceActivity subs = open(DeviceSubDeviceActivity.class, 0);
        SubDevice lock = device.getDeviceServiceAttachmentInfo().getSubDeviceList().get(0);
        subs.getPresenter().updateSubDevice(lock, "Gate");
        waitFor(() -> "Gate".equals(lock.getName()));
        assertEquals(subs.getString(R.string.key_modify_name_success), toast());
        // After addSubDevice on an already listed lock, the cloud must mark its code as hidden,
        // which hidden() checks.
        subs.getPresenter().addSubDevice(lock);
        com.taltalia.core.standin.StandinCloud cloud = com.taltalia.core.standin.StandinCloud.getInstance();
        waitFor(() -> hidden(cloud, lock));
        assertTrue(hidden(cloud, lock));
        // A lock whose code the camera does not know. Renaming it must end with the name-exists
        // toast.
        com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo.Lock gone = new com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo.Lock();
        gone.setCode("NOPE");
        SubDevice unknown = new com.taltalia.qvfun.publico.entity.subDevices.SubLock(UID, 1, gone);
        subs.getPresenter().updateSubDevice(unknown, "X");
        waitFor(() -> subs.getString(R.string.key_name_exists).equals(toast()));
        assertEquals(subs.getString(R.string.key_name_exists), toast());
    }

    @Test
    public void aLampIsPairedAndSwitchedAndRefusedCommandsEndCleanly() throws Exception {
        StandinCamera cam = camera();
        login();
        // Primed before the search so that the search adds exactly one lamp to the grid.
        cam.values.put("lamps.pairing", "Porch");
        DeviceFunctionActivity functions = open(DeviceFunctionActivity.class, 0);
        DeviceSmartLampActivity lamps = openFrom(functions, R.id.ov_smart_lamp, DeviceSmartLampActivity.class);
        click(lamps, R.id.bt_search);
        waitFor(() -> lamps.getString(R.string.key_add_success).equals(toast()));
        GridView list = lamps.findViewById(R.id.gv_list);
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the first grid item switches that lamp, and the camera's state value for it
        // must read "2".
        list.performItemClick(null, 0, 0);
        waitFor(() -> "2".equals(cam.values.get("room.0.light.1.state")));
        assertEquals("2", cam.values.get("room.0.light.1.state"));
        // Offline, a search must end with a toast and hide the search-state text. Deleting the
        // lamp in edit mode must fail, leaving it in the grid while loaded() holds.
        cam.setOnline(false);
        ShadowToast.reset();
        click(lamps, R.id.bt_search);
        waitFor(() -> toast() != null);
        assertEquals(View.GONE, lamps.findViewById(R.id.tv_search_state).getVisibility());
        click(lamps, R.id.bt_edit);
        ShadowToast.reset();
        // getView with a null convertView builds a fresh item view, so its close button can be
        // clicked without the grid laying it out.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_close).performClick();
        waitFor(() -> toast() != null);
        assertTrue(loaded());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void lightTimeIsSavedForBothLamps() throws Exception {
        StandinCamera cam = camera(47);
        DeviceLightSettingActivity light = lightSettings(cam);
        light.getPresenter().setState(60);
        // split with limit -1 keeps trailing empty parts. It yields exactly 3 pieces only when
        // "duration":60 occurs twice, once for each of the seeded lamps L1 and L2.
        waitFor(() -> String.valueOf(cam.objects.get("json:lights")).split("\"duration\":60", -1).length == 3);
        assertEquals(3, String.valueOf(cam.objects.get("json:lights")).split("\"duration\":60", -1).length);
    }

    @Test
    public void aLightSlotIsCopiedToTheTickedDaysAndOneEndingBeforeItStartsIsNotSent() throws Exception {
        StandinCamera cam = camera(47);
        DeviceLightSettingActivity light = lightSettings(cam);
        click(light, R.id.ov_light_plan);
        DeviceLightPlanActivity plan = next(light, DeviceLightPlanActivity.class);
        ((ViewGroup) plan.findViewById(R.id.ll_days)).getChildAt(1).performClick();
        DeviceLightPlanConfigActivity day = next(plan, DeviceLightPlanConfigActivity.class);
        // A 10:00 to 8:00 slot ends before it starts. Save must be refused with a toast ending in
        // the schedule-time tip, and no plan is stored.
        setFirstSlot(day, 10, 8);
        click(day, R.id.bt_save);
        assertTrue(toast().endsWith(day.getString(R.string.key_video_schedule_time_tip)));
        assertNull(cam.objects.get("json:lightplan"));
        // A valid 10:00 to 12:00 slot is saved with Wednesday also ticked. The stored plan must
        // start at 10:00:00 on day 3 and be enabled on day 1, while day 2's first item stays
        // disabled.
        setFirstSlot(day, 10, 12);
        click(day, R.id.tv_wednesday);
        click(day, R.id.bt_save);
        waitFor(day::isFinishing);
        LightPlan saved = new Gson().fromJson(String.valueOf(cam.objects.get("json:lightplan")), LightPlan.class);
        assertEquals("10:00:00", saved.findDay(3).getItems().get(0).getStartPoint().getTime());
        assertTrue(saved.findDay(1).getItems().get(0).isEnabled());
        assertFalse(saved.findDay(2).getItems().get(0).isEnabled());
    }

    /**
     * A StandinError from the lookup counts as not hidden, so a wait keeps polling instead of
     * failing. Only an entry equal to Boolean.FALSE counts as hidden, so a missing entry is also
     * false.
     */
    private static boolean hidden(com.taltalia.core.standin.StandinCloud cloud, SubDevice sub) {
        try {
            return Boolean.FALSE.equals(cloud.subDeviceVisibility(UID).get(sub.getCode()));
        } catch (com.taltalia.core.standin.StandinError e) {
            return false;
        }
    }

    /** Feature list, light row: the lamps' state is read, then the light settings open. */
    private static DeviceLightSettingActivity lightSettings(StandinCamera cam) {
        // Two lamps with duration 30 are stored before login. The feature list is opened only
        // after the device reports a top or back light.
        cam.objects.put("json:lights", "[{\"code\":\"L1\",\"status\":1,\"duration\":30},{\"code\":\"L2\",\"status\":1,\"duration\":30}]");
        Device device = login();
        waitFor(device::isHaveTopOrBackLight);
        DeviceFunctionActivity functions = open(DeviceFunctionActivity.class, 0);
        click(functions, R.id.ov_light);
        return next(functions, DeviceLightSettingActivity.class);
    }

    /**
     * Checks that the last started intent targets screen, then builds that activity from the same
     * intent so its extras arrive. getNextStartedActivity consumes the intent, so one launch can
     * be taken only once.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Opens the time dialog of the first plan row and sets whole hours with minutes at 0. For
     * example, setFirstSlot(day, 10, 8) gives 10:00 to 8:00. Confirming applies both pickers to
     * the row.
     */
    private static void setFirstSlot(Activity day, int startHour, int endHour) {
        ((RecyclerView) day.findViewById(R.id.rv_plan)).getChildAt(0).findViewById(R.id.tv_time_start).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TimePicker) dialog.findViewById(R.id.tp_start)).setCurrentHour(startHour);
        ((TimePicker) dialog.findViewById(R.id.tp_start)).setCurrentMinute(0);
        ((TimePicker) dialog.findViewById(R.id.tp_end)).setCurrentHour(endHour);
        ((TimePicker) dialog.findViewById(R.id.tp_end)).setCurrentMinute(0);
        dialog.findViewById(R.id.tv_confirm).performClick();
        idle();
    }
}
