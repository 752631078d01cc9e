/*
 * Lists a device's detection types and opens each one's screen. initView fills a four-slot row
 * array by the presenter's step index, loadData asks the presenter to reset, and the presenter
 * then shows or hides each row through setStep.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;

import app.device.config.ProgressPresenter;
import app.device.settings.contract.ResetView;
import app.device.settings.contract.StepView;
import app.device.settings.presenter.MotionDetectPresenter;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.thomson.athomesecurity.R;

/**
 * The detections a device has, from the settings hub: motion (0), cry (1), human (2) and PIR (3),
 * each leading to its own screen; the device's settings are read again on the way in.
 */
public class DeviceDetectionActivity extends BaseDeviceActivity<ResetView> implements StepView {

    /**
     * Indexed 0 motion, 1 cry, 2 human, 3 PIR, matching the index setStep receives.
     */
    private final View[] rows = new View[4];

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_detection;
    }

    @Override
    public ResetView createPresenter() {
        return new MotionDetectPresenter(new ProgressPresenter(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.settings_detection));
        rows[0] = findViewById(R.id.ov_motion_detection);
        rows[1] = findViewById(R.id.ov_cry_detection);
        rows[2] = findViewById(R.id.ov_human_detection);
        rows[3] = findViewById(R.id.ov_pir_alarm);
    }

    @Override
    public void loadData() {
        getPresenter().onReset();
    }

    @Override
    public void bindListeners() {
        rows[0].setOnClickListener(v -> openActivity(DeviceMotionDetectionActivity.class));
        rows[1].setOnClickListener(v -> openActivity(DeviceCryDetectionActivity.class));
        rows[2].setOnClickListener(v -> openActivity(DeviceHumanDetectionActivity.class));
        rows[3].setOnClickListener(v -> openActivity(DevicePIRAlarmConfigActivity.class));
    }

    @Override
    public void setStep(int index, boolean enabled) {
        // The index is used directly with no range check, so the presenter must keep to 0 through
        // 3.
        rows[index].setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
