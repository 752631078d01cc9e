/*
 * Drives the voice pairing page from the presenter's status reports: setResultFlag switches the
 * status text, the button and the animation, showMessage shows the seconds left, and openActivity
 * moves on. setButtonEnabled(true) is called from refreshPage and from the retry button, and
 * setButtonEnabled(false) is called when the page is destroyed.
 */
package com.taltalia.qvfun.device.add.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import device.add.view.CategoryNavigator;
import device.add.view.NextButtonView;
import app.device.add.model.DeviceWifiConnector;
import app.device.add.presenter.VoiceConfigPresenter;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.thomson.athomesecurity.R;

/**
 * Voice way: the phone plays the home Wi-Fi to the device, waits for it to come online and binds
 * it, within a 150 s countdown; on failure the button starts again.
 */
public class DeviceAddVoiceActivity extends BaseDeviceAddActivity<NextButtonView> implements CategoryNavigator {
    private LottieAnimationView ivIcon;
    private TextView tvStatus;
    private TextView tvCountdown;
    private Button btNext;

    @Override
    public NextButtonView createPresenter() {
        return new VoiceConfigPresenter(new DeviceWifiConnector(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_voice;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_add_device));
        ivIcon = findViewById(R.id.iv_icon);
        tvStatus = findViewById(R.id.tv_status);
        tvCountdown = findViewById(R.id.tv_countdown);
        btNext = findViewById(R.id.bt_next);
        btNext.setOnClickListener(v -> getPresenter().setButtonEnabled(true));
    }

    @Override
    public void refreshPage() {
        getPresenter().setButtonEnabled(true);
    }

    @Override
    public void setResultFlag(boolean animate, int status) {
        // 0 sending, 1 waiting for the device, 2 binding, -1 failed
        btNext.setVisibility(status == -1 ? View.VISIBLE : View.GONE);
        // The retry button is shown only for status -1. A status outside 0 to 2, such as 3, still
        // falls to the failure branch, but the button stays hidden.
        switch (status) {
            case 0:
                tvStatus.setText(R.string.key_device_add_voice_status_send);
                break;
            case 1:
                tvStatus.setText(R.string.key_device_add_voice_status_wait);
                break;
            case 2:
                tvStatus.setText(R.string.key_device_add_voice_status_bind);
                break;
            // Failure clears the countdown and stops the animation, then returns, so the animate
            // flag below is ignored.
            default:
                tvStatus.setText(R.string.key_fail);
                tvCountdown.setText("");
                ivIcon.cancelAnimation();
                return;
        }
        // For statuses 0 to 2, the animation is reloaded and restarted only when animate is true,
        // so repeated reports with false leave the running animation alone.
        if (animate) {
            ivIcon.setAnimation(deviceAddInfo.getLottieQueryRes());
            ivIcon.playAnimation();
        }
    }

    @Override
    public void showMessage(int seconds) {
        // The seconds are shown as a bare number; for example, 150 becomes "150".
        tvCountdown.setText(String.valueOf(seconds));
    }

    @Override
    public void openActivity(Class activityClass) {
        launchActivity(activityClass);
        // The page finishes after launching the next one, so Back does not return here, and its
        // onDestroy then stops the presenter's work.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the sound and the countdown when the page goes.
        if (getPresenter() != null) {
            getPresenter().setButtonEnabled(false);
        }
        super.onDestroy();
    }
}
