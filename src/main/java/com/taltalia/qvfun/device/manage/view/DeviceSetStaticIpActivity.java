/*
 * Edits the device's LAN addressing: a DHCP switch and three fields for IP, gateway and mask that
 * are editable only while DHCP is off. loadData asks the presenter for the current config, which
 * comes back through showNetworkConfig; Save sends the flag and the trimmed texts to
 * saveCredential, and onPasswordDone confirms and closes the screen.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.widget.EditText;

import app.device.config.NetworkConfigPresenter;
import app.device.settings.contract.CredentialView;
import app.device.settings.contract.PasswordView;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.thomson.athomesecurity.R;

/**
 * The device's LAN address, from the details' IP row: DHCP, or a fixed IP with gateway and mask.
 */
public class DeviceSetStaticIpActivity extends BaseDeviceActivity<CredentialView> implements PasswordView {

    private MyOptionView ovDhcp;
    private EditText etIp;
    private EditText etGateway;
    private EditText etMask;
    /**
     * The mode the switch shows and the one Save sends; showDhcp is the only place it changes.
     */
    private boolean dhcp;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_set_static_ip;
    }

    @Override
    public CredentialView createPresenter() {
        // The view presenter is written fully qualified because the imported
        // NetworkConfigPresenter of app.device.config is a different class, passed in as its first
        // argument.
        return new app.device.settings.presenter.NetworkConfigPresenter(new NetworkConfigPresenter(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.settings_ip));
        ovDhcp = findViewById(R.id.ov_dhcp);
        ovDhcp.setShowSwitch(true);
        etIp = findViewById(R.id.et_ip);
        etGateway = findViewById(R.id.et_gateway);
        etMask = findViewById(R.id.et_mask);
        // The screen starts in DHCP mode with the fields locked until the device's config arrives.
        showDhcp(true);
    }

    @Override
    public void loadData() {
        getPresenter().onCredentialDone();
    }

    @Override
    public void bindListeners() {
        ovDhcp.setOnClickListener(v -> showDhcp(!dhcp));
        findViewById(R.id.bt_save).setOnClickListener(v -> getPresenter().saveCredential(dhcp,
                etIp.getText().toString().trim(), etGateway.getText().toString().trim(), etMask.getText().toString().trim()));
    }

    private void showDhcp(boolean on) {
        dhcp = on;
        ovDhcp.setSwitchStatus(on);
        etIp.setEnabled(!on);
        etGateway.setEnabled(!on);
        etMask.setEnabled(!on);
    }

    /** The device's network config: DHCP flag, IP, gateway, mask. */
    @Override
    public void showNetworkConfig(boolean dhcpMode, String ip, String gateway, String mask) {
        etIp.setText(ip);
        etGateway.setText(gateway);
        etMask.setText(mask);
        // The mode is applied after the texts so the fields' enabled state matches it.
        showDhcp(dhcpMode);
    }

    @Override
    public void onPasswordDone() {
        showToastRes(R.string.key_save_success);
        finish();
    }
}
