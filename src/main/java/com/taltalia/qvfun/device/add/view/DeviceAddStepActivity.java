/*
 * Shows one setup step for the device category the presenter picks, and hands every step decision
 * back to that presenter. The Next button calls the presenter's next(), and the presenter answers
 * through showStep, showWifiProgress or onBack, so the page keeps no step state beyond its two
 * views.
 */
package com.taltalia.qvfun.device.add.view;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import device.add.view.StepView;
import device.add.view.WifiStepView;
import app.device.add.model.DeviceAddStore;
import app.device.add.presenter.NextStepPresenter;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.thomson.athomesecurity.R;

/**
 * Setup step of the device's type (placed near the router, powered on); next keeps the phone's
 * location for the device and goes on to the Wi-Fi step.
 */
public class DeviceAddStepActivity extends BaseDeviceAddActivity<StepView> implements WifiStepView {
    private ImageView ivIcon;
    private TextView tvHint;

    @Override
    public StepView createPresenter() {
        return new NextStepPresenter(new DeviceAddStore(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_step;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_add_device));
        ivIcon = findViewById(R.id.iv_icon);
        tvHint = findViewById(R.id.tv_hint);
        // Next passes no data; what follows depends on which view callback the presenter calls
        // next.
        findViewById(R.id.bt_next).setOnClickListener(v -> getPresenter().next());
    }

    @Override
    public void refreshPage() {
        getPresenter().showStepError();
    }

    @Override
    public void showStep(int category) {
        // A blank device carrying only the category is built just to look up the icon, because the
        // icon lookup takes a Device rather than a category.
        Device device = new Device();
        device.setDeviceCategory(category);
        ivIcon.setImageResource(DeviceManager.getInstance().getDeviceIconRes(device));
        tvHint.setText(R.string.key_device_add_step_hint);
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void showWifiProgress() {
        launchActivity(DeviceAddWifiActivity.class);
    }
}
