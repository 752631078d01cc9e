/*
 * Shows the current and latest firmware version, an upgrade button and a progress bar. setModeAt
 * switches the layout between modes, setMode reports progress, and showMode and onModeDone report
 * success or failure. The button calls the presenter's requestUpgrade, and loadData starts with
 * its onCancel. The current version is read from the inherited device at start and read again
 * after a successful upgrade.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.device.config.DeviceUpgrade;
import app.device.settings.contract.DoneView;
import app.device.settings.contract.ModeView;
import app.device.settings.presenter.UpgradePresenter;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.thomson.athomesecurity.R;

import java.util.Locale;

/**
 * Firmware upgrade of a device, from the details' version row or the preview's new-version
 * dialog. Mode 0: a new version can be installed; 1: upgrading, with its progress; 2: up to date.
 */
public class DeviceUpgradeActivity extends BaseDeviceActivity<DoneView> implements ModeView {

    private MyOptionView ovCurrent;
    private MyOptionView ovLatest;
    private ProgressBar pbUpgrade;
    private TextView tvState;
    private Button btUpgrade;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_upgrade;
    }

    @Override
    public DoneView createPresenter() {
        return new UpgradePresenter(new DeviceUpgrade(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_upgrade));
        ovCurrent = findViewById(R.id.ov_current_version);
        ovLatest = findViewById(R.id.ov_latest_version);
        pbUpgrade = findViewById(R.id.pb_upgrade);
        tvState = findViewById(R.id.tv_upgrade_state);
        btUpgrade = findViewById(R.id.bt_upgrade);
        // Relies on the inherited device field being set before initView runs, otherwise this call
        // throws.
        ovCurrent.setSubName(device.getCurrentVersion());
    }

    @Override
    public void loadData() {
        // The first presenter call is onCancel; the latest version and the mode come back through
        // setModeText and setModeAt.
        getPresenter().onCancel();
    }

    @Override
    public void bindListeners() {
        btUpgrade.setOnClickListener(v -> getPresenter().requestUpgrade());
    }

    /** The upgrade finished. */
    @Override
    public void showMode() {
        ovCurrent.setSubName(device.getCurrentVersion());
        showToastRes(R.string.settings_upgrade_success);
    }

    @Override
    public void setModeText(String latestVersion) {
        ovLatest.setSubName(latestVersion);
    }

    /** Upgrade progress in percent. */
    @Override
    public void setMode(int progress) {
        pbUpgrade.setProgress(progress);
        // With a progress of 45 this shows the key_upgrading text followed by " 45%"; "%%" prints
        // a literal percent sign, and Locale.ENGLISH keeps the digits ASCII whatever the phone's
        // language.
        tvState.setText(String.format(Locale.ENGLISH, "%s %d%%", getString(R.string.key_upgrading), progress));
    }

    @Override
    public void setModeAt(int mode) {
        // Mode 1 only shows the bar and leaves the text to setMode. Any value outside 0 to 2 hides
        // both the bar and the button and leaves the text unchanged.
        pbUpgrade.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        btUpgrade.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        if (mode == 0) {
            tvState.setText(R.string.key_new_device_version);
        } else if (mode == 2) {
            tvState.setText(R.string.settings_up_to_date);
        }
    }

    /** The upgrade failed. */
    @Override
    public void onModeDone() {
        showToastRes(R.string.settings_upgrade_fail);
    }
}
