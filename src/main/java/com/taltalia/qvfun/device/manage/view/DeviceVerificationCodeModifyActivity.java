/*
 * Reads intent_modify_type to choose the title and passes it to the presenter through showStatus.
 * The presenter then hides or shows the old-code field with setSwitchOn. confirm checks the fields
 * locally before it sends old and new code to setCredentials. For a device that must reconnect,
 * setStatus registers one online listener with DeviceManager, which runs the presenter's
 * ChangeListener once this device is P2P-online again. refreshSwitch ends the screen with
 * RESULT_OK.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.device.config.DeviceLoginConfig;
import app.device.protocol.DeviceStatusManager;
import app.device.settings.contract.ChangeListener;
import app.device.settings.contract.PasswordView2;
import app.device.settings.contract.SwitchView;
import app.device.settings.presenter.AuthCodePresenterImpl;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.thomson.athomesecurity.R;

/**
 * Changes a device's verification code, or its unlock password when intent_modify_type is 1:
 * the old code (left out while the device still has its default one) and the new code twice.
 */
public class DeviceVerificationCodeModifyActivity extends BaseDeviceActivity<PasswordView2> implements SwitchView {

    private EditText etOldCode;
    private EditText etNewCode;
    private EditText etConfirmCode;
    private int modifyType;
    /** Set while a WAN device is awaited back after the change. */
    private DeviceStatusManager.OnlineListener onlineListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_verification_code_modify;
    }

    @Override
    public PasswordView2 createPresenter() {
        return new AuthCodePresenterImpl(new DeviceLoginConfig(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing extra gives 0, which is the verification-code mode; only 1 selects the unlock
        // password.
        modifyType = getIntent().getIntExtra("intent_modify_type", 0);
        setTitleWithBack(getString(modifyType == 1 ? R.string.settings_unlock_password : R.string.settings_verification_code));
        etOldCode = findViewById(R.id.et_old_code);
        etNewCode = findViewById(R.id.et_new_code);
        etConfirmCode = findViewById(R.id.et_confirm_code);
    }

    @Override
    public void loadData() {
        getPresenter().showStatus(modifyType);
    }

    @Override
    public void bindListeners() {
        findViewById(R.id.bt_confirm).setOnClickListener(v -> confirm());
    }

    private void confirm() {
        String oldCode = etOldCode.getText().toString();
        String newCode = etNewCode.getText().toString();
        // The old code counts only while its field is visible. When the field is hidden, whatever
        // text it holds, usually empty, is still passed to setCredentials.
        if ((etOldCode.getVisibility() == View.VISIBLE && TextUtils.isEmpty(oldCode)) || TextUtils.isEmpty(newCode)) {
            showToastRes(R.string.key_password_cannot_empty);
            return;
        }
        // The empty check runs first, so an empty new code reports "cannot be empty", not a
        // mismatch. A new code of "1234" with a confirmation of "1243" is rejected here.
        if (!newCode.equals(etConfirmCode.getText().toString())) {
            showToastRes(R.string.key_password_mismatch);
            return;
        }
        getPresenter().setCredentials(oldCode, newCode);
    }

    /** The old-code field, hidden while the device's default code stands in for it. */
    @Override
    public void setSwitchOn(boolean on) {
        etOldCode.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    /** Waits for the device to come back on line with its new code. */
    @Override
    public void showSwitchInfo(ChangeListener changeListener) {
        setStatus(changeListener);
    }

    @Override
    public void setStatus(ChangeListener changeListener) {
        // The previous listener is always removed first, so DeviceManager holds at most one
        // listener from this screen; setStatus(null) is the plain way to unregister.
        if (onlineListener != null) {
            DeviceManager.getInstance().removeOnlineListener(onlineListener);
            onlineListener = null;
        }
        if (changeListener == null) {
            return;
        }
        onlineListener = status -> {
            // Events for other devices, or for this device while it is not P2P-online, are
            // ignored. uid must be non-null here.
            if (uid.equals(status.getUid()) && status.isP2pOnline()) {
                runOnUiThread(() -> {
                    // Several matching events can queue before the first runnable runs. The first
                    // one clears onlineListener through setStatus(null), so the later ones, and
                    // any that run after onDestroy, do nothing, and onChange fires only once.
                    if (onlineListener != null) {
                        setStatus(null);
                        changeListener.onChange();
                    }
                });
            }
        };
        DeviceManager.getInstance().addOnlineListener(onlineListener);
    }

    /** The new code is stored. */
    @Override
    public void refreshSwitch() {
        showToastRes(R.string.key_modify_success);
        // RESULT_OK lets a caller that started this screen for a result tell a saved change from a
        // back press.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the DeviceManager singleton so it does not keep calling into a
        // destroyed activity.
        setStatus(null);
        super.onDestroy();
    }
}
