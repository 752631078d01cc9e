/*
 * Builds the settings hub for one device and routes each row to its own screen or action. initView
 * fills a ten-slot row array by the presenter's option index, and bindListeners wires the clicks.
 * loadData asks the presenter to show the panel, and the presenter answers through the
 * OptionToggleView callbacks. Those callbacks show or hide rows, fill the name row's text, or
 * leave for the main tab once the device is gone. Rename and delete both go through ConfirmDialog
 * before they reach the presenter.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;

import app.device.config.LanAddPresenter;
import app.device.settings.contract.OptionToggleView;
import app.device.settings.contract.PanelView;
import app.device.settings.presenter.DeviceDetailPresenter;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.thomson.athomesecurity.R;

/**
 * Settings hub of one device, opened by the preview's settings button: the device's name (tap to
 * rename), its details, the rows the presenter shows by index, and deleting the device.
 */
public class DeviceConfigActivity extends BaseDeviceActivity<PanelView> implements OptionToggleView {

    private MyOptionView ovName;
    private MyOptionView ovAlarmTypePush;
    /** Rows by the presenter's option index; 9 has no row. */
    private final View[] rows = new View[10];

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_config;
    }

    @Override
    public PanelView createPresenter() {
        return new DeviceDetailPresenter(new LanAddPresenter(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.settings_title));
        ovName = findViewById(R.id.ov_device_name);
        ovAlarmTypePush = findViewById(R.id.ov_alarm_type_push);
        // Slots 0 and 9 stay null, and setOptionAt skips null slots, so the presenter may name
        // those indices without effect.
        rows[1] = findViewById(R.id.ov_device_control);
        rows[2] = findViewById(R.id.ov_device_share);
        rows[3] = findViewById(R.id.ov_channel_push);
        rows[4] = findViewById(R.id.ov_detection);
        rows[5] = findViewById(R.id.ov_record);
        rows[6] = findViewById(R.id.ov_device_function);
        rows[7] = findViewById(R.id.ov_verification_code);
        rows[8] = findViewById(R.id.ov_upgrade);
    }

    @Override
    public void loadData() {
        getPresenter().showPanel();
    }

    @Override
    public void bindListeners() {
        ovName.setOnClickListener(v -> showRenameDialog());
        findViewById(R.id.ov_device_details).setOnClickListener(v -> openActivity(DeviceDetailActivity.class));
        rows[1].setOnClickListener(v -> openActivity(DeviceControlActivity.class));
        // Sharing goes through DeviceManager with this activity and the device uid instead of
        // opening a screen directly.
        rows[2].setOnClickListener(v -> DeviceManager.getInstance().openShareManageIfPasswordChanged(this, uid));
        rows[3].setOnClickListener(v -> openActivity(DevicePushConfigActivity.class));
        rows[4].setOnClickListener(v -> openActivity(DeviceDetectionActivity.class));
        rows[5].setOnClickListener(v -> openActivity(DeviceVideoProgramActivity.class));
        ovAlarmTypePush.setOnClickListener(v -> openActivity(DeviceAlarmPushActivity.class));
        rows[6].setOnClickListener(v -> openActivity(DeviceFunctionActivity.class));
        rows[7].setOnClickListener(v -> openActivity(DeviceVerificationCodeModifyActivity.class));
        rows[8].setOnClickListener(v -> openActivity(DeviceUpgradeActivity.class));
        // The presenter's deleteDevice runs only from the dialog's confirm action, never on the
        // first tap.
        findViewById(R.id.bt_delete).setOnClickListener(v -> ConfirmDialog.DialogHelper
                .showDialog(this, R.string.settings_delete_hint, () -> getPresenter().deleteDevice()));
    }

    /**
     * Prefills the current name, caps the input at 32 characters and trims it; the text is read
     * before the dialog is dismissed and then handed to renameDevice.
     */
    private void showRenameDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(R.string.settings_device_name);
        dialog.setHintText(R.string.settings_device_name);
        dialog.setInputText(device.getDeviceName());
        dialog.setMaxLength(32);
        dialog.setTrimInput(true);
        dialog.setConfirmButton(R.string.key_ok, () -> {
            String name = dialog.getInputText();
            dialog.dismiss();
            getPresenter().renameDevice(name);
        });
        dialog.setCancelButton(R.string.key_cancel, dialog::dismiss);
        dialog.show();
    }

    /** The alarm push by type row: a cloud setting of bound devices outside local mode. */
    @Override
    public void setOptionT(boolean flag) {
        ovAlarmTypePush.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOptionAt(int index, boolean flag) {
        // Unknown indices are ignored: setOptionAt(12, true) fails the length test and
        // setOptionAt(9, true) finds a null slot, so neither touches a view.
        if (index < rows.length && rows[index] != null) {
            rows[index].setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showOptionText(String text) {
        // Whatever text the presenter sends is shown as the name row's sub text.
        ovName.setSubName(text);
    }

    /** The device is gone: back to the device list. */
    @Override
    public void hideOptions() {
        goToMainTab();
    }
}
