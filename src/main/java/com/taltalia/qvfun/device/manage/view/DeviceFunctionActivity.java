/*
 * Lists a device's functions and sends each row to a screen or to a presenter call. Rows sit in a
 * SparseArray keyed by the presenter's index, so the gap up to key 100 needs no empty slots, and
 * setTimerEnabled shows or hides rows by that key. talkMode mirrors the talk mode the presenter
 * reports through setTimerValue, so the choice dialog opens on it. The light row calls
 * onActionDone, and the onTimerDone callback opens the light settings.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import app.device.config.TalkModePresenter;
import app.device.settings.contract.DeviceActionView;
import app.device.settings.contract.TimerView;
import app.device.settings.presenter.DeviceFunctionPresenter;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.widget.OptionDialog;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.thomson.athomesecurity.R;

/**
 * The device's feature list, from the settings hub: each row is shown by the presenter by its
 * index (0 unlock password, 1 unlock, 2 Wi-Fi, 3 talk mode, 4 clock sync, 5 sub-devices, 6 lamp
 * controllers, 100 light); talk mode is kept on the phone, clock sync and the light row ask the device.
 */
public class DeviceFunctionActivity extends BaseDeviceActivity<DeviceActionView> implements TimerView {

    private final SparseArray<MyOptionView> rows = new SparseArray<>();
    private int talkMode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_function;
    }

    @Override
    public DeviceActionView createPresenter() {
        return new DeviceFunctionPresenter(new TalkModePresenter(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.settings_function));
        rows.put(0, findViewById(R.id.ov_unlock_password));
        rows.put(1, findViewById(R.id.ov_unlock));
        rows.put(2, findViewById(R.id.ov_wifi));
        rows.put(3, findViewById(R.id.ov_talk_mode));
        rows.put(4, findViewById(R.id.ov_sync_time));
        rows.put(5, findViewById(R.id.ov_sub_device));
        rows.put(6, findViewById(R.id.ov_smart_lamp));
        rows.put(100, findViewById(R.id.ov_light));
    }

    @Override
    public void loadData() {
        getPresenter().startAction();
    }

    @Override
    public void bindListeners() {
        // The unlock password row reuses the verification code screen, passing intent_modify_type
        // 1.
        rows.get(0).setOnClickListener(v -> openActivityConfigured(DeviceVerificationCodeModifyActivity.class,
                intent -> intent.putExtra("intent_modify_type", 1)));
        rows.get(1).setOnClickListener(v -> openActivity(DeviceUnlockSettingActivity.class));
        rows.get(2).setOnClickListener(v -> openActivity(DeviceWifiActivity.class));
        rows.get(3).setOnClickListener(v -> showTalkModeDialog());
        // Clock sync opens no screen; the presenter is asked directly.
        rows.get(4).setOnClickListener(v -> getPresenter().syncTime());
        rows.get(5).setOnClickListener(v -> openActivity(DeviceSubDeviceActivity.class));
        rows.get(6).setOnClickListener(v -> openActivity(DeviceSmartLampActivity.class));
        rows.get(100).setOnClickListener(v -> getPresenter().onActionDone());
    }

    private void showTalkModeDialog() {
        OptionDialog dialog = new OptionDialog(this);
        dialog.setTitle(getString(R.string.settings_talk_mode));
        dialog.setOptions(new String[]{getString(R.string.key_push_to_talk), getString(R.string.key_click_to_talk)}, talkMode);
        // Dialog position 1 maps to full duplex, and any other position maps to push-to-talk.
        dialog.setListener(position -> getPresenter().selectAction(position == 1 ? Device.MODE_TALK_FULL_DUPLEX : Device.MODE_TALK_PUSH));
        dialog.show();
    }

    @Override
    public void setTimerValue(int value) {
        // Only MODE_TALK_FULL_DUPLEX selects position 1; every other value, including unknown
        // ones, shows push-to-talk.
        talkMode = value == Device.MODE_TALK_FULL_DUPLEX ? 1 : 0;
        rows.get(3).setSubName(getString(talkMode == 1 ? R.string.key_click_to_talk : R.string.key_push_to_talk));
    }

    @Override
    public void setTimerEnabled(int index, boolean flag) {
        // A key with no row, for example 7, gives null and is skipped.
        MyOptionView row = rows.get(index);
        if (row != null) {
            row.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    /** The lamps' state is fresh: on to the light settings. */
    @Override
    public void onTimerDone() {
        openActivity(DeviceLightSettingActivity.class);
    }
}
