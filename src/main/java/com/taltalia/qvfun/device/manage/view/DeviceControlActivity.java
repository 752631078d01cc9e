/*
 * Shows and drives one device's control switches. initView turns on the switch widgets of the
 * video and indicator rows, loadData asks the presenter to refresh the rows and load the settings,
 * and onRestart refreshes the rows again. A click does one of four things: it toggles a setting
 * through the presenter, opens the TF card or smart switch screen, confirms a reboot, or picks an
 * infrared mode. The presenter reports back through the DeviceSwitchView callbacks, which set
 * switch states, row visibility and sub texts. infraredMode is the only state kept here, so the
 * infrared dialog can open on the current choice.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.device.config.DeviceChannelConfig;
import app.device.settings.contract.DeviceSettingsPresenter;
import app.device.settings.contract.DeviceSwitchView;
import app.device.settings.presenter.DeviceSettingsPresenterImpl;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.taltalia.qvfun.publico.widget.OptionDialog;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.thomson.athomesecurity.R;

/**
 * Control panel of a device: video on/off, flip, indicator light, TF card, infrared light, the
 * smart switches and reboot. Rows are shown by the presenter's index (0 video, 1 flip, 2 LED, 3
 * TF card, 4 reboot, 5 infrared, 6 smart switches).
 */
public class DeviceControlActivity extends BaseDeviceActivity<DeviceSettingsPresenter> implements DeviceSwitchView {

    @BindView(R.id.ov_video)             MyOptionView ovVideo;
    @BindView(R.id.ov_video_flip)        MyOptionView ovVideoFlip;
    @BindView(R.id.ov_led_control)       MyOptionView ovLedControl;
    @BindView(R.id.ov_sd_card)           MyOptionView ovSdCard;
    @BindView(R.id.bt_reboot)            Button btReboot;
    @BindView(R.id.ov_infrared_light)    MyOptionView ovInfraredLight;
    @BindView(R.id.ov_smart_switch)      MyOptionView ovSmartSwitch;

    /**
     * Index into infraredModeNames (0 auto, 1 on, 2 off); setChannelOn sets it and the infrared
     * dialog uses it as the preselected item.
     */
    private int infraredMode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_control;
    }

    @Override
    public DeviceSettingsPresenter createPresenter() {
        return new DeviceSettingsPresenterImpl(new DeviceChannelConfig(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.settings_device_control));
        ovVideo.setShowSwitch(true);
        ovLedControl.setShowSwitch(true);
    }

    @Override
    public void loadData() {
        getPresenter().refreshItems();
        getPresenter().loadSettings();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the TF card screen: its state may have changed.
        getPresenter().refreshItems();
    }

    /**
     * Every bound row lands here, and the switch picks the action by view id.
     */
    @OnClick({R.id.ov_video, R.id.ov_video_flip, R.id.ov_led_control, R.id.ov_sd_card, R.id.bt_reboot,
            R.id.ov_infrared_light, R.id.ov_smart_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ov_video:
                getPresenter().toggleVideoSwitch();
                break;
            case R.id.ov_video_flip:
                getPresenter().toggleScreenFlip();
                break;
            case R.id.ov_led_control:
                getPresenter().toggleLedLight();
                break;
            case R.id.ov_sd_card:
                openActivity(DeviceSdCardActivity.class);
                break;
            case R.id.bt_reboot:
                // The presenter's reboot runs only from the dialog's confirm action.
                ConfirmDialog.DialogHelper.showDialog(this, R.string.settings_reboot_hint, () -> getPresenter().reboot());
                break;
            case R.id.ov_infrared_light:
                showInfraredDialog();
                break;
            case R.id.ov_smart_switch:
                openActivity(DeviceRoomActivity.class);
                break;
        }
    }

    private void showInfraredDialog() {
        OptionDialog dialog = new OptionDialog(this);
        dialog.setTitle(getString(R.string.key_infrared));
        dialog.setOptions(infraredModeNames(), infraredMode);
        // The chosen position is sent unchanged, so the mode values follow the order of
        // infraredModeNames.
        dialog.setListener(position -> getPresenter().setInfraredLightMode(position));
        dialog.show();
    }

    /**
     * The order matters: a position in this array is the mode value sent to and read from the
     * presenter.
     */
    private String[] infraredModeNames() {
        return new String[]{getString(R.string.settings_infrared_auto), getString(R.string.settings_infrared_on),
                getString(R.string.settings_infrared_off)};
    }

    /** TF card row: clickable when there is a card to manage; the text is its usage or state. */
    @Override
    public void setOptions(boolean clickable, boolean invalid, String state) {
        // One flag drives both clickability and the arrow, so a row with no card neither responds
        // nor hints at a next screen.
        ovSdCard.setClickable(clickable);
        ovSdCard.setShowArrow(clickable);
        ovSdCard.setSubName(state);
    }

    /** Video on/off. */
    @Override
    public void setTalkEnabled(boolean on) {
        ovVideo.setSwitchStatus(on);
    }

    /** Infrared light mode; a mode the device did not report shows no text. */
    @Override
    public void setChannelOn(int mode, boolean known) {
        String[] names = infraredModeNames();
        // An unreported mode or one past the list falls back to 0 for the dialog and clears the
        // text. For example, a known mode 2 shows the off name and preselects 2, while mode 5
        // preselects 0 with no text.
        infraredMode = known && mode < names.length ? mode : 0;
        ovInfraredLight.setSubName(known && mode < names.length ? names[mode] : null);
    }

    @Override
    public void setChannelState(int index, boolean visible) {
        View row;
        // Maps the presenter's row index to its view; index 7, or any other unlisted value,
        // returns without changing anything.
        switch (index) {
            case 0:
                row = ovVideo;
                break;
            case 1:
                row = ovVideoFlip;
                break;
            case 2:
                row = ovLedControl;
                break;
            case 3:
                row = ovSdCard;
                break;
            case 4:
                row = btReboot;
                break;
            case 5:
                row = ovInfraredLight;
                break;
            case 6:
                row = ovSmartSwitch;
                break;
            default:
                return;
        }
        row.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Indicator light on/off. */
    @Override
    public void setLedLightState(boolean on) {
        ovLedControl.setSwitchStatus(on);
    }

    /** The device took the reboot. */
    @Override
    public void onSwitchSaved() {
        showToastRes(R.string.key_ret_success);
    }
}
