/*
 * Runs the motion-alarm settings screen: an on/off switch, a six-step sensitivity bar and an
 * expandable list of time schedules. Each schedule is edited in a bottom dialog with two 24-hour
 * time pickers. The presenter is built in createPresenter and asked to refresh in initData, and
 * the view callbacks setPirEnabled, setPirSensitivity, showPirSchedules and onPirSaved update the
 * screen. The schedules field stays null until the first showPirSchedules call, and clicks and
 * edits are ignored until then. The dialogs change Schedule objects in place and then call the
 * presenter's onLoadComplete.
 */
package com.taltalia.qvfun.device.manage.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.adapter.PirScheduleAdapter;
import app.device.settings.contract.PirConfigView;
import app.device.settings.contract.ZoneView;
import app.device.config.DevicePirConfig;
import app.device.settings.presenter.PirConfigPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.entity.MotionDetectionSensitivitySeekbar;
import com.taltalia.qvfun.publico.util.ImageUtil;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DevicePIRAlarmConfigActivity extends BaseDeviceActivity<ZoneView> implements PirConfigView {

    @BindView(R.id.iv_motion_detection)
    ImageView ivMotionDetection;
    @BindView(R.id.ll_motion_detection)
    LinearLayout llMotionDetection;
    @BindView(R.id.ll_motion_detection_sensitivity)
    LinearLayout llMotionDetectionSensitivity;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.ll_motion_detection_alarm_program)
    LinearLayout llMotionDetectionAlarmProgram;
    @BindView(R.id.sensitivitySeekbar)
    MotionDetectionSensitivitySeekbar customSeekBar;
    @BindView(R.id.tv_timing_alarm)
    TextView tvTimingAlarm;
    
    private PirScheduleAdapter scheduleAdapter;

    /**
     * These are working copies of the times in the open schedule dialog. editSchedule reloads them
     * from the chosen schedule, the time pickers overwrite them on every change, and the confirm
     * button reads them.
     */
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 0;
    private int endMinute = 0;

    /**
     * This stays null until the presenter first delivers schedules, and onClick and editSchedule
     * return early while it is null.
     */
    private List<QvDevicePIRConfigInfo.Schedule> schedules;

    @Override
    public void setPirSensitivity(int sensitivity) {
        // map the 0..100 sensitivity onto the six seekbar steps
        int progress;
        // Lower bounds are checked from the top down, so each band is 20 wide. For example, 75
        // falls through to progress 3, 100 or more gives 5, and anything under 20, including
        // negatives, gives 0.
        if (sensitivity >= 100) {
            progress = 5;
        } else if (sensitivity >= 80) {
            progress = 4;
        } else if (sensitivity >= 60) {
            progress = 3;
        } else if (sensitivity >= 40) {
            progress = 2;
        } else if (sensitivity >= 20) {
            progress = 1;
        } else {
            progress = 0;
        }

        customSeekBar.setProgress(progress);
    }

    @Override
    public void initData() {
        super.initData();
        // Asks the presenter for the current settings once the base class has set up its data.
        getPresenter().refresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_pir_alarm_config;
    }

    @Override
    public void setPirEnabled(boolean isEnabled) {
        // Switching off hides the sensitivity and schedule sections with GONE, so they take no
        // space. The schedule list keeps its own expanded or collapsed state.
        if (isEnabled) {
            ivMotionDetection.setImageResource(R.drawable.btn_switch_on);
            llMotionDetectionAlarmProgram.setVisibility(View.VISIBLE);
            llMotionDetectionSensitivity.setVisibility(View.VISIBLE);
        } else {
            ivMotionDetection.setImageResource(R.drawable.btn_switch_off);
            llMotionDetectionAlarmProgram.setVisibility(View.GONE);
            llMotionDetectionSensitivity.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_pir_alarm));

        // There are six labels for the six steps: text at both ends and blank strings for the four
        // steps between.
        ArrayList<String> dataList = new ArrayList<>();
        dataList.add(getString(R.string.key_low));
        for (int i = 0; i < 4; i++) {
            dataList.add("");
        }
        dataList.add(getString(R.string.key_high));

        customSeekBar.initData(dataList);
        customSeekBar.setResponseOnTouch((index, temp) -> {
            int sensitivity = 0;
            // The touched index is reduced by one before matching, so index 2 sends 20 and index 6
            // sends 100. Index 1, anything lower, or anything above 6 hits the default and sends
            // 0.
            switch (index - 1) {
                case 1:
                    sensitivity = 20;
                    break;
                case 2:
                    sensitivity = 40;
                    break;
                case 3:
                    sensitivity = 60;
                    break;
                case 4:
                    sensitivity = 80;
                    break;
                case 5:
                    sensitivity = 100;
                    break;
                default:
                    break;
            }
            getPresenter().selectItem(sensitivity);
        });
    }

    @Override
    public void onPirSaved() {
        showToastRes(R.string.key_save_success);
    }

    @Override
    public void showPirSchedules(List<QvDevicePIRConfigInfo.Schedule> schedules) {
        this.schedules = schedules;
        // The adapter, its layout manager and the item click hook are set up only on the first
        // delivery. Later calls reuse that adapter and only ask it to redraw.
        if (scheduleAdapter == null) {
            scheduleAdapter = new PirScheduleAdapter(this, schedules);
            rvList.setAdapter(scheduleAdapter);
            rvList.setLayoutManager(new LinearLayoutManager(activity));
            scheduleAdapter.setItemClickListener(this::editSchedule);
        } else {
            scheduleAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.iv_motion_detection, R.id.tv_timing_alarm})
    public void onClick(View view) {
        // Before schedules arrive, neither the switch nor the expand label reacts to taps.
        if (schedules == null) return;
        switch (view.getId()) {
            case R.id.iv_motion_detection: {
                // This only asks the presenter to flip the state. The switch image here changes
                // only through setPirEnabled.
                getPresenter().togglePirEnabled();
                break;
            }
            case R.id.tv_timing_alarm: {
                // isShown also checks every ancestor, so a list inside a hidden parent counts as
                // collapsed, and the tap makes it visible.
                if (rvList.isShown()) {
                    ImageUtil.setRightDrawable(tvTimingAlarm, R.drawable.icon_arrow_rightward);
                    rvList.setVisibility(View.GONE);
                } else {
                    ImageUtil.setRightDrawable(tvTimingAlarm, R.drawable.icon_arrow_downward);
                    rvList.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    @Override
    public ZoneView createPresenter() {
        // Gives the presenter a new DevicePirConfig and this activity as its view.
        return new PirConfigPresenter(new DevicePirConfig(), this);
    }

    /**
     * Opens a bottom, full-width dialog for one schedule. Clear resets the schedule to
     * midnight–midnight and Confirm writes the picked times. Both then call onLoadComplete and
     * redraw the list.
     */
    public void editSchedule(QvDevicePIRConfigInfo.Schedule schedule) {
        if (schedules == null) return;
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_video_program, null);
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(relativeLayout);

        String start = schedule.getStart();
        // Times are split on colons and only the first two fields are used, so "08:30:00" gives
        // hour 8 and minute 30. A string with no colon or with non-numeric fields throws here.
        startHour = Integer.parseInt(start.split(":")[0]);
        startMinute = Integer.parseInt(start.split(":")[1]);

        String end = schedule.getEnd();
        endHour = Integer.parseInt(end.split(":")[0]);
        endMinute = Integer.parseInt(end.split(":")[1]);

        // The pickers are seeded from the parsed fields and write back into them on each change;
        // confirm later reads those fields.
        TimePicker tpStart = relativeLayout.findViewById(R.id.tp_start);
        tpStart.setCurrentHour(startHour);
        tpStart.setCurrentMinute(startMinute);
        tpStart.setIs24HourView(true);
        tpStart.setOnTimeChangedListener((timePicker, hour, minute) -> {
            this.startHour = hour;
            this.startMinute = minute;
        });

        TimePicker tpEnd = relativeLayout.findViewById(R.id.tp_end);
        tpEnd.setCurrentHour(endHour);
        tpEnd.setCurrentMinute(endMinute);
        tpEnd.setIs24HourView(true);
        tpEnd.setOnTimeChangedListener((timePicker, hour, minute) -> {
            this.endHour = hour;
            this.endMinute = minute;
        });

        TextView tvClear = relativeLayout.findViewById(R.id.tv_clear);
        tvClear.setOnClickListener(view -> {
            // Clear still marks the schedule enabled, with both start and end at 00:00:00.
            schedule.setEnable(true);
            schedule.setStart("00:00:00");
            schedule.setEnd("00:00:00");
            getPresenter().onLoadComplete();
            scheduleAdapter.notifyDataSetChanged();
            dialog.dismiss();
        });

        TextView tvConfirm = relativeLayout.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(view -> {
            // Start and end must fall on the same day. For example, 22:00 to 06:00 is rejected
            // with a tip and the dialog stays open, while equal times such as 10:00 to 10:00 pass.
            if (endHour < startHour || (endHour == startHour && endMinute < startMinute)) {
                showToastRes(R.string.key_video_schedule_time_tip);
                return;
            }
            dialog.dismiss();
            schedule.setEnable(true);
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale, so hour 7 and
            // minute 5 become "07:05:00".
            schedule.setStart(String.format(Locale.ENGLISH, "%02d", startHour) + ":" +
                    String.format(Locale.ENGLISH, "%02d", startMinute) + ":" + "00");

            String endTime = String.format(Locale.ENGLISH, "%02d", endHour) + ":" +
                    String.format(Locale.ENGLISH, "%02d", endMinute) + ":" + "00";
            // an end of 23:59 covers the rest of the day
            if (endTime.equals("23:59:00")) {
                endTime = "23:59:59";
            }
            schedule.setEnd(endTime);
            getPresenter().onLoadComplete();
            scheduleAdapter.notifyDataSetChanged();
        });

        // Anchors the dialog to the bottom of the screen and applies the bottom-dialog animation
        // style.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();

        adjustDialogWidth(dialog);
    }

    /**
     * Sets the dialog window's width to the display's width in pixels, leaving its other window
     * attributes as they were.
     */
    public void adjustDialogWidth(Dialog dialog) {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
    }
}
