package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;

import app.device.config.SdCardPresenter;
import app.device.settings.contract.ScheduleView;
import app.device.settings.contract.ScreenView;
import app.device.settings.presenter.SdCardFormatPresenter;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.thomson.athomesecurity.R;

/**
 * The device's TF card, from the control panel: used and total space (or the card's state), and
 * formatting it.
 */
public class DeviceSdCardActivity extends BaseDeviceActivity<ScreenView> implements ScheduleView {

    private MyOptionView ovUsed;
    private MyOptionView ovTotal;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_sd_card;
    }

    @Override
    public ScreenView createPresenter() {
        return new SdCardFormatPresenter(new SdCardPresenter(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.settings_tf_card));
        ovUsed = findViewById(R.id.ov_tf_used);
        // The sizes stay blank until saveParams is called.
        ovTotal = findViewById(R.id.ov_tf_total);
    }

    @Override
    public void loadData() {
        getPresenter().hideScreen();
    }

    @Override
    public void bindListeners() {
        // Formatting erases the card, so it starts only after the user confirms the hint dialog.
        findViewById(R.id.bt_format).setOnClickListener(v -> ConfirmDialog.DialogHelper
                .showDialog(this, R.string.settings_format_hint, () -> getPresenter().formatSdCard()));
    }

    /** Used and total space, as "12.5GB" and "30GB". */
    @Override
    public void saveParams(String used, String total) {
        ovUsed.setSubName(used);
        ovTotal.setSubName(total);
    }

    /** The device still formats after the wait: the card is shown again from the panel. */
    @Override
    public void onSaveSuccess() {
        finish();
    }
}
