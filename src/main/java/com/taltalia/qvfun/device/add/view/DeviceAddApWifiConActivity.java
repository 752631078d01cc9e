/*
 * Guides the user to join the device's own access-point Wi-Fi before configuration continues.
 * refreshPage shows the AP password, plus a tip built from the last four characters of the device
 * uid. Tapping the password copies it to the clipboard. Tapping Next reads the phone's current
 * SSID and passes it with the uid to DeviceManager.isSameSuffix. On a match it records that SSID
 * as the AP name and opens DeviceAddApWifiSetActivity. Otherwise a snackbar offers to open the
 * system Wi-Fi settings. createPresenter builds the presenter, and initListener starts it through
 * initPresenter.
 */
package com.taltalia.qvfun.device.add.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.DebugLog;
import app.util.NetworkUtils;
import device.add.view.AddDeviceHostView;
import device.add.view.AddDeviceStateView;
import app.device.add.model.DeviceAddBase;
import app.device.add.presenter.DeviceSetupPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.util.SnackbarUtil;
import com.thomson.athomesecurity.R;

public class DeviceAddApWifiConActivity extends BaseDeviceAddActivity<AddDeviceStateView> implements AddDeviceHostView {

    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.bt_next)
    Button btNext;

    @Override
    public AddDeviceStateView createPresenter() {
        return new DeviceSetupPresenter(new DeviceAddBase(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_ap_wifi_con;
    }

    @Override
    public void refreshPage() {
        super.refreshPage();
        tvPassword.setText(deviceAddInfo.getApPassword());
        String uid = deviceAddInfo.getUid();
        // The uid must have at least four characters, or substring throws; for uid "ABCD123456"
        // the start index is 10 - 4 = 6 and the tip gets "3456".
        String tips = String.format(getString(R.string.key_add_device_connect_wifi), uid.substring(uid.length() - 4));
        tvTips.setText(tips);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initData();
    }

    @OnClick({R.id.tv_password, R.id.bt_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                checkWifiAndNext();
                break;
            case R.id.tv_password:
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // getSystemService can return null, and then nothing is copied and no toast
                // appears.
                if (clipboardManager != null) {
                    ClipData clipData = ClipData.newPlainText("label", deviceAddInfo.getApPassword());
                    clipboardManager.setPrimaryClip(clipData);
                    showToastRes(R.string.key_share_copy_success);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initListener() {
        initPresenter();
    }

    private void checkWifiAndNext() {
        String connWifiName = NetworkUtils.resolveSsid(this);
        DebugLog.info("Wifi Name: " + connWifiName + "device Ap Name: " + deviceAddInfo.getApName());
        // A mismatch, including an SSID that could not be read, keeps the user on this screen.
        if (!DeviceManager.getInstance().isSameSuffix(deviceAddInfo.getUid(), connWifiName)) {
            Snackbar snackbar = SnackbarUtil.makeSnackbar(titleBar, getString(R.string.key_add_device_connect_specified_wifi), Snackbar.LENGTH_LONG);
            snackbar.setAction(R.string.key_open, v -> {
                // Starting the settings screen can fail, for example when no activity handles the
                // action, so the exception is logged rather than thrown.
                try {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            });
            snackbar.setActionTextColor(getResources().getColor(R.color.titleText));
            snackbar.show();
        } else {
            // The AP name is replaced by the SSID the phone is actually joined to before the next
            // screen opens.
            deviceAddInfo.setApName(connWifiName);
            launchActivity(DeviceAddApWifiSetActivity.class);
        }
    }
}
