/*
 * Motion-detection settings screen that routes every tap to the presenter and lets the presenter
 * drive the rows back through the AlarmOutputView callbacks. The sensitivity bar is filled with
 * labels 1 to 6 and placed from the device's stored value. The weekly schedule lives in the
 * programs list, which the adapter shows and which showOutputs and saveProgram change in place
 * before calling notifyDataSetChanged. Editing a day opens a bottom dialog of two 24-hour pickers,
 * and each save sends a copy of the whole list to the presenter.
 */
package com.taltalia.qvfun.device.manage.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.adapter.AlarmProgramAdapter;
import app.device.config.DeviceAlarmProgram;
import app.device.settings.contract.AlarmOutputView;
import app.device.settings.contract.AlarmProgramListView;
import app.device.settings.presenter.MotionDetectionPresenter;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.entity.MotionDetectionSensitivitySeekbar;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Motion detection of a device, from the detection menu: the switch, and while it is on the
 * sensitivity (1 to 6), siren, alarm light, mobile tracking and the weekly alarm schedule.
 */
public class DeviceMotionDetectionActivity extends BaseDeviceActivity<AlarmProgramListView> implements AlarmOutputView {

    private MyOptionView ovMotion;
    private View llSettings;
    private MotionDetectionSensitivitySeekbar sbSensitivity;
    private MyOptionView ovSiren;
    private MyOptionView ovAlarmLight;
    private MyOptionView ovMobileTracking;
    /**
     * Kept as one final list changed only in place, so the list handed to the adapter in initView
     * stays the one that is edited and refreshed.
     */
    private final List<QvDeviceAlarmProgramInfo> programs = new ArrayList<>();
    private AlarmProgramAdapter programAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_motion_detection;
    }

    @Override
    public AlarmProgramListView createPresenter() {
        return new MotionDetectionPresenter(new DeviceAlarmProgram(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_motion_detection));
        ovMotion = findViewById(R.id.ov_motion_switch);
        llSettings = findViewById(R.id.ll_motion_settings);
        sbSensitivity = findViewById(R.id.sb_sensitivity);
        ovSiren = findViewById(R.id.ov_siren);
        ovAlarmLight = findViewById(R.id.ov_alarm_light);
        ovMobileTracking = findViewById(R.id.ov_mobile_tracking);
        for (MyOptionView row : new MyOptionView[]{ovMotion, ovSiren, ovAlarmLight, ovMobileTracking}) {
            row.setShowSwitch(true);
        }
        List<String> levels = new ArrayList<>();
        // Labels run 1 to 6, so bar position i shows level i + 1.
        for (int i = 1; i <= 6; i++) {
            levels.add(String.valueOf(i));
        }
        sbSensitivity.initData(levels);
        // The stored sensitivity is 1-based and the bar 0-based: a stored 4 puts the thumb at
        // position 3, labelled "4".
        sbSensitivity.setProgress(device.getMotionDetectionSensitivity() - 1);
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        programAdapter = new AlarmProgramAdapter(this, programs);
        programAdapter.setItemClickListener(this::showProgramDialog);
        rvList.setAdapter(programAdapter);
    }

    @Override
    public void loadData() {
        getPresenter().showRefresh();
        getPresenter().showEmpty();
    }

    @Override
    public void bindListeners() {
        ovMotion.setOnClickListener(v -> getPresenter().toggleMotionDetection());
        ovSiren.setOnClickListener(v -> getPresenter().toggleSiren());
        ovAlarmLight.setOnClickListener(v -> getPresenter().toggleAlarmLight());
        ovMobileTracking.setOnClickListener(v -> getPresenter().toggleMobileTracking());
        // Touches on the sensitivity bar pass the chosen level and the bar's callback straight to
        // the presenter; the activity keeps no copy of the level.
        sbSensitivity.setResponseOnTouch((level, callback) -> getPresenter().showProgramItem(level, callback));
    }

    /** Edits one day of the schedule; the whole week is saved. */
    private void showProgramDialog(QvDeviceAlarmProgramInfo program) {
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_video_program, null);
        Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(layout);
        TimePicker tpStart = layout.findViewById(R.id.tp_start);
        TimePicker tpEnd = layout.findViewById(R.id.tp_end);
        // Both pickers start at the program's stored times; only hour and minute are read from
        // them.
        setTime(tpStart, program.getStartTime());
        setTime(tpEnd, program.getEndTime());
        layout.findViewById(R.id.tv_clear).setOnClickListener(v -> {
            // Clearing goes through the same save path with an empty 00:00:00 to 00:00:00 span, so
            // the day is still marked enabled and the full week is sent.
            saveProgram(program, "00:00:00", "00:00:00");
            dialog.dismiss();
        });
        layout.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Times become minutes since midnight for the check: 08:30 gives 510 and 17:00 gives
            // 1020. An end before the start is refused and the dialog stays open; an end equal to
            // the start is accepted.
            int start = tpStart.getCurrentHour() * 60 + tpStart.getCurrentMinute();
            int end = tpEnd.getCurrentHour() * 60 + tpEnd.getCurrentMinute();
            if (end < start) {
                showToastRes(R.string.key_video_schedule_time_tip);
                return;
            }
            String endText = timeText(tpEnd);
            // The picker has no seconds: 23:59 stands for the end of the day.
            saveProgram(program, timeText(tpStart), "23:59:00".equals(endText) ? "23:59:59" : endText);
            dialog.dismiss();
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    private static void setTime(TimePicker picker, String time) {
        // The text must hold at least hour and minute separated by ':', as in "08:30:00", which
        // sets 8 and 30; anything after the minute is ignored, and a missing part or a non-number
        // throws.
        String[] parts = time.split(":");
        // 24-hour mode is set before the hour so values 0 to 23 show as stored.
        picker.setIs24HourView(true);
        picker.setCurrentHour(Integer.parseInt(parts[0]));
        picker.setCurrentMinute(Integer.parseInt(parts[1]));
    }

    private static String timeText(TimePicker picker) {
        // Locale.ENGLISH keeps ASCII digits whatever the phone's locale; 9:05 becomes "09:05:00",
        // with seconds always zero.
        return String.format(Locale.ENGLISH, "%02d:%02d:00", picker.getCurrentHour(), picker.getCurrentMinute());
    }

    /** The adapter hands a day not in the list as a new entry; it joins the list here. */
    private void saveProgram(QvDeviceAlarmProgramInfo program, String start, String end) {
        program.setEnabled(true);
        program.setStartTime(start);
        program.setEndTime(end);
        // contains goes by the program's equals, so an entry already in the list is updated in
        // place and not added twice.
        if (!programs.contains(program)) {
            programs.add(program);
        }
        programAdapter.notifyDataSetChanged();
        // The presenter gets a copy, so later edits to programs do not change the list already
        // sent.
        getPresenter().saveAlarmPrograms(new ArrayList<>(programs));
    }

    /** Mobile tracking on/off. */
    @Override
    public void setOutputAlarm(boolean on) {
        ovMobileTracking.setSwitchStatus(on);
    }

    /** Siren row shown. */
    @Override
    public void setOutputLatch(boolean on) {
        ovSiren.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    /** Motion detection on/off. */
    @Override
    public void setOutputBuzzer(boolean on) {
        ovMotion.setSwitchStatus(on);
    }

    @Override
    public void showOutputs(List<QvDeviceAlarmProgramInfo> outputs) {
        // The presenter may hand back this same list; clearing it first would empty it before
        // addAll, so the copy is skipped and only the refresh runs.
        if (outputs != programs) {
            programs.clear();
            programs.addAll(outputs);
        }
        programAdapter.notifyDataSetChanged();
    }

    /** Human detection is on: it must go off before motion detection can come on. */
    @Override
    public void showHumanDetectionConflictDialog() {
        // The hint's placeholders are filled in order with the motion-detection label and then the
        // humanoid-detection label twice.
        String info = String.format(getString(R.string.key_set_alarm_conflict_hint),
                getString(R.string.key_motion_detection),
                getString(R.string.key_humanoid_detection),
                getString(R.string.key_humanoid_detection));
        ConfirmDialog.DialogHelper.createDialog(this, info, () -> getPresenter().onProgramsLoaded()).show();
    }

    /** The settings under the switch shown. */
    @Override
    public void setOutputOn(boolean on) {
        llSettings.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    /** Siren on/off. */
    @Override
    public void setOutputEnabled(boolean on) {
        ovSiren.setSwitchStatus(on);
    }

    /** Mobile tracking row shown. */
    @Override
    public void setOutputManual(boolean on) {
        ovMobileTracking.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    /** Alarm light on/off. */
    @Override
    public void setOutputInverted(boolean on) {
        ovAlarmLight.setSwitchStatus(on);
    }

    /** Alarm light row shown. */
    @Override
    public void setOutputDelay(boolean on) {
        ovAlarmLight.setVisibility(on ? View.VISIBLE : View.GONE);
    }
}
