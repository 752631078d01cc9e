/*
 * Configures human detection on a device: switches for detection, tracing, siren and alarm light,
 * a six-step sensitivity seekbar, and a collapsible list of alarm time programs. A
 * HumanDetectionPresenter created with this activity as its view handles the logic. Clicks and
 * seekbar touches go to presenter methods, and the presenter redraws the screen through the
 * set...State, set...Visible, selectOption and showAlarmPrograms callbacks. Tapping a program
 * opens a bottom dialog with two 24-hour time pickers. On confirm, the chosen times are written
 * into that program, and the list last passed to showAlarmPrograms is handed to saveAlarmPrograms.
 * The four start and end fields hold the dialog's working times from picker changes until confirm.
 */
package com.taltalia.qvfun.device.manage.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.adapter.AlarmProgramAdapter2;
import app.device.config.DeviceAlarmConfig;
import app.device.settings.contract.AlarmOptionView;
import app.device.settings.contract.AlarmProgramView;
import app.device.settings.presenter.HumanDetectionPresenter;
import app.device.settings.presenter.MotionDetectionPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.entity.MotionDetectionSensitivitySeekbar;
import com.taltalia.qvfun.publico.util.ImageUtil;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceHumanDetectionActivity extends BaseDeviceActivity<AlarmProgramView> implements AlarmOptionView, MotionDetectionSensitivitySeekbar.ResponseOnTouch {

    @BindView(R.id.tv_human_detection)                TextView tvHumanDetection;
    @BindView(R.id.tv_human_trace)                    TextView tvHumanTrace;
    @BindView(R.id.ll_human_detection_sensitivity)    LinearLayout llHumanDetectionSensitivity;
    @BindView(R.id.rv_list)                           RecyclerView rvList;
    @BindView(R.id.iv_human_detection_alarm_program)  ImageView ivHumanDetectionAlarmProgram;
    @BindView(R.id.tv_siren)                          TextView tvSiren;
    @BindView(R.id.tv_alarm_light)                    TextView tvAlarmLight;
    @BindView(R.id.ll_human_detection_alarm_program)  LinearLayout llHumanDetectionAlarmProgram;
    /**
     * Found with findViewById in initView rather than by binding, so it stays null until initView
     * has run.
     */
    private MotionDetectionSensitivitySeekbar sensitivitySeekbar;

    private AlarmProgramAdapter2 alarmProgramAdapter;
    private List<QvDeviceAlarmProgramInfo> alarmProgramList;
    /**
     * Working times for the program dialog. They start at 00:00 and keep the last dialog's values,
     * so a dialog opened for a null program starts from the previous times.
     */
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 0;
    private int endMinute = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_human_detection;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_humanoid_detection));

        sensitivitySeekbar = (MotionDetectionSensitivitySeekbar) findViewById(R.id.sensitivitySeekbar);
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.key_low));
        // The four blank labels leave the middle steps unnamed: the bar has six positions, 0 to 5,
        // and only the two ends carry text.
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add(getString(R.string.key_high));
        sensitivitySeekbar.initData(list);
        // The activity itself is the touch listener; touches arrive in onTouchResponse.
        sensitivitySeekbar.setResponseOnTouch(this);
    }

    @Override
    public void loadData() {
        super.loadData();
        // The program list is requested only when the device supports the new alarm setting, while
        // showEmpty is called in every case.
        if (device.getDeviceAbility().isSupportNewAlarmSetting())
            getPresenter().showProgramList();
        getPresenter().showEmpty();
    }

    @OnClick({R.id.tv_human_detection, R.id.tv_human_trace, R.id.tv_siren, R.id.tv_alarm_light, R.id.ll_human_detection_alarm_program})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_alarm_light:
                getPresenter().toggleAlarmLight();
                break;
            case R.id.tv_siren:
                getPresenter().toggleSiren();
                break;
            case R.id.tv_human_detection:
                getPresenter().toggleHumanDetection();
                break;
            case R.id.tv_human_trace:
                getPresenter().toggleHumanTrace();
                break;
            case R.id.ll_human_detection_alarm_program:
                // Expands or collapses the program list; the arrow points down while the list is
                // open and right while it is closed.
                if (rvList.isShown()) {
                    ivHumanDetectionAlarmProgram.setImageResource(R.drawable.icon_arrow_rightward);
                    rvList.setVisibility(View.GONE);
                } else {
                    ivHumanDetectionAlarmProgram.setImageResource(R.drawable.icon_arrow_downward);
                    rvList.setVisibility(View.VISIBLE);
                }

                break;
        }

    }

    @Override
    public AlarmProgramView createPresenter() {
        return new HumanDetectionPresenter(new DeviceAlarmConfig(), DeviceHumanDetectionActivity.this);
    }

    @Override
    public void onTouchResponse(int position, MotionDetectionPresenter.SensitivityCallback callback) {

        // Forwards the touched position, 0 to 5, together with the seekbar's own callback,
        // unchanged to the presenter.
        getPresenter().setProgramItem(position, callback);
    }

    @Override
    public void setHumanDetectionState(boolean isEnable) {
        ImageUtil.setSwitchState(tvHumanDetection, isEnable);
    }

    @Override
    public void setSirenState(boolean isEnable) {
        ImageUtil.setSwitchState(tvSiren, isEnable);
    }

    @Override
    public void setAlarmLightState(boolean isEnable) {
        ImageUtil.setSwitchState(tvAlarmLight, isEnable);
    }

    @Override
    public void setAlarmLightVisible(boolean isEnable) {
        tvAlarmLight.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSirenVisible(boolean isEnable) {
        tvSiren.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setHumanTraceState(boolean isEnable) {
        ImageUtil.setSwitchState(tvHumanTrace, isEnable);
    }

    @Override
    public void setHumanTraceVisible(boolean isEnable) {
        tvHumanTrace.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSensitivityVisible(boolean isEnable) {
        llHumanDetectionSensitivity.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAlarmProgramVisible(boolean isEnable) {
        // Every call also collapses the list and resets the arrow, so the section always reappears
        // closed.
        if (isEnable) {
            llHumanDetectionAlarmProgram.setVisibility(View.VISIBLE);
        } else {
            llHumanDetectionAlarmProgram.setVisibility(View.GONE);
        }
        ivHumanDetectionAlarmProgram.setImageResource(R.drawable.icon_arrow_rightward);
        rvList.setVisibility(View.GONE);
    }

    @Override
    public void showAlarmPrograms(List<QvDeviceAlarmProgramInfo> list) {
        this.alarmProgramList = list;
        // The first call creates the adapter and layout manager; later calls keep the existing
        // adapter and only ask it to redraw.
        if (alarmProgramAdapter == null) {
            alarmProgramAdapter = new AlarmProgramAdapter2(DeviceHumanDetectionActivity.this, list);
            rvList.setAdapter(alarmProgramAdapter);
            rvList.setLayoutManager(new LinearLayoutManager(activity));
            // Tapping an item opens the time dialog for that program.
            alarmProgramAdapter.setItemClickListener(this::showAlarmProgramDialog);
        } else {
            alarmProgramAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showConflictDialog() {
        // Three arguments are passed to the hint format: humanoid detection once, then motion
        // detection twice.
        String info = String.format(getString(R.string.key_set_alarm_conflict_hint),
                getString(R.string.key_humanoid_detection),
                getString(R.string.key_motion_detection),
                getString(R.string.key_motion_detection));
        ConfirmDialog.DialogHelper.createDialog(activity,
                info,
                () -> getPresenter().onProgramAdded())
                .show();

    }

    @Override
    public void selectOption(int position) {
        // Uses the same 0-to-5 scale as the labels set in initView.
        sensitivitySeekbar.setProgress(position);
    }

    public void showAlarmProgramDialog(QvDeviceAlarmProgramInfo alarmProgramInfo) {
        RelativeLayout rlLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_video_program, null);
        Dialog ddDialog = new Dialog(this, R.style.MyDialog);
        ddDialog.setContentView(rlLayout);
        // Times must be colon-separated with the hour first. For example, "08:30:00" gives
        // startHour 8 and startMinute 30. A value with no colon makes the [1] index throw, and
        // non-digit parts make parseInt throw.
        if (alarmProgramInfo != null) {
            String startTime = alarmProgramInfo.getStartTime();
            startHour = Integer.parseInt(startTime.split(":")[0]);
            startMinute = Integer.parseInt(startTime.split(":")[1]);
            String endTime = alarmProgramInfo.getEndTime();
            endHour = Integer.parseInt(endTime.split(":")[0]);
            endMinute = Integer.parseInt(endTime.split(":")[1]);
        }
        TimePicker start = rlLayout.findViewById(R.id.tp_start);
        // The pickers start from the working fields, so with a null program they show the last
        // times used.
        start.setCurrentHour(startHour);
        start.setCurrentMinute(startMinute);
        start.setIs24HourView(true);
        // Picker changes go only into the fields; nothing is written to the program until confirm.
        start.setOnTimeChangedListener((view1, hourOfDay, minute) -> {
            startHour = hourOfDay;
            startMinute = minute;
        });
        TimePicker end = rlLayout.findViewById(R.id.tp_end);
        end.setCurrentHour(endHour);
        end.setCurrentMinute(endMinute);
        end.setIs24HourView(true);
        end.setOnTimeChangedListener((view, hourOfDay, minute) -> {
            endHour = hourOfDay;
            endMinute = minute;
        });

        ((TextView) rlLayout.findViewById(R.id.tv_clear)).setOnClickListener(v -> {
            // Clearing sets both times to 00:00:00 but leaves the program enabled, then saves the
            // whole list. With a null program nothing is saved, but the list is still redrawn and
            // the dialog is still closed.
            if (alarmProgramInfo != null) {
                alarmProgramInfo.setEnabled(true);
                alarmProgramInfo.setStartTime("00:00:00");
                alarmProgramInfo.setEndTime("00:00:00");
                getPresenter().saveAlarmPrograms(alarmProgramList);
            }
            alarmProgramAdapter.notifyDataSetChanged();
            ddDialog.dismiss();

        });

        ((TextView) rlLayout.findViewById(R.id.tv_confirm)).setOnClickListener(view -> {

            // Rejects an end earlier than the start within the same day: 22:00 to 06:00 shows a
            // toast and keeps the dialog open, while equal times are accepted.
            if (endHour < startHour || (endHour == startHour && endMinute < startMinute)) {
                showToastRes(R.string.key_video_schedule_time_tip);
                return;
            }
            alarmProgramInfo.setEnabled(true);
            // Times are stored as HH:mm:00; for example, hour 7 and minute 5 give "07:05:00".
            String startText = String.format("%02d", startHour) + ":" + String.format("%02d", startMinute) + ":00";
            alarmProgramInfo.setStartTime(startText);
            String endText = String.format("%02d", endHour) + ":" + String.format("%02d", endMinute) + ":00";
            // An end of 23:59 is stored as 23:59:59, so the program runs through the final minute
            // of the day.
            if (endText.equals("23:59:00"))
                endText = "23:59:59";
            alarmProgramInfo.setEndTime(endText);
            getPresenter().saveAlarmPrograms(alarmProgramList);
            ddDialog.dismiss();
            alarmProgramAdapter.notifyDataSetChanged();
        });
        // Anchors the dialog to the bottom of the screen and gives it the bottom-sheet animation.
        ddDialog.getWindow().setGravity(Gravity.BOTTOM);
        ddDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        ddDialog.show();
        // Widens the window to the display width once the dialog is showing.
        setDialogFullWidth(ddDialog);
    }

    public void setDialogFullWidth(Dialog ddDialog) {
        //获取屏幕宽度
        Display display = getWindowManager().getDefaultDisplay();
        Window window = ddDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Takes the default display's width in pixels for the dialog window, leaving its height as
        // it was.
        int w = display.getWidth();
        params.width = w;
        window.setAttributes(params);
    }
}
