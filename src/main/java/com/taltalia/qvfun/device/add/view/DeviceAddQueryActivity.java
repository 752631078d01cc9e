package com.taltalia.qvfun.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import device.add.view.DeviceSearchView;
import device.add.view.WifiConfigView;
import app.device.add.model.DeviceQueryModel;
import app.device.add.presenter.DeviceAuthPresenter;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.thomson.athomesecurity.R;

/**
 * State check of the device being added (QR code or serial number): whether it is online and
 * bound decides the route: bind it (cloud or LAN), give it the network first, or stop with the
 * reason.
 */
public class DeviceAddQueryActivity extends BaseDeviceAddActivity<WifiConfigView> implements DeviceSearchView {
    private static final int REQUEST_CONFIG_WAY = 1;

    private LottieAnimationView ivIcon;
    private TextView tvStatus;
    private Button btRetry;

    @Override
    public WifiConfigView createPresenter() {
        return new DeviceAuthPresenter(new DeviceQueryModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_query;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_add_device));
        ivIcon = findViewById(R.id.iv_icon);
        tvStatus = findViewById(R.id.tv_status);
        btRetry = findViewById(R.id.bt_retry);
    }

    @Override
    public void refreshPage() {
        getPresenter().goNext();
    }

    private void showStatus(int textRes, int buttonRes, View.OnClickListener retry) {
        // Results may arrive off the main thread, so view changes go through runOnUiThread.
        runOnUiThread(() -> {
            // Stops the query animation so the final status shows still.
            ivIcon.cancelAnimation();
            tvStatus.setText(textRes);
            // A null listener hides the button where no retry is offered.
            btRetry.setVisibility(retry != null ? View.VISIBLE : View.GONE);
            btRetry.setText(buttonRes);
            btRetry.setOnClickListener(retry);
        });
    }

    private interface CodeListener {
        void onCode(String code);
    }

    /** Asks for the device's verification code and hands a non-empty answer on. */
    private void askCode(CodeListener listener) {
        runOnUiThread(() -> {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setTitle(R.string.key_device_add_input_code);
            dialog.setHintText(R.string.key_device_add_code);
            dialog.setTrimInput(true);
            dialog.setConfirmButton(R.string.key_confirm, () -> {
                String code = dialog.getInputText();
                // An empty code leaves the dialog open for another try.
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                dialog.dismiss();
                listener.onCode(code);
            });
            dialog.setCancelButton(R.string.key_cancel, () -> {
                dialog.dismiss();
                // Cancelling leaves a retry that runs the whole query again, not just the code
                // prompt.
                showStatus(R.string.key_device_add_input_code, R.string.key_retry, v -> getPresenter().goNext());
            });
            dialog.show();
        });
    }

    @Override
    public void showQuerying() {
        // Unlike showStatus, this touches the views directly, so it must be called on the main
        // thread.
        btRetry.setVisibility(View.GONE);
        tvStatus.setText(R.string.key_device_add_query);
        ivIcon.setAnimation(deviceAddInfo.getLottieQueryRes());
        ivIcon.playAnimation();
    }

    @Override
    public void showDeviceExists() {
        // Already in this account: nothing to add, so the screen closes.
        showToastRes(R.string.key_device_exist);
        finish();
    }

    @Override
    public void showEmpty() {
        showStatus(R.string.key_query_fail, R.string.key_retry, v -> getPresenter().goNext());
    }

    /**
     * Without weak bind no listener is passed, so the button is hidden and only Back leaves the
     * screen.
     */
    @Override
    public void setRetryVisible(boolean weakBind) {
        // Bound to another account; a weak-bind device can be taken over after a reset.
        showStatus(R.string.key_ret_auth_device_already_bind, R.string.key_device_add_rebind,
                weakBind ? v -> getPresenter().showDeviceName(deviceAddInfo.getAuthCode()) : null);
    }

    @Override
    public void setSearching(boolean bind) {
        // Online and free: bind it (LAN or cloud) with the code it has.
        runOnUiThread(() -> {
            if (bind) {
                getPresenter().setSsid(null);
            } else {
                // When there is nothing to bind, the screen simply closes.
                finish();
            }
        });
    }

    @Override
    public void setScanning(boolean wrongCode) {
        // A refused code asks for a new one, which goes to showDeviceName, not to setSsid as in
        // refresh().
        if (wrongCode) {
            askCode(code -> getPresenter().showDeviceName(code));
        } else {
            showStatus(R.string.key_query_fail, R.string.key_retry, v -> getPresenter().goNext());
        }
    }

    @Override
    public void refresh() {
        // The cloud or the device refused the verification code.
        askCode(code -> getPresenter().setSsid(code));
    }

    @Override
    public void showScanResult() {
        showStatus(R.string.key_ret_auth_device_never_online, R.string.key_retry, v -> getPresenter().goNext());
    }

    @Override
    public void setRefreshing(boolean named) {
        // Bound (or added on the LAN): a new device is named next.
        runOnUiThread(() -> {
            if (named) {
                launchActivity(DeviceAddConfigActivity.class);
                finish();
            } else {
                // Not named here: straight to the main tab.
                goToMainTab();
            }
        });
    }

    @Override
    public void setProgressVisible(boolean configure) {
        // Offline: give it the network the way its config says, if it takes one.
        if (configure) {
            runOnUiThread(this::resetAndFinish);
        } else {
            showStatus(R.string.key_add_device_offline, R.string.key_retry, v -> getPresenter().goNext());
        }
    }

    @Override
    public void onRetry() {
        // Offline and its config names no way: the user picks one.
        runOnUiThread(() -> openActivityForResult(DeviceAddConfigWayActivity.class, REQUEST_CONFIG_WAY));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to the base class.
        if (requestCode != REQUEST_CONFIG_WAY) {
            return;
        }
        // The way screen answers a pick with RESULT_CANCELED and "type_add", Back with RESULT_OK.
        int way = resultCode == RESULT_CANCELED && data != null ? data.getIntExtra(DeviceAddInfo.TYPE_ADD, 0) : 0;
        // An AP or voice pick is stored as the config's default way before the flow goes on with
        // it.
        if (way == DeviceAddInfo.TYPE_ADD_AP || way == DeviceAddInfo.TYPE_ADD_VOICE) {
            deviceAddInfo.getDeviceConfigInfo().setConfigDefault(way);
            resetAndFinish();
        } else if (way == -1) {
            launchActivity(DeviceSearchActivity.class);
            finish();
        } else {
            // Back, missing data or any other value leaves the offline status with a retry.
            showStatus(R.string.key_add_device_offline, R.string.key_retry, v -> getPresenter().goNext());
        }
    }
}
