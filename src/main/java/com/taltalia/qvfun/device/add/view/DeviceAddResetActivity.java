package com.taltalia.qvfun.device.add.view;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import device.add.view.AddDeviceMarkerView;
import device.add.view.ResetStepView;
import app.device.add.model.DeviceAddHelper;
import app.device.add.presenter.DeviceResetPresenter;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.thomson.athomesecurity.R;

/**
 * Reset hint before the camera is given the network: it opens its access point (or listens for
 * the sound) only after a reset. Next goes on to the setup steps.
 */
public class DeviceAddResetActivity extends BaseDeviceAddActivity<AddDeviceMarkerView> implements ResetStepView {

    /**
     * The presenter is given this screen as its view.
     */
    @Override
    public AddDeviceMarkerView createPresenter() {
        return new DeviceResetPresenter(new DeviceAddHelper(), this);
    }

    @Override
    public int getLayoutId() {
        // This layout is shared with DeviceAddStepActivity, so the hint and button texts are set
        // in initView.
        return R.layout.activity_device_add_step;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_add_device));
        TextView tvHint = findViewById(R.id.tv_hint);
        tvHint.setText(R.string.key_device_add_reset_hint);
        Button btNext = findViewById(R.id.bt_next);
        // The shared layout's button is relabelled to confirm that the reset is done.
        btNext.setText(R.string.key_device_add_reset_done);
        // Next only moves on; nothing about the reset is checked before the step screen opens.
        btNext.setOnClickListener(v -> launchActivity(DeviceAddStepActivity.class));
    }
}
