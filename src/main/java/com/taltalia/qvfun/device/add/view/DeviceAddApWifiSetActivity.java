/*
 * Progress screen for access-point configuration, driven by ApConfigPresenter through
 * DeviceAddNavigator callbacks. setResultFlag receives the step number and rewrites the status
 * text. Steps 1–2 play a configuring animation chosen by device category, steps 3–4 play a binding
 * animation, and -1 or -2 switch to the failure layout. showMessage puts a countdown on the Next
 * button, which only becomes clickable after a failure and then calls resetAndFinish. finishPage
 * and openActivity both finish this screen after launching another. The back key and the title
 * bar's right button both open the cancel dialog instead of leaving directly.
 */
package com.taltalia.qvfun.device.add.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DebugLog;
import device.add.view.AddDeviceLoadingView;
import device.add.view.DeviceAddNavigator;
import app.device.add.model.DeviceRegister;
import app.device.add.presenter.ApConfigPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.thomson.athomesecurity.R;

public class DeviceAddApWifiSetActivity extends BaseDeviceAddActivity<AddDeviceLoadingView> implements DeviceAddNavigator {

    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.iv_icon)
    LottieAnimationView ivIcon;
    @BindView(R.id.ll_add_fail_hint)
    LinearLayout llAddFailHint;
    @BindView(R.id.tv_net_error)
    TextView tvNetError;

    /**
     * Holds the status text; it is emptied at the start of every step except -1 and -2.
     */
    private StringBuilder statusBuilder = new StringBuilder();
    /**
     * True in the configuring phase (steps 1–2) and false in the binding phase (steps 3–4); it
     * lets a repeated step keep the running animation.
     */
    private boolean isConfiguring = true;

    @Override
    public AddDeviceLoadingView createPresenter() {
        return new ApConfigPresenter(new DeviceRegister(), this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_ap_wifi_set;
    }

    @Override
    public void showAlert() {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(R.string.key_request_permission_failure);
        dialog.setMessage(R.string.key_permission_message_permission_failed);
        dialog.setConfirmButton(R.string.key_setting, () -> {
            dialog.dismiss();
            try {
                // ACTION_MANAGE_WRITE_SETTINGS exists only from API 23, so on older versions the
                // confirm button just closes the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    startActivity(intent);
                }
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        });
        dialog.setCancelButton(R.string.key_cancel, dialog::dismiss);
        dialog.show();
    }

    @Override
    public void refreshPage() {
        super.refreshPage();
        getPresenter().showLoading();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar(false);
        initPresenter();
        titleBar.getRightImageButton().setOnClickListener(view -> showCancelDialog());
        // Until showReconfigureButton runs after a failure, the button only shows countdown text
        // and ignores taps.
        btNext.setClickable(false);
    }

    @Override
    public void setEnabledFlag(boolean enabledFlag) {
        // The network error line may appear only while the status text is shown, so the failure
        // layout, which hides the status, always hides it too.
        if (tvStatus.getVisibility() == View.VISIBLE) {
            tvNetError.setVisibility(enabledFlag ? View.VISIBLE : View.GONE);
        } else {
            tvNetError.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(int second) {
        btNext.setText(String.valueOf(second));
    }

    @Override
    public void finishPage() {
        // Posting to the UI thread lets the launch and finish run there whatever thread the
        // presenter calls from.
        runOnUiThread(() -> {
            launchActivity(DeviceAddApWifiConActivity.class);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    protected void onDestroy() {
        // The presenter's loading is stopped before the base class's teardown runs.
        getPresenter().hideLoading();
        super.onDestroy();
    }

    @OnClick(R.id.bt_next)
    public void onNextClick() {
        resetAndFinish();
    }

    @Override
    public void openActivity(Class activityClass) {
        launchActivity(activityClass);
        finish();
    }

    @Override
    public void setResultFlag(boolean success, int step) {
        // -1 and -2 end the configuration; any other step starts a new status text
        if (step != -1 && step != -2) {
            // Each step therefore shows only its own line: after step 2 the text is a newline
            // followed by the send-data message, and a step such as 5 leaves the text empty.
            statusBuilder.delete(0, statusBuilder.length());
        }
        switch (step) {
            case 1:
                statusBuilder.append(getString(R.string.key_device_config_status_connect));
                showConfiguringAnimation();
                break;
            case 2:
                statusBuilder.append("\n").append(getString(R.string.key_device_config_status_send_data));
                showConfiguringAnimation();
                break;
            case 3:
                statusBuilder.append("\n").append(getString(R.string.key_device_add_wait_device_online));
                showBindingAnimation();
                break;
            case 4:
                statusBuilder.append("\n").append(getString(R.string.key_binding));
                showBindingAnimation();
                break;
            case -1:
                // -1 adds two spaces and the failure word to the current line, for example step 1
                // then -1 gives the connect message followed by "  " and the failure text; -2
                // keeps the text as it was.
                statusBuilder.append("  ").append(getString(R.string.key_fail));
                showReconfigureButton();
                showFailedState();
                break;
            case -2:
                showReconfigureButton();
                showFailedState();
                break;
            default:
                break;
        }
        // The text is reset even for unknown steps, which clears it.
        tvStatus.setText(statusBuilder.toString());
    }

    private void showReconfigureButton() {
        btNext.setClickable(true);
        btNext.setText(R.string.key_reconfigure);
    }

    private void showConfiguringAnimation() {
        // Repeated steps 1 and 2 skip reloading the animation while the flag is set and the animation is running.
        if (isConfiguring && ivIcon.isAnimating()) {
            return;
        }

        // Since the flag starts true, the first step 1 or 2 loads the category animation unless
        // the icon is already animating.
        isConfiguring = true;
        // the animation depends on the device category
        int configCategory = deviceAddInfo.getDeviceConfigInfo().getCategory();
        // Categories -100 and 2 share one animation, and any category not listed gets the default
        // one.
        switch (configCategory) {
            case -100:
            case 2:
                ivIcon.setAnimation(R.raw.lottie_ids_ap_config);
                break;
            case 13:
                ivIcon.setAnimation(R.raw.lottie_ods_ap_config);
                break;
            case 12:
                ivIcon.setAnimation(R.raw.lottie_box_ap_config);
                break;
            default:
                ivIcon.setAnimation(R.raw.lottie_iot_ap_config);
                break;
        }

        // These three visibility changes undo what showFailedState set.
        llAddFailHint.setVisibility(View.GONE);
        tvStatus.setVisibility(View.VISIBLE);
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.playAnimation();
    }

    private void showFailedState() {
        // The animation is cancelled as well as hidden, so a later isAnimating check reports false
        // and the next step reloads an animation.
        ivIcon.cancelAnimation();
        ivIcon.setVisibility(View.GONE);
        llAddFailHint.setVisibility(View.VISIBLE);
        tvStatus.setVisibility(View.GONE);
        tvNetError.setVisibility(View.GONE);
    }

    private void showBindingAnimation() {
        // Going from configuring to binding always reloads, because the flag is still true; step 4
        // after step 3 keeps the running animation.
        if (!isConfiguring && ivIcon.isAnimating()) {
            return;
        }

        isConfiguring = false;
        llAddFailHint.setVisibility(View.GONE);
        tvStatus.setVisibility(View.VISIBLE);
        ivIcon.setVisibility(View.VISIBLE);
        // The binding animation resource comes from the shared add-device info, not from the
        // category switch above.
        ivIcon.setAnimation(deviceAddInfo.getLottieQueryRes());
        ivIcon.playAnimation();
    }
}
