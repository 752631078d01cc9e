/*
 * Shows three option rows whose visibility the presenter sets through setSwitchAt by index. The
 * no-password row carries a switch that setSwitchK updates, and tapping it calls the presenter's
 * hideScene. Tapping the password row calls onSceneChanged, and once the presenter answers with
 * onSwitchStateChanged the modify screen opens in unlock-password mode. The QR-code row opens the
 * code list directly.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;

import app.device.config.NoPasswordUnlockPresenter;
import app.device.settings.contract.SceneView;
import app.device.settings.contract.SwitchStateView;
import app.device.settings.presenter.UnlockSettingPresenter;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.thomson.athomesecurity.R;

/**
 * Unlock settings of a door device, from the feature list: unlocking without the password (row
 * 0), changing the unlock password once the current one is confirmed (row 1), and the unlock QR
 * codes (row 2).
 */
public class DeviceUnlockSettingActivity extends BaseDeviceActivity<SceneView> implements SwitchStateView {

    private MyOptionView ovNoPassword;
    private MyOptionView ovPassword;
    private MyOptionView ovQrCodes;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_unlock_setting;
    }

    @Override
    public SceneView createPresenter() {
        return new UnlockSettingPresenter(new NoPasswordUnlockPresenter(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.settings_unlock));
        ovNoPassword = findViewById(R.id.ov_no_password_unlock);
        // Only this row shows a switch; the other two rows act as plain links.
        ovNoPassword.setShowSwitch(true);
        ovPassword = findViewById(R.id.ov_unlock_password);
        ovQrCodes = findViewById(R.id.ov_unlock_qr_code);
    }

    @Override
    public void loadData() {
        getPresenter().loadScene();
    }

    @Override
    public void bindListeners() {
        // A tap never flips the switch here; the shown state changes only when setSwitchK is
        // called.
        ovNoPassword.setOnClickListener(v -> getPresenter().hideScene());
        ovPassword.setOnClickListener(v -> getPresenter().onSceneChanged());
        ovQrCodes.setOnClickListener(v -> openActivity(DeviceUnlockQrCodeListActivity.class));
    }

    @Override
    public void setSwitchAt(int index, boolean enabled) {
        // Any index other than 0 or 1 falls through to the QR-code row, so setSwitchAt(2, false)
        // and setSwitchAt(7, false) both hide it. The null check covers calls that arrive before
        // initView has found the rows.
        View row = index == 0 ? ovNoPassword : index == 1 ? ovPassword : ovQrCodes;
        if (row != null) {
            row.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /** Unlocking without password on/off. */
    @Override
    public void setSwitchK(boolean enabled) {
        ovNoPassword.setSwitchStatus(enabled);
    }

    /** The current unlock password is confirmed: on to changing it. */
    @Override
    public void onSwitchStateChanged() {
        openActivityConfigured(DeviceVerificationCodeModifyActivity.class, intent -> intent.putExtra("intent_modify_type", 1));
    }
}
