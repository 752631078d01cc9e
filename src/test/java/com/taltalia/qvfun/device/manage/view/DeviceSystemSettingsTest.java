package com.taltalia.qvfun.device.manage.view;

import static com.taltalia.qvfun.device.manage.view.SettingsStand.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.impl.DeviceListViewImpl;

import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.common.AppConstants;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.preview.view.PreviewActivityTest;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings hub and the system settings of one camera, against a stand-in camera on line.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSystemSettingsTest {

    @Test
    public void previewOpensTheHubWhichRenamesInTheCloudAndRefusesAnEmptyName() throws Exception {
        camera();
        // The no-op runnable changes nothing before the tap; preview() logs in itself, so this
        // test needs no login() call.
        PreviewActivity preview = preview(() -> { });
        ((CommonTitleBar) preview.findViewById(R.id.publico_titlebar)).getRightImageButton().performClick();
        Intent next = Shadows.shadowOf(preview).getNextStartedActivity();
        assertEquals(DeviceConfigActivity.class.getName(), next.getComponent().getClassName());
        DeviceConfigActivity hub = Robolectric.buildActivity(DeviceConfigActivity.class, next).setup().get();
        idle();
        click(hub, R.id.ov_device_name);
        // An empty name must be refused locally with the empty-input toast; the second attempt
        // then supplies a real name.
        answerDialog("");
        assertEquals(hub.getString(R.string.key_input_empty), toast());
        click(hub, R.id.ov_device_name);
        answerDialog("Garage");
        // The rename finishes asynchronously, so the test waits for the row's subtitle to change
        // before it checks that the cloud binding carries the new name.
        waitFor(() -> "Garage".equals(text(hub, R.id.ov_device_name)));
        assertEquals("Garage", StandinCloud.getInstance().getBinding(UID).devName);
    }

    @Test
    public void hubDeletesTheDevice() throws Exception {
        camera();
        login();
        DeviceConfigActivity hub = open(DeviceConfigActivity.class, 0);
        click(hub, R.id.bt_delete);
        // A null answer confirms the dialog without typing, which is how the delete confirmation
        // is accepted.
        answerDialog(null);
        waitFor(() -> StandinCloud.getInstance().getBinding(UID) == null);
        assertNull(StandinCloud.getInstance().getBinding(UID));
        // This waits until either a next screen has been started or the hub is finishing, then
        // asserts finishing specifically.
        waitFor(() -> Shadows.shadowOf(hub).getNextStartedActivity() != null || hub.isFinishing());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void featureListShowsRowsByAbilityButNotToAFriendAndKeepsTalkModeOnThePhone() throws Exception {
        // Bits 20 and 45 become the ability string "00000100000200000000": bit 20 sets the low bit
        // of hex digit 5, and bit 45 sets bit 1 of digit 11, which gives '2'.
        StandinCamera cam = camera(20, 45);
        // a second camera like it, which bob shares to ann
        StandinCloud cloud = StandinCloud.getInstance();
        // The second camera copies the first one's ability string, so any row that differs between
        // the two screens is due to sharing rather than to ability.
        StandinCamera lent = cloud.addCamera("UIDCAM00002", "ABCDEF").setOnline(true);
        lent.deviceModel = 2;
        lent.ability = cam.ability;
        cloud.addAccount("bob@example.com", "secret12");
        cloud.bindCamera("bob@example.com", lent.uid, "Lent");
        cloud.login("bob@example.com", StandinCloud.sha256("secret12"));
        cloud.shareTo(lent.uid, cloud.findAccount("ann@example.com").accountId, null, null, null, true);
        cloud.logout();
        login();
        waitFor(() -> DeviceList.getDevice(lent.uid) != null);
        Device device = DeviceList.getDevice(UID);
        // This screen is opened with only the uid extra, unlike open(), which also passes a modify
        // type.
        DeviceFunctionActivity friends = Robolectric.buildActivity(DeviceFunctionActivity.class,
                new Intent().putExtra("intent_device_uid", lent.uid)).setup().get();
        assertTrue(DeviceList.getDevice(lent.uid).isShareDevice());
        assertEquals(View.GONE, friends.findViewById(R.id.ov_wifi).getVisibility());
        assertEquals(View.GONE, friends.findViewById(R.id.ov_sync_time).getVisibility());
        // The owned camera's feature list is reached through the hub, the way a user gets there.
        DeviceFunctionActivity list = openFrom(hub(), R.id.ov_device_function, DeviceFunctionActivity.class);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ov_wifi).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ov_sync_time).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.ov_unlock).getVisibility());
        click(list, R.id.ov_talk_mode);
        // The talk-mode row opens a list dialog; position 1 is expected to select full duplex,
        // which lands in the Device held by DeviceList and in the row's subtitle.
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.lv_adddev);
        options.performItemClick(null, 1, 1);
        idle();
        assertEquals(Device.MODE_TALK_FULL_DUPLEX, device.getTalkMode());
        assertEquals(list.getString(R.string.key_click_to_talk), text(list, R.id.ov_talk_mode));
    }

    @Test
    public void clockSyncSetsTheCameraZoneAndAnOfflineCameraShowsTheCode() throws Exception {
        StandinCamera cam = camera(15);
        // "none" is a marker for an unset zone, so any write by the app shows up as a changed
        // value.
        cam.values.put("timeZone", "none");
        // a camera that still needs its clock gets it when its preview plays, summer time too (bit 15)
        preview(() -> DeviceList.getDevice(UID).setNeedTimeSync(true));
        waitFor(() -> !DeviceList.getDevice(UID).isNeedTimeSync());
        assertFalse(DeviceList.getDevice(UID).isNeedTimeSync());
        assertFalse("none".equals(cam.values.get("timeZone")));
        assertTrue(cam.values.containsKey("summerTime"));
        // The marker is reset so the manual sync row is tested on its own.
        cam.values.put("timeZone", "none");
        DeviceFunctionActivity list = openFrom(hub(), R.id.ov_device_function, DeviceFunctionActivity.class);
        click(list, R.id.ov_sync_time);
        waitFor(() -> !"none".equals(cam.values.get("timeZone")));
        assertFalse("none".equals(cam.values.get("timeZone")));
        // Once the camera is offline, the same tap must give a toast other than success and must
        // leave the marker in place.
        cam.setOnline(false);
        cam.values.put("timeZone", "none");
        click(list, R.id.ov_sync_time);
        waitFor(() -> toast() != null && !toast().equals(list.getString(R.string.key_ret_success)));
        assertEquals("none", cam.values.get("timeZone"));
    }

    @Test
    public void detailsShowTheCameraAndAFailedUpgradePollShowsTheError() throws Exception {
        StandinCamera cam = camera();
        cam.firmwareVersion = "V1.0.0";
        login();
        DeviceDetailActivity details = openFrom(hub(), R.id.ov_device_details, DeviceDetailActivity.class);
        // The test waits for both the version subtitle and the end of the loading spinner, so the
        // toast check that follows runs after the load.
        waitFor(() -> "V1.0.0".equals(text(details, R.id.ov_version)) && loaded());
        assertEquals(UID, text(details, R.id.ov_uid));
        assertEquals("V1.0.0", text(details, R.id.ov_version));
        assertNull(toast());
        click(details, R.id.ov_version);
        assertEquals(DeviceUpgradeActivity.class.getName(),
                Shadows.shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // up to date (1) is polled again; an offline camera fails the poll
        cam.setOnline(false);
        // A fresh details screen for the offline camera must toast the message that DeviceManager
        // maps from -10007.
        open(DeviceDetailActivity.class, 0);
        waitFor(() -> toast() != null);
        assertEquals(DeviceManager.getInstance().getMessageByCode(-10007), toast());
    }

    @Test
    public void upgradeFromThePreviewsHintRunsToTheNewVersionAndAFailedQueryShowsTheError() throws Exception {
        StandinCamera cam = camera();
        // The code is changed from the "ABCDEF" the camera was added with; the verification-code
        // test shows that a camera still on that code gets the code hint from the preview instead.
        cam.authCode = "GHIJKL";
        cam.firmwareVersion = AppConstants.forceUpgradeVersions.get(0);
        cam.newFirmwareVersion = "V2.0.0";
        // a firmware that must be upgraded: the preview offers it
        DeviceUpgradeActivity upgrade = fromPreviewHint(DeviceUpgradeActivity.class);
        Device device = DeviceList.getDevice(UID);
        waitFor(() -> upgrade.findViewById(R.id.bt_upgrade).getVisibility() == View.VISIBLE);
        click(upgrade, R.id.bt_upgrade);
        // The test waits for upgrade status 5 and then expects the device's current version to be
        // the new one.
        waitFor(() -> device.getUpgradeStatus() == 5);
        assertEquals("V2.0.0", device.getCurrentVersion());
        // With the camera offline, a second tap must end in a toast other than upgrade success.
        cam.setOnline(false);
        click(upgrade, R.id.bt_upgrade);
        waitFor(() -> toast() != null && !toast().equals(upgrade.getString(R.string.settings_upgrade_success)));
        assertFalse(toast().equals(upgrade.getString(R.string.settings_upgrade_success)));
    }

    @Test
    public void controlPanelSwitchesTheLedAndAnOfflineCameraIsNotRebooted() throws Exception {
        StandinCamera cam = camera(36);
        Device device = login();
        DeviceControlActivity panel = openFrom(hub(), R.id.ov_device_control, DeviceControlActivity.class);
        waitFor(() -> device.isLedLightEnable());
        click(panel, R.id.ov_led_control);
        waitFor(() -> !device.isLedLightEnable());
        assertEquals("0", cam.values.get("led"));
        cam.setOnline(false);
        // The test waits until the app itself shows the camera offline, so the reboot is refused
        // locally and the camera's reboot count stays 0.
        waitFor(() -> !device.isShowOnline());
        click(panel, R.id.bt_reboot);
        answerDialog(null);
        assertEquals(panel.getString(R.string.key_device_offline), toast());
        assertEquals(0, cam.rebootCount);
    }

    @Test
    public void tfCardFormatsAndNoCardFailsWithMinusOne() throws Exception {
        StandinCamera cam = camera();
        // 30720 MB total and 10240 MB free leave 20480 MB used, shown as "20GB" (20480 / 1024).
        cam.tfTotalMB = 30720;
        cam.tfFreeMB = 10240;
        Device device = login();
        DeviceControlActivity panel = open(DeviceControlActivity.class, 0);
        // The card state is loaded through the control panel before the card screen is opened from
        // it.
        waitFor(() -> device.getSdCardState() != null);
        DeviceSdCardActivity tf = openFrom(panel, R.id.ov_sd_card, DeviceSdCardActivity.class);
        assertEquals("20GB", text(tf, R.id.ov_tf_used));
        click(tf, R.id.bt_format);
        answerDialog(null);
        waitFor(() -> tf.getString(R.string.key_device_manager_format_sd_card_success).equals(toast()));
        assertEquals(100, cam.formatProgress);
        assertEquals(tf.getString(R.string.key_device_manager_format_sd_card_success), toast());
        assertEquals("0GB", text(tf, R.id.ov_tf_used));
        // With no card present, the format fails and the toast is the fail text followed by "
        // (-1)".
        cam.tfStatus = StandinCamera.TF_NONE;
        click(tf, R.id.bt_format);
        answerDialog(null);
        waitFor(() -> toast().endsWith("(-1)"));
        assertEquals(tf.getString(R.string.key_device_manager_format_sd_card_fail) + " (-1)", toast());
    }

    @Test
    public void verificationCodeChangesFromThePreviewsHintAndAWrongOldCodeIsRefused() throws Exception {
        StandinCamera cam = camera();
        // the camera still has its factory code: the preview asks for a new one, the old is not asked
        DeviceVerificationCodeModifyActivity hint = fromPreviewHint(DeviceVerificationCodeModifyActivity.class);
        // On the factory code, the old-code field is hidden and only the new code and its
        // confirmation are typed.
        assertEquals(View.GONE, hint.findViewById(R.id.et_old_code).getVisibility());
        ((EditText) hint.findViewById(R.id.et_new_code)).setText("GHIJKL");
        ((EditText) hint.findViewById(R.id.et_confirm_code)).setText("GHIJKL");
        click(hint, R.id.bt_confirm);
        // the app stores the new code and then waits for the camera to come back
        waitFor(() -> "GHIJKL".equals(DeviceList.getDevice(UID).getAuthCode()));
        cam.setOnline(true);
        waitFor(hint::isFinishing);
        assertTrue(hint.isFinishing());
        // The toasts are cleared so the wait for a toast below sees only ones shown by the next
        // screen.
        ShadowToast.reset();
        // the device list queries the online state, which tells when the camera is back
        new DeviceListViewImpl(null).saveDevices(DeviceList.mList).blockingFirst();
        DeviceVerificationCodeModifyActivity codes = openFrom(hub(), R.id.ov_verification_code,
                DeviceVerificationCodeModifyActivity.class);
        ((EditText) codes.findViewById(R.id.et_old_code)).setText("WRONG1");
        ((EditText) codes.findViewById(R.id.et_new_code)).setText("NEW123");
        ((EditText) codes.findViewById(R.id.et_confirm_code)).setText("NEW123");
        click(codes, R.id.bt_confirm);
        waitFor(() -> toast() != null);
        // A wrong old code must give the message mapped from -10010 and leave the camera's code as
        // "GHIJKL".
        assertEquals(DeviceManager.getInstance().getMessageByCode(-10010), toast());
        assertEquals("GHIJKL", cam.authCode);
        ((EditText) codes.findViewById(R.id.et_old_code)).setText("GHIJKL");
        click(codes, R.id.bt_confirm);
        waitFor(() -> "NEW123".equals(cam.authCode));
        cam.setOnline(true);
        waitFor(codes::isFinishing);
        assertTrue(codes.isFinishing());
        // the unlock password, from the feature list's first row: still the default, so not asked
        DeviceVerificationCodeModifyActivity unlock = openFrom(open(DeviceFunctionActivity.class, 0),
                R.id.ov_unlock_password, DeviceVerificationCodeModifyActivity.class);
        assertEquals(View.GONE, unlock.findViewById(R.id.et_old_code).getVisibility());
        ((EditText) unlock.findViewById(R.id.et_new_code)).setText("222222");
        ((EditText) unlock.findViewById(R.id.et_confirm_code)).setText("222222");
        click(unlock, R.id.bt_confirm);
        waitFor(unlock::isFinishing);
        assertEquals("222222", cam.unlockPassword);
    }

    @Test
    public void wifiMovesTheCameraAndAWrongPasswordIsRefused() throws Exception {
        StandinCamera cam = camera(45);
        // Two networks with their passwords and signal levels are set up, and the camera starts
        // joined to "Home".
        cam.addWifiNetwork("Home", "pass1234", -40).addWifiNetwork("Shop", "shop1234", -60);
        cam.joinedSsid = "Home";
        login();
        DeviceFunctionActivity list = open(DeviceFunctionActivity.class, 0);
        DeviceWifiActivity wifi = openFrom(list, R.id.ov_wifi, DeviceWifiActivity.class);
        waitFor(() -> "Home".equals(text(wifi, R.id.ov_current_wifi)));
        // A wrong password must produce a toast and leave the camera on "Home"; the right one
        // moves it to "Shop" and finishes the screen.
        pickWifi(wifi, "Shop");
        answerDialog("wrong");
        waitFor(() -> toast() != null);
        assertEquals("Home", cam.joinedSsid);
        pickWifi(wifi, "Shop");
        answerDialog("shop1234");
        waitFor(wifi::isFinishing);
        assertEquals("Shop", cam.joinedSsid);
    }

    @Test
    public void staticIpIsSavedAndAnEmptyFieldSendsNothing() throws Exception {
        StandinCamera cam = camera(22);
        login();
        DeviceDetailActivity details = open(DeviceDetailActivity.class, 0);
        DeviceSetStaticIpActivity ip = openFrom(details, R.id.ov_ip_address, DeviceSetStaticIpActivity.class);
        // The filled gateway field shows that the current network settings have loaded.
        waitFor(() -> ((EditText) ip.findViewById(R.id.et_gateway)).getText().length() > 0);
        click(ip, R.id.ov_dhcp);
        ((EditText) ip.findViewById(R.id.et_ip)).setText("");
        // With the IP field emptied, saving must send nothing, so the camera keeps DHCP on.
        click(ip, R.id.bt_save);
        assertTrue(cam.dhcp);
        ((EditText) ip.findViewById(R.id.et_ip)).setText("192.168.1.99");
        click(ip, R.id.bt_save);
        waitFor(ip::isFinishing);
        assertFalse(cam.dhcp);
        assertEquals("192.168.1.99", cam.lanIp);
    }

    private static DeviceConfigActivity hub() {
        // Modify type 0 is the value every caller here passes.
        return open(DeviceConfigActivity.class, 0);
    }

    /** Logs in, taps the camera on the device tab and opens its live preview, playing. */
    private static PreviewActivity preview(Runnable beforeTap) {
        AppSettings.getInstance().setAissh(800);
        AppSettings.getInstance().setAissw(480);
        // "Door" is the name camera() binds the device under, so this is the row that is tapped.
        Intent tapped = PreviewActivityTest.tapDevice("Door", beforeTap);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, tapped).setup().get();
        PreviewActivityTest.waitFor(() -> !StandinCloud.getInstance().getCamera(UID).sessions.isEmpty());
        return preview;
    }

    /** Opens the camera's preview, confirms the hint it shows and opens the screen the hint starts. */
    private static <T extends android.app.Activity> T fromPreviewHint(Class<T> screen) {
        PreviewActivity preview = preview(() -> { });
        // The test waits for a dialog that has a yes button, which is the preview's hint, and then
        // confirms it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.yes) != null);
        answerDialog(null);
        Intent next = Shadows.shadowOf(preview).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return activity;
    }

    /** Taps the network's row in the Wi-Fi list. */
    private static void pickWifi(DeviceWifiActivity wifi, String ssid) {
        RecyclerView rv = wifi.findViewById(R.id.rv_wifi_list);
        // A RecyclerView creates its rows only during layout, so it is measured and laid out at
        // 480x800 before its children are searched.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Every visible row whose name matches is clicked, and the looper is then run once.
            if (ssid.contentEquals(((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText())) {
                rv.getChildAt(i).performClick();
            }
        }
        idle();
    }
}
