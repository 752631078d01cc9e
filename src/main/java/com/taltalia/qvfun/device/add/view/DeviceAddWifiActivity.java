package com.taltalia.qvfun.device.add.view;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import device.add.view.AddDeviceView;
import device.add.view.PairingView;
import app.device.add.model.AppSettingsStore;
import app.device.add.presenter.WifiConfigPresenter;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.thomson.athomesecurity.R;

/**
 * The home Wi-Fi the device is to join: the phone's network and its kept password are filled in.
 * Next joins the device's access point (AP way) or goes on to the sound (voice way).
 */
public class DeviceAddWifiActivity extends BaseDeviceAddActivity<PairingView> implements AddDeviceView {
    private EditText etSsid;
    private EditText etPassword;
    private CheckBox cbRemember;

    @Override
    public PairingView createPresenter() {
        return new WifiConfigPresenter(new AppSettingsStore(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_wifi;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_add_device));
        etSsid = findViewById(R.id.et_ssid);
        etPassword = findViewById(R.id.et_password);
        cbRemember = findViewById(R.id.cb_remember);
        // The SSID is trimmed but the password is not, so spaces in a password are kept.
        findViewById(R.id.bt_next).setOnClickListener(v -> getPresenter().onConfigurationStarted(
                etSsid.getText().toString().trim(), etPassword.getText().toString()));
    }

    @Override
    public void refreshPage() {
        // The listener is set after the initial setChecked, so that first state does not reach
        // setCheckable.
        cbRemember.setChecked(getPresenter().isWifiConnected());
        cbRemember.setOnCheckedChangeListener((button, checked) -> getPresenter().setCheckable(checked));
        // This runs on every refresh, after the checkbox is set up.
        getPresenter().showPermissionDenied();
    }

    @Override
    public void showWifi(String ssid, String password) {
        etSsid.setText(ssid);
        etPassword.setText(password);
    }

    @Override
    public void showPasswordTooShort() {
        // The password was refused (1 to 7 characters).
        showToastRes(R.string.key_device_add_wifi_pwd_short);
    }

    @Override
    public void openVoicePairing() {
        // Not the AP way: the network goes to the device by sound.
        launchActivity(DeviceAddVoiceActivity.class);
    }

    @Override
    public void openApStep(boolean failed) {
        // Joined the device's access point, or not: then the user joins it by hand.
        launchActivity(failed ? DeviceAddApWifiConActivity.class : DeviceAddApWifiSetActivity.class);
    }

    @Override
    public void hideKeyboard() {
        // Overridden only to make the base method serve the view interface.
        super.hideKeyboard();
    }
}
