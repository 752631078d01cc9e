/*
 * Light-settings screen with three option rows that hands its work to a LightTimePresenter built
 * over a new DeviceLightPlan, with this activity as its ExitView. The plan row asks the presenter
 * to finish its current state, the brightness row opens DeviceLightBrightnessActivity, and the
 * light-time row opens a picker whose choice goes back through setState. Values come in through
 * setExitCode, which renders the number in the row and stores it so the picker can preselect it.
 * onExit moves on to the plan screen.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;

import app.device.config.DeviceLightPlan;
import app.device.settings.contract.ExitView;
import app.device.settings.contract.StateView;
import app.device.settings.presenter.LightTimePresenter;
import app.util.DebugLog;
import app.util.SpanTextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.taltalia.qvfun.publico.widget.SingleLoopDialog;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceLightSettingActivity extends BaseDeviceActivity<StateView> implements ExitView {

    @BindView(R.id.ov_light_plan)
    MyOptionView ovLightPlan;
    @BindView(R.id.ov_brightness)
    MyOptionView ovBrightness;
    @BindView(R.id.ov_light_time)
    MyOptionView ovLightTime;

    /**
     * Last value passed to setExitCode; it starts at 0, which the picker maps to its first entry.
     */
    private int brightness;

    private SingleLoopDialog brightnessDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_light_setting;
    }

    @Override
    public StateView createPresenter() {
        return new LightTimePresenter(new DeviceLightPlan(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_light_setting));
    }

    @OnClick({R.id.ov_light_plan, R.id.ov_brightness, R.id.ov_light_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ov_light_plan:
                getPresenter().onStateDone();
                break;
            case R.id.ov_brightness:
                openActivity(DeviceLightBrightnessActivity.class);
                break;
            case R.id.ov_light_time:
                showBrightnessDialog();
                break;
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // Clicks on the row's name text are forwarded with the row itself as the view, so the
        // switch in onViewClicked takes the light-time case.
        ovLightTime.getTvName().setOnClickListener((v) -> onViewClicked(ovLightTime));
    }

    private void showBrightnessDialog() {
        // Maps the stored value back to a picker index: 50 gives (50 - 10) / 10 = 4, the entry
        // "50"; the starting value 0 gives -1, which is clamped to 0.
        int current = Math.max((brightness - 10)/10, 0);
        DebugLog.info("current: " + current);
        // The dialog and its items are built once and reused; only the selected position changes
        // between openings.
        if (brightnessDialog == null) {
            getActivity();
            brightnessDialog = new SingleLoopDialog(this);
            // choices from 10 to 180 in steps of 10
            List<String> values = new ArrayList<>(18);
            for (int i = 1; i <= 18; i++)
                values.add(String.valueOf(i*10));
            brightnessDialog.setItems(values);
            brightnessDialog.setOnClickListener((position -> {
                brightnessDialog.dismiss();
                // Reverse of the index mapping: position 3 sends (3 + 1) * 10 = 40 to the
                // presenter.
                getPresenter().setState((position + 1)*10);
            }));
        }
        brightnessDialog.setSelectedPosition(current);
        brightnessDialog.show();
    }

    @Override
    public void onExit() {
        openActivity(DeviceLightPlanActivity.class);
    }

    @Override
    public void setExitCode(int exitCode) {
        // Stored before rendering so that the next picker opening preselects this value.
        brightness = exitCode;
        SpanTextUtils.SpanItem item = new SpanTextUtils.SpanItem(String.valueOf(exitCode), false, R.color.main_color, null);
        SpanTextUtils.setFormattedClickableText(ovLightTime.getTvName(), getString(R.string.key_light_time_hint), item);
    }
}
