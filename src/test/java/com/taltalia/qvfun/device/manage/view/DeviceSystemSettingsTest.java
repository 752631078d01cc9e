package com.taltalia.qvfun.device.manage.view;

import static com.taltalia.qvfun.device.manage.view.SettingsStand.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import app.ui.impl.DeviceListViewImpl;

import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The settings hub and the system settings of one camera, against a stand-in camera on line.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSystemSettingsTest {

    @Test
    public void hubRenamesInTheCloudAndRefusesAnEmptyName() throws Exception {
        camera();
        login();
        DeviceConfigActivity hub = open(DeviceConfigActivity.class, 0);
        click(hub, R.id.ov_device_name);
        answerDialog("");
        assertEquals(hub.getString(R.string.key_input_empty), toast());
        click(hub, R.id.ov_device_name);
        answerDialog("Garage");
        waitFor(() -> "Garage".equals(text(hub, R.id.ov_device_name)));
        assertEquals("Garage", StandinCloud.getInstance().getBinding(UID).devName);
    }

    @Test
    public void hubDeletesTheDevice() throws Exception {
        camera();
        login();
        DeviceConfigActivity hub = open(DeviceConfigActivity.class, 0);
        click(hub, R.id.bt_delete);
        answerDialog(null);
        waitFor(() -> StandinCloud.getInstance().getBinding(UID) == null);
        assertNull(StandinCloud.getInstance().getBinding(UID));
        waitFor(() -> Shadows.shadowOf(hub).getNextStartedActivity() != null || hub.isFinishing());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void featureListShowsRowsByAbilityAndKeepsTalkModeOnThePhone() throws Exception {
        camera(20, 45);
        Device device = login();
        DeviceFunctionActivity list = open(DeviceFunctionActivity.class, 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ov_wifi).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.ov_unlock).getVisibility());
        list.getPresenter().selectAction(Device.MODE_TALK_FULL_DUPLEX);
        assertEquals(Device.MODE_TALK_FULL_DUPLEX, device.getTalkMode());
        assertEquals(list.getString(R.string.key_click_to_talk), text(list, R.id.ov_talk_mode));
    }

    @Test
    public void clockSyncSetsTheCameraZoneAndAnOfflineCameraShowsTheCode() throws Exception {
        StandinCamera cam = camera();
        login();
        cam.values.put("timeZone", "none");
        DeviceFunctionActivity list = open(DeviceFunctionActivity.class, 0);
        click(list, R.id.ov_sync_time);
        waitFor(() -> !"none".equals(cam.values.get("timeZone")));
        assertFalse("none".equals(cam.values.get("timeZone")));
        cam.setOnline(false);
        cam.values.put("timeZone", "none");
        click(list, R.id.ov_sync_time);
        waitFor(() -> toast() != null && !toast().equals(list.getString(R.string.key_ret_success)));
        assertEquals("none", cam.values.get("timeZone"));
    }

    @Test
    public void detailsShowTheCameraAndItsUpgrade() throws Exception {
        StandinCamera cam = camera();
        cam.firmwareVersion = "V1.0.0";
        cam.newFirmwareVersion = "V2.0.0";
        login();
        DeviceDetailActivity details = open(DeviceDetailActivity.class, 0);
        waitFor(() -> "V1.0.0".equals(text(details, R.id.ov_version)));
        assertEquals(UID, text(details, R.id.ov_uid));
        assertEquals("V1.0.0", text(details, R.id.ov_version));
    }

    @Test
    public void upgradeRunsToTheNewVersionAndAFailedQueryShowsTheError() throws Exception {
        StandinCamera cam = camera();
        cam.newFirmwareVersion = "V2.0.0";
        Device device = login();
        DeviceUpgradeActivity upgrade = open(DeviceUpgradeActivity.class, 0);
        waitFor(() -> upgrade.findViewById(R.id.bt_upgrade).getVisibility() == View.VISIBLE);
        click(upgrade, R.id.bt_upgrade);
        waitFor(() -> device.getUpgradeStatus() == 5);
        assertEquals("V2.0.0", device.getCurrentVersion());
        cam.setOnline(false);
        click(upgrade, R.id.bt_upgrade);
        waitFor(() -> toast() != null && !toast().equals(upgrade.getString(R.string.settings_upgrade_success)));
        assertFalse(toast().equals(upgrade.getString(R.string.settings_upgrade_success)));
    }

    @Test
    public void controlPanelSwitchesTheLedAndAnOfflineCameraIsNotRebooted() throws Exception {
        StandinCamera cam = camera(36);
        Device device = login();
        DeviceControlActivity panel = open(DeviceControlActivity.class, 0);
        waitFor(() -> device.isLedLightEnable());
        click(panel, R.id.ov_led_control);
        waitFor(() -> !device.isLedLightEnable());
        assertEquals("0", cam.values.get("led"));
        cam.setOnline(false);
        waitFor(() -> !device.isShowOnline());
        click(panel, R.id.bt_reboot);
        answerDialog(null);
        assertEquals(panel.getString(R.string.key_device_offline), toast());
        assertEquals(0, cam.rebootCount);
    }

    @Test
    public void tfCardFormatsAndNoCardFailsWithMinusOne() throws Exception {
        StandinCamera cam = camera();
        cam.tfTotalMB = 30720;
        cam.tfFreeMB = 10240;
        Device device = login();
        open(DeviceControlActivity.class, 0);
        waitFor(() -> device.getSdCardState() != null);
        DeviceSdCardActivity tf = open(DeviceSdCardActivity.class, 0);
        assertEquals("20GB", text(tf, R.id.ov_tf_used));
        click(tf, R.id.bt_format);
        answerDialog(null);
        waitFor(() -> tf.getString(R.string.key_device_manager_format_sd_card_success).equals(toast()));
        assertEquals(100, cam.formatProgress);
        assertEquals(tf.getString(R.string.key_device_manager_format_sd_card_success), toast());
        assertEquals("0GB", text(tf, R.id.ov_tf_used));
        cam.tfStatus = StandinCamera.TF_NONE;
        click(tf, R.id.bt_format);
        answerDialog(null);
        waitFor(() -> toast().endsWith("(-1)"));
        assertEquals(tf.getString(R.string.key_device_manager_format_sd_card_fail) + " (-1)", toast());
    }

    @Test
    public void verificationCodeChangesAndAWrongOldCodeIsRefused() throws Exception {
        StandinCamera cam = camera();
        cam.authCode = "GHIJKL";
        login();
        // the device list queries the online state, which tells when the camera is back
        new DeviceListViewImpl(null).saveDevices(DeviceList.mList).blockingFirst();
        DeviceVerificationCodeModifyActivity codes = open(DeviceVerificationCodeModifyActivity.class, 0);
        ((EditText) codes.findViewById(R.id.et_old_code)).setText("WRONG1");
        ((EditText) codes.findViewById(R.id.et_new_code)).setText("NEW123");
        ((EditText) codes.findViewById(R.id.et_confirm_code)).setText("NEW123");
        click(codes, R.id.bt_confirm);
        waitFor(() -> toast() != null);
        assertEquals("GHIJKL", cam.authCode);
        ((EditText) codes.findViewById(R.id.et_old_code)).setText("GHIJKL");
        click(codes, R.id.bt_confirm);
        waitFor(() -> "NEW123".equals(cam.authCode));
        cam.setOnline(true);
        waitFor(codes::isFinishing);
        assertTrue(codes.isFinishing());
    }

    @Test
    public void wifiMovesTheCameraAndAWrongPasswordIsRefused() throws Exception {
        StandinCamera cam = camera(45);
        cam.addWifiNetwork("Home", "pass1234", -40).addWifiNetwork("Shop", "shop1234", -60);
        cam.joinedSsid = "Home";
        login();
        DeviceWifiActivity wifi = open(DeviceWifiActivity.class, 0);
        waitFor(() -> "Home".equals(text(wifi, R.id.ov_current_wifi)));
        wifi.getPresenter().confirmAction("Shop", "wrong");
        waitFor(() -> toast() != null);
        assertEquals("Home", cam.joinedSsid);
        wifi.getPresenter().confirmAction("Shop", "shop1234");
        waitFor(wifi::isFinishing);
        assertEquals("Shop", cam.joinedSsid);
    }

    @Test
    public void staticIpIsSavedAndAnEmptyFieldSendsNothing() throws Exception {
        StandinCamera cam = camera(22);
        login();
        DeviceSetStaticIpActivity ip = open(DeviceSetStaticIpActivity.class, 0);
        waitFor(() -> ((EditText) ip.findViewById(R.id.et_gateway)).getText().length() > 0);
        click(ip, R.id.ov_dhcp);
        ((EditText) ip.findViewById(R.id.et_ip)).setText("");
        click(ip, R.id.bt_save);
        assertTrue(cam.dhcp);
        ((EditText) ip.findViewById(R.id.et_ip)).setText("192.168.1.99");
        click(ip, R.id.bt_save);
        waitFor(ip::isFinishing);
        assertFalse(cam.dhcp);
        assertEquals("192.168.1.99", cam.lanIp);
    }
}
