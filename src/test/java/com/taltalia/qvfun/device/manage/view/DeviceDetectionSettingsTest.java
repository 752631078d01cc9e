/*
 * Covers the detection and alarm screens: the detection menu, motion, human and cry detection, PIR
 * alarm, channel push, alarm-type push and the record schedule. Each test builds a camera through
 * SettingsStand.camera, logs in, opens the screen and drives clicks or presenter calls. It then
 * compares the Device model, the camera's values and objects maps, or StandinCloud's push
 * settings. Refusals are produced by taking the camera offline or logging the cloud out. The tests
 * then check that neither the stored setting nor the cached model changed.
 */
package com.taltalia.qvfun.device.manage.view;

import static com.taltalia.qvfun.device.manage.view.SettingsStand.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

/**
 * Detection and alarm settings of one camera, against a stand-in camera on line and the stand-in
 * cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetectionSettingsTest {

    @Test
    public void detectionMenuShowsOnlyTheCamerasDetections() throws Exception {
        camera(8, 30);
        login();
        DeviceDetectionActivity menu = open(DeviceDetectionActivity.class, 0);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ov_motion_detection).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ov_cry_detection).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.ov_human_detection).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.ov_pir_alarm).getVisibility());
    }

    @Test
    public void motionSwitchesOffAndCannotComeOnBesideHumanDetection() throws Exception {
        StandinCamera cam = camera(8);
        Device device = login();
        DeviceDetectionActivity menu = open(DeviceDetectionActivity.class, 0);
        // Motion detection starts on for this camera. The wait makes sure that state is loaded
        // before the click turns it off.
        waitFor(device::isMotionDetection);
        DeviceMotionDetectionActivity motion = openFrom(menu, R.id.ov_motion_detection, DeviceMotionDetectionActivity.class);
        click(motion, R.id.ov_motion_switch);
        waitFor(() -> !device.isMotionDetection());
        assertEquals("false", cam.values.get("motion.enabled"));
        // With human detection set directly on the model, switching motion on must show a dialog
        // and change neither the model nor the camera.
        device.setHumanDetection(true);
        click(motion, R.id.ov_motion_switch);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(device.isMotionDetection());
        assertEquals("false", cam.values.get("motion.enabled"));
    }

    @Test
    public void motionSirenSensitivityAndScheduleReachTheCamera() throws Exception {
        StandinCamera cam = camera(8);
        Device device = login();
        DeviceDetectionActivity menu = open(DeviceDetectionActivity.class, 0);
        waitFor(device::isMotionDetection);
        DeviceMotionDetectionActivity motion = openFrom(menu, R.id.ov_motion_detection, DeviceMotionDetectionActivity.class);
        // All clicks below wait until the motion alarm config is present and loaded() holds.
        waitFor(() -> device.getMotionAlarmConfig() != null && loaded());
        click(motion, R.id.ov_siren);
        waitFor(() -> "true".equals(cam.values.get("motion.siren")));
        assertEquals("true", cam.values.get("motion.siren"));
        // Sensitivity is set through the presenter with a no-op callback. The cached value and the
        // camera's string value must both become 5.
        motion.getPresenter().showProgramItem(5, () -> { });
        waitFor(() -> device.getMotionDetectionSensitivity() == 5);
        assertEquals("5", cam.values.get("motion.sensitivity"));
        RecyclerView days = motion.findViewById(R.id.rv_list);
        waitFor(() -> days.getChildCount() > 0);
        // The first day row opens the time dialog. Minutes are left as the pickers have them, and
        // the check expects the stored start to be 08:00:00.
        days.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TimePicker) dialog.findViewById(R.id.tp_start)).setCurrentHour(8);
        ((TimePicker) dialog.findViewById(R.id.tp_end)).setCurrentHour(9);
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> cam.objects.get("alarmSchedule") != null);
        assertTrue(((java.util.List<?>) cam.objects.get("alarmSchedule")).stream()
                .anyMatch(day -> "08:00:00".equals(((QvDeviceAlarmProgramInfo) day).getStartTime())));
    }

    @Test
    public void aLateDayOfAShortMotionScheduleShowsItsOwnTimes() throws Exception {
        StandinCamera cam = camera(8);
        // The schedule holds one entry, built with 5 and 18:30 to 22:00. Its times must show on
        // the row at adapter position 4, labelled Friday, so rows are not matched to entries by
        // list position.
        cam.objects.put("alarmSchedule", Collections.singletonList(new QvDeviceAlarmProgramInfo(true, 5, "18:30:00", "22:00:00")));
        Device device = login();
        DeviceDetectionActivity menu = open(DeviceDetectionActivity.class, 0);
        waitFor(device::isMotionDetection);
        DeviceMotionDetectionActivity motion = openFrom(menu, R.id.ov_motion_detection, DeviceMotionDetectionActivity.class);
        waitFor(() -> device.getAlarmProgramInfo() != null && loaded());
        RecyclerView days = motion.findViewById(R.id.rv_list);
        // Position 4 may be off screen, so the list is scrolled to it and the test waits for its
        // holder before reading it.
        days.scrollToPosition(4);
        waitFor(() -> days.findViewHolderForAdapterPosition(4) != null);
        View friday = days.findViewHolderForAdapterPosition(4).itemView;
        assertEquals(motion.getString(R.string.key_friday), ((TextView) friday.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("18:30", ((TextView) friday.findViewById(R.id.tv_start_time)).getText().toString());
        assertEquals("22:00", ((TextView) friday.findViewById(R.id.tv_end_time)).getText().toString());
    }

    @Test
    public void humanDetectionTurnsMotionOffFirst() throws Exception {
        StandinCamera cam = camera(8, 31);
        Device device = login();
        DeviceDetectionActivity menu = open(DeviceDetectionActivity.class, 0);
        waitFor(device::isMotionDetection);
        DeviceHumanDetectionActivity human = openFrom(menu, R.id.ov_human_detection, DeviceHumanDetectionActivity.class);
        // Turning human detection on asks for confirmation. After confirming, the camera must have
        // motion off and human detection on.
        click(human, R.id.tv_human_detection);
        answerDialog(null);
        waitFor(device::isHumanDetection);
        assertEquals("false", cam.values.get("motion.enabled"));
        assertEquals("true", cam.values.get("human.enable"));
    }

    @Test
    public void aCameraWithoutTheNewAlarmSettingShowsNoHumanSensitivityOrSchedule() throws Exception {
        camera(31);
        Device device = login();
        DeviceDetectionActivity menu = open(DeviceDetectionActivity.class, 0);
        DeviceHumanDetectionActivity human = openFrom(menu, R.id.ov_human_detection, DeviceHumanDetectionActivity.class);
        // The same switch-on path works here, but the sensitivity and schedule sections must stay
        // hidden.
        click(human, R.id.tv_human_detection);
        answerDialog(null);
        waitFor(device::isHumanDetection);
        assertTrue(device.isHumanDetection());
        assertEquals(View.GONE, human.findViewById(R.id.ll_human_detection_sensitivity).getVisibility());
        assertEquals(View.GONE, human.findViewById(R.id.ll_human_detection_alarm_program).getVisibility());
    }

    @Test
    public void cryDetectionIsSentWithItsLevelAndARefusalKeepsTheCache() throws Exception {
        StandinCamera cam = camera(30);
        Device device = login();
        DeviceDetectionActivity menu = open(DeviceDetectionActivity.class, 0);
        // The level is first seen at 1, the value the refused change below must keep.
        waitFor(() -> device.getCrySensitivity() == 1);
        DeviceCryDetectionActivity cry = openFrom(menu, R.id.ov_cry_detection, DeviceCryDetectionActivity.class);
        click(cry, R.id.tv_cry_detection);
        waitFor(device::isCryDetection);
        assertEquals("1", cam.values.get("cry"));
        // Offline, the change to 5 must end with a toast other than success. The camera and the
        // cached level both stay at 1.
        cam.setOnline(false);
        cry.getPresenter().setCrySensitivity(5);
        waitFor(() -> toast() != null && !toast().equals(cry.getString(R.string.key_ret_success)));
        assertEquals("1", cam.values.get("crySensitivity"));
        assertEquals(1, device.getCrySensitivity());
    }

    @Test
    public void pirSwitchIsSavedAndAnOfflineCameraRollsItBack() throws Exception {
        StandinCamera cam = camera(65);
        login();
        DevicePIRAlarmConfigActivity pir = open(DevicePIRAlarmConfigActivity.class, 0);
        // The switch is clicked only after the list has an adapter.
        waitFor(() -> ((RecyclerView) pir.findViewById(R.id.rv_list)).getAdapter() != null);
        click(pir, R.id.iv_motion_detection);
        waitFor(() -> cam.objects.get("json:pir") != null);
        assertTrue(String.valueOf(cam.objects.get("json:pir")).contains("\"enable\":true"));
        // Offline, the second click must leave the stored JSON enabled, and the sensitivity
        // section stays visible as it was with the switch on.
        cam.setOnline(false);
        ShadowToast.reset();
        click(pir, R.id.iv_motion_detection);
        waitFor(() -> toast() != null);
        assertTrue(String.valueOf(cam.objects.get("json:pir")).contains("\"enable\":true"));
        assertEquals(View.VISIBLE, pir.findViewById(R.id.ll_motion_detection_sensitivity).getVisibility());
    }

    @Test
    public void channelPushIsSavedPerChannelAndALoggedOutCloudRefuses() throws Exception {
        camera();
        login();
        StandinCloud cloud = StandinCloud.getInstance();
        // The account id is kept so that pushSettings can still be read for this account after
        // logout.
        String me = cloud.getLoggedIn().accountId;
        DevicePushConfigActivity push = open(DevicePushConfigActivity.class, 0);
        waitFor(() -> !((SwipeRefreshLayout) push.findViewById(R.id.srl_main)).isRefreshing());
        // An empty selection must store "0" as the enable value for channel 1.
        push.getPresenter().applySelection(Collections.emptySet());
        waitFor(() -> push.getString(R.string.key_modify_success).equals(toast()));
        assertEquals("0", cloud.pushSettings(me, UID, 1).get("enable"));
        cloud.logout();
        push.getPresenter().applySelection(Collections.singleton(0));
        // modify-success stays the latest toast from the first call until the refusal replaces it.
        // That is why the wait ends on any other text. Selecting index 0 must leave channel 1's
        // value unchanged.
        waitFor(() -> !push.getString(R.string.key_modify_success).equals(toast()));
        assertEquals("0", cloud.pushSettings(me, UID, 1).get("enable"));
    }

    @Test
    public void alarmTypePushTogglesOneTypeAndARefusalKeepsTheSwitches() throws Exception {
        camera(8, 21);
        Device device = login();
        StandinCloud cloud = StandinCloud.getInstance();
        String me = cloud.getLoggedIn().accountId;
        DeviceAlarmPushActivity push = open(DeviceAlarmPushActivity.class, 0);
        // Ends once the cloud holds a detail entry or motion push is already on. Only then is the
        // starting value read.
        waitFor(() -> cloud.pushSettings(me, UID, null).get("detail") != null || device.getDeviceAlarmState().isEnableMotion());
        boolean motion = device.getDeviceAlarmState().isEnableMotion();
        // One click must flip only the motion push, whatever its starting value.
        click(push, R.id.ov_push_motion);
        waitFor(() -> device.getDeviceAlarmState().isEnableMotion() != motion);
        assertEquals(!motion, device.getDeviceAlarmState().isEnableMotion());
        assertEquals(View.GONE, push.findViewById(R.id.ov_push_pir).getVisibility());
        // After logout, the call row's click must end in a toast and leave motion as the first
        // click set it.
        cloud.logout();
        click(push, R.id.ov_push_call);
        waitFor(() -> toast() != null);
        assertEquals(!motion, device.getDeviceAlarmState().isEnableMotion());
    }

    @Test
    public void recordScheduleIsSavedAndARefusalKeepsTheScreen() throws Exception {
        StandinCamera cam = camera();
        Device device = login();
        DeviceVideoProgramActivity record = open(DeviceVideoProgramActivity.class, 0);
        waitFor(SettingsStand::loaded);
        // Offline, the save must fail with a modify-fail toast and keep the screen open. Back
        // online, the same click saves and closes it.
        cam.setOnline(false);
        click(record, R.id.rb_record_standard);
        click(record, R.id.bt_save);
        waitFor(() -> toast() != null && toast().startsWith(record.getString(R.string.key_modify_fail)));
        assertFalse(record.isFinishing());
        cam.setOnline(true);
        click(record, R.id.bt_save);
        waitFor(record::isFinishing);
        // The camera keeps the sent VideoProgramContent. After the standard choice, Monday must
        // start at 00:00:00 and the cached program must read 2.
        VideoProgramContent sent = (VideoProgramContent) cam.objects.get("videoProgram");
        assertEquals("00:00:00", sent.getChannel().getRecordconfig().getSchedule().getMonday().getTime().getStart());
        assertEquals(2, device.getVideoProgram());
    }
}
