/*
 * Edits a recording mode, held in the radio group, and a list of day programs shared with
 * VideoProgramAdapter. The presenter fills them through setSelectedIndex and showSelectedPrograms
 * after loadData calls showVideoEmpty. Tapping a row opens a bottom dialog with two 24-hour
 * pickers that writes start and end times straight into that row's program object. Save sends the
 * mode index and the same edited list to saveVideoPrograms.
 */
package com.taltalia.qvfun.device.manage.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.adapter.VideoProgramAdapter;
import app.device.config.DeviceVideoProgram;
import app.device.settings.contract.VideoProgramListView;
import app.device.settings.contract.VideoProgramSelectView;
import app.device.settings.presenter.VideoProgramPresenterImpl;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Recording schedule of a device, from the settings hub: the mode (0 manual, 1 on alarm, 2 all
 * day) and a time span for each day, Monday to Sunday; saving closes the screen.
 */
public class DeviceVideoProgramActivity extends BaseDeviceActivity<VideoProgramListView> implements VideoProgramSelectView {

    /**
     * Array position is the mode number sent to the presenter: 0 manual, 1 alarm, 2 standard.
     */
    private static final int[] MODE_IDS = {R.id.rb_record_manual, R.id.rb_record_alarm, R.id.rb_record_standard};

    private RadioGroup rgMode;
    private final List<QvDeviceVideoProgramInfo> programs = new ArrayList<>();
    private VideoProgramAdapter programAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_video_program;
    }

    @Override
    public VideoProgramListView createPresenter() {
        return new VideoProgramPresenterImpl(new DeviceVideoProgram(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.settings_record));
        rgMode = findViewById(R.id.rg_record_mode);
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        programAdapter = new VideoProgramAdapter(this, programs);
        programAdapter.setItemClickListener(this::showProgramDialog);
        rvList.setAdapter(programAdapter);
    }

    @Override
    public void loadData() {
        getPresenter().showVideoEmpty();
    }

    @Override
    public void bindListeners() {
        findViewById(R.id.bt_save).setOnClickListener(v -> getPresenter().saveVideoPrograms(selectedMode(), programs));
    }

    private int selectedMode() {
        for (int i = 0; i < MODE_IDS.length; i++) {
            if (rgMode.getCheckedRadioButtonId() == MODE_IDS[i]) {
                return i;
            }
        }
        // When no button is checked, getCheckedRadioButtonId returns -1, matches nothing, and the
        // mode falls back to 0.
        return 0;
    }

    /** Edits the time span of one day, by its row (0 Monday). */
    private void showProgramDialog(int row) {
        // Ignores taps on rows past the loaded programs, for example before showSelectedPrograms
        // has run.
        if (row >= programs.size()) {
            return;
        }
        QvDeviceVideoProgramInfo program = programs.get(row);
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_video_program, null);
        Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(layout);
        TimePicker tpStart = layout.findViewById(R.id.tp_start);
        TimePicker tpEnd = layout.findViewById(R.id.tp_end);
        setTime(tpStart, program.getStartTime());
        setTime(tpEnd, program.getEndTime());
        layout.findViewById(R.id.tv_clear).setOnClickListener(v -> {
            // Clearing stores an empty span, with start and end both midnight, rather than
            // removing the day.
            program.setStartTime("00:00:00");
            program.setEndTime("00:00:00");
            programAdapter.notifyDataSetChanged();
            dialog.dismiss();
        });
        layout.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // The times are compared as minutes since midnight: start 22:30 is 1350 and end 06:00
            // is 360, so that span is rejected. A span cannot cross midnight, while equal start
            // and end pass.
            if (tpEnd.getCurrentHour() * 60 + tpEnd.getCurrentMinute() < tpStart.getCurrentHour() * 60 + tpStart.getCurrentMinute()) {
                showToastRes(R.string.key_video_schedule_time_tip);
                return;
            }
            // Writes into the object held in programs, so Save sends the change without any copy
            // step.
            program.setStartTime(timeText(tpStart));
            program.setEndTime(timeText(tpEnd));
            programAdapter.notifyDataSetChanged();
            dialog.dismiss();
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    private static void setTime(TimePicker picker, String time) {
        // Expects at least "HH:mm"; the seconds part is ignored. A string without a colon or with
        // non-numeric parts throws.
        String[] parts = time.split(":");
        // 24-hour mode is set before the hour, so an hour such as 18 is shown as entered.
        picker.setIs24HourView(true);
        picker.setCurrentHour(Integer.parseInt(parts[0]));
        picker.setCurrentMinute(Integer.parseInt(parts[1]));
    }

    private static String timeText(TimePicker picker) {
        // Hour 7 and minute 5 become "07:05:00"; the seconds are always written as 00.
        return String.format(Locale.ENGLISH, "%02d:%02d:00", picker.getCurrentHour(), picker.getCurrentMinute());
    }

    @Override
    public void showSelectedPrograms(List<QvDeviceVideoProgramInfo> data) {
        programs.clear();
        // data must be non-null. addAll copies references, so the edits change the same program
        // objects the presenter passed in.
        programs.addAll(data);
        programAdapter.notifyDataSetChanged();
    }

    /** The recording mode. */
    @Override
    public void setSelectedIndex(int index) {
        // An index out of range, such as -1 or 3, selects manual (0) instead of throwing.
        rgMode.check(MODE_IDS[index >= 0 && index < MODE_IDS.length ? index : 0]);
    }
}
