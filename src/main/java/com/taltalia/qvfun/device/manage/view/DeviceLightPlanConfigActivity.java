/*
 * Edits the light slots of one plan day and saves them to a chosen set of days. loadData reads the
 * day from the intent, passes it to the presenter's removeProgramItem and ticks that day's box.
 * selectItemAt, the presenter's callback, keeps a copy of the day it receives and hands it to the
 * adapter. Tapping a slot opens a time dialog that edits the copy in place, and Save turns the
 * ticked boxes into a day mask and sends the copy with it. Success arrives through clearItems and
 * a slot error through removeItemAt.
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

import app.device.adapter.LightPlanAdapter;
import app.device.config.DeviceSetting;
import app.device.model.LightPlan;
import app.device.settings.contract.ItemSelectView;
import app.device.settings.contract.ProgramItemView;
import app.device.settings.presenter.LightPlanPresenter;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.widget.MyCheckTextBox;
import com.thomson.athomesecurity.R;

import java.util.Locale;

/**
 * The light slots of one day of the plan (intent_plan_day, 0 Sunday): each slot's start and end
 * are set here as clock times, and saving copies the day to every ticked day.
 */
public class DeviceLightPlanConfigActivity extends BaseDeviceActivity<ProgramItemView> implements ItemSelectView {

    RecyclerView rvPlan;
    MyCheckTextBox tvAll;
    MyCheckTextBox tvMonday;
    MyCheckTextBox tvTuesday;
    MyCheckTextBox tvWednesday;
    MyCheckTextBox tvThursday;
    MyCheckTextBox tvFriday;
    MyCheckTextBox tvSaturday;
    MyCheckTextBox tvSunday;

    /** The day being edited, a copy: the device's plan changes only when the save succeeds. */
    private LightPlan.PlanDay planDay;
    private LightPlanAdapter planAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_light_plan_config;
    }

    @Override
    public ProgramItemView createPresenter() {
        return new LightPlanPresenter(new DeviceSetting(), this);
    }

    /** Day boxes by the plan's day index. */
    private MyCheckTextBox[] dayBoxes() {
        // The order follows the plan's day index, Sunday at 0, so both the mask bits and the
        // intent day index into this array.
        return new MyCheckTextBox[]{tvSunday, tvMonday, tvTuesday, tvWednesday, tvThursday, tvFriday, tvSaturday};
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.settings_light_plan));
        planAdapter = new LightPlanAdapter();
        // Start and end taps open the same dialog, which sets the whole slot.
        planAdapter.setOnItemClickListener((index, item, isStartTime) -> showSlotDialog(item));
        rvPlan.setLayoutManager(new LinearLayoutManager(this));
        rvPlan.setAdapter(planAdapter);
    }

    @Override
    public void loadData() {
        // Defaults to 0, Sunday, when no day is passed; for example, 1 ticks Monday's box.
        int day = getIntent().getIntExtra("intent_plan_day", 0);
        getPresenter().removeProgramItem(day);
        dayBoxes()[day].setSelect(true);
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.bt_save) {
            // Bit i is set for each ticked box: Sunday and Monday give 3, and Monday and Friday
            // give 2 + 32 = 34.
            int mask = 0;
            MyCheckTextBox[] boxes = dayBoxes();
            for (int i = 0; i < boxes.length; i++) {
                if (boxes[i].isChecked()) {
                    mask |= 1 << i;
                }
            }
            getPresenter().setProgramItemAt(planDay, mask);
        } else if (view.getId() == R.id.tv_all) {
            // The All box flips first, then sets all seven day boxes to its new state, unticking
            // any that were ticked.
            tvAll.setSelect(!tvAll.isChecked());
            for (MyCheckTextBox box : dayBoxes()) {
                box.setSelect(tvAll.isChecked());
            }
        } else {
            // Any other click is treated as a day box and toggled.
            MyCheckTextBox box = (MyCheckTextBox) view;
            box.setSelect(!box.isChecked());
        }
    }

    /** Sets a slot's start and end as clock times; clearing turns the slot off. */
    private void showSlotDialog(LightPlan.PlanItem item) {
        // Both buttons change the item in place and then refresh the whole list.
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_video_program, null);
        Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(layout);
        TimePicker tpStart = layout.findViewById(R.id.tp_start);
        TimePicker tpEnd = layout.findViewById(R.id.tp_end);
        tpStart.setIs24HourView(true);
        tpEnd.setIs24HourView(true);
        layout.findViewById(R.id.tv_clear).setOnClickListener(v -> {
            item.setEnabled(false);
            planAdapter.notifyDataSetChanged();
            dialog.dismiss();
        });
        layout.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            item.setEnabled(true);
            setClockTime(item.getStartPoint(), tpStart);
            setClockTime(item.getEndPoint(), tpEnd);
            planAdapter.notifyDataSetChanged();
            dialog.dismiss();
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    private static void setClockTime(LightPlan.TimePoint point, TimePicker picker) {
        // Every slot time is written with mode 2 and enabled 0, and the text is HH:MM:00 in
        // 24-hour form; for example, 7:05 gives 07:05:00. Locale.ENGLISH keeps the digits ASCII.
        point.setMode(2);
        point.setEnabled(0);
        point.setTime(String.format(Locale.ENGLISH, "%02d:%02d:00", picker.getCurrentHour(), picker.getCurrentMinute()));
    }

    @Override
    public void selectItemAt(LightPlan.PlanDay item) {
        // A null day stays null, and the adapter receives null.
        planDay = item == null ? null : item.copy();
        planAdapter.setPlanProvider(planDay);
        planAdapter.notifyDataSetChanged();
    }

    /** The plan is saved. */
    @Override
    public void clearItems() {
        showToastRes(R.string.key_save_success);
        finish();
    }

    /** Slot index (from 1) ends before it starts. */
    @Override
    public void removeItemAt(int index) {
        // The index fills key_plan_num, and the schedule time tip follows after a colon.
        showToast(String.format(getString(R.string.key_plan_num), index) + ": " + getString(R.string.key_video_schedule_time_tip));
    }
}
