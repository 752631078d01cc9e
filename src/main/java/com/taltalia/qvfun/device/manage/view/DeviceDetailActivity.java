/*
 * Shows a device's details (UID, model, IP address, firmware version and battery) in option rows,
 * filled in by callbacks from a DeviceInfoPresenterImpl that receives this activity. loadData asks
 * the presenter to refreshDeviceState, and each onResume asks it to showDeviceState again, so the
 * presenter is queried again whenever the screen returns to the front, for example after the
 * upgrade or static IP screen. The presenter decides through setSwitchState which rows appear, and
 * the online flag it passes controls whether the IP and version rows respond to taps. An update
 * plan code chooses the version row's trailing marker.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;

import app.util.DebugLog;
import app.device.config.DeviceFirmwareUpgrade;
import app.device.settings.contract.DeviceStateView;
import app.device.settings.contract.SwitchConfigView;
import app.device.settings.presenter.DeviceInfoPresenterImpl;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.thomson.athomesecurity.R;

import java.util.Locale;

public class DeviceDetailActivity extends BaseDeviceActivity<DeviceStateView> implements SwitchConfigView {

    @BindView(R.id.ov_uid)               MyOptionView ovUid;
    @BindView(R.id.ov_device_model)      MyOptionView ovDeviceModel;
    @BindView(R.id.ov_ip_address)        MyOptionView ovIpAddress;
    @BindView(R.id.ov_version)           MyOptionView ovVersion;
    @BindView(R.id.ov_batter)            MyOptionView ovBatter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_device_details));
    }

    @Override
    public void loadData() {
        super.loadData();
        getPresenter().refreshDeviceState();
    }

    @Override
    public DeviceStateView createPresenter() {
        return new DeviceInfoPresenterImpl(new DeviceFirmwareUpgrade(),this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, not only the first time, so the rows can
        // reflect changes made on the screens opened below.
        getPresenter().showDeviceState();
    }

    @OnClick({R.id.ov_ip_address, R.id.ov_version})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ov_version:
                openActivity(DeviceUpgradeActivity.class);
                break;
            case R.id.ov_ip_address:
                openActivity(DeviceSetStaticIpActivity.class);
                break;
        }
    }

    @Override
    public void showMessage(String uid) {
        ovUid.setSubName(uid);
    }

    @Override
    public void showDeviceModel(String model) {
        ovDeviceModel.setSubName(model);
    }

    @Override
    public void setSwitchValue(int ivBattery, int batteryVal) {
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale; "%d%%" turns 85 into
        // "85%".
        String batValStr = String.format(Locale.ENGLISH, "%d%%", batteryVal);
        // ivBattery is used as the drawable for the row's end icon.
        ovBatter.setEndIcon(ivBattery);
        ovBatter.setSubName(batValStr);
    }

    @Override
    public void setSwitchEnabled(boolean isOnline, String msgInfo) {
        // When isOnline is false the row is made non-clickable and loses its arrow, so the static
        // IP screen opens only for an online device; msgInfo is shown in either case.
        ovIpAddress.setClickable(isOnline);
        ovIpAddress.setSubName(msgInfo);
        ovIpAddress.setShowArrow(isOnline);
    }

    @Override
    public void setSwitchState(int intPos, boolean visible) {
        // Positions 0 to 3 select the model, IP address, version and battery rows; any other
        // position is ignored, and the UID row cannot be hidden this way.
        int visibility = visible ? View.VISIBLE : View.GONE;
        switch (intPos) {
            case 0:
                ovDeviceModel.setVisibility(visibility);
                break;
            case 1:
                ovIpAddress.setVisibility(visibility);
                break;
            case 2:
                ovVersion.setVisibility(visibility);
                break;
            case 3:
                ovBatter.setVisibility(visibility);
                break;
            default:
                break;
        }
    }

    @Override
    public void setSwitchStateNamed(int updatePlan, boolean isOnline, String versionName) {
        DebugLog.info("showDeviceVersion" + " status = " + updatePlan);

        ovVersion.setSubName(versionName);
        // The version row takes taps only while the device is online, which limits when the
        // upgrade screen can be opened.
        ovVersion.setClickable(isOnline);

        // Plan 4 shows the new-version icon and no end text; plans 2 and 7 show the upgrading text
        // and no icon; every other value clears both. Each branch clears the other marker, so
        // moving from plan 4 to plan 2 removes the icon.
        switch (updatePlan) {
            case 4:
                ovVersion.setEndIcon(R.drawable.publico_icon_new_version);
                ovVersion.setNameEnd(null);
                break;
            case 2:
            case 7:
                ovVersion.setNameEnd(getString(R.string.key_upgrading));
                ovVersion.setEndIcon(null);
                break;
            default:
                ovVersion.setEndIcon(null);
                ovVersion.setNameEnd(null);
                break;
        }
    }
}
