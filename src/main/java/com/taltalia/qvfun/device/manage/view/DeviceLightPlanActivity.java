/*
 * Lists the days of the device's light plan and opens a day's slot editor. There is no presenter:
 * onResume rebuilds the rows from device.getLightPlanInfo() each time, so counts edited on the day
 * screen show on return. Each row's sub text is the number of enabled items on that day.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.widget.LinearLayout;

import app.device.model.LightPlan;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.thomson.athomesecurity.R;

import app.mvp.BasePresenter2;

/**
 * The weekly light plan the light settings loaded: one row per day (the plan's day 0 is Sunday)
 * with the number of its slots in use; a row opens that day's slots.
 */
public class DeviceLightPlanActivity extends BaseDeviceActivity<BasePresenter2> {

    /** Day names by the plan's day index. */
    static final int[] DAY_NAMES = {R.string.key_sunday, R.string.key_monday, R.string.key_tuesday,
            R.string.key_wednesday, R.string.key_thursday, R.string.key_friday, R.string.key_saturday};

    private LinearLayout llDays;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_light_plan;
    }

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.settings_light_plan));
        llDays = findViewById(R.id.ll_days);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDays();
    }

    private void showDays() {
        // Clearing first stops rows from piling up across resumes.
        llDays.removeAllViews();
        LightPlan plan = device.getLightPlanInfo();
        for (int day = 0; day < DAY_NAMES.length; day++) {
            LightPlan.PlanDay planDay = plan == null ? null : plan.findDay(day);
            // A day the plan lacks gets no row, and when there is no plan at all, no day gets a
            // row.
            if (planDay == null) {
                continue;
            }
            // For example, a day with three items of which two are enabled shows 2.
            int used = 0;
            for (LightPlan.PlanItem item : planDay.getItems()) {
                if (item.isEnabled()) {
                    used++;
                }
            }
            MyOptionView row = new MyOptionView(this);
            row.setName(DAY_NAMES[day]);
            row.setSubName(String.valueOf(used));
            row.setShowArrow(true);
            // Copied into a final local so the click lambda carries this row's day.
            final int dayIndex = day;
            row.setOnClickListener(v -> openActivityConfigured(DeviceLightPlanConfigActivity.class,
                    intent -> intent.putExtra("intent_plan_day", dayIndex)));
            llDays.addView(row);
        }
    }
}
