/*
 * Shows three switch rows for notification settings and sends taps to a SettingsPresenter built
 * over a SettingsStore. Each row tap calls a different presenter method, and switch states come
 * back through updateDeviceState as an index and a boolean. The only start step is the single
 * presenter call in initData.
 */
package com.taltalia.qvfun.me.view;

import android.os.Bundle;
import android.view.View;

import app.gallery.contract.DeviceStateView;
import app.gallery.contract.PlaybackView;
import app.media.SettingsStore;
import app.presenter.SettingsPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.thomson.athomesecurity.R;

/**
 * Notification settings: do-not-disturb (index 0), sound (1) and vibration (2).
 */
public class AppNotificationSettingActivity extends TitlebarBaseActivity<PlaybackView> implements DeviceStateView {
    @BindView(R.id.ov_do_not_disturb)
    MyOptionView ovDoNotDisturb;
    @BindView(R.id.ov_sound)
    MyOptionView ovSound;
    @BindView(R.id.ov_vibration)
    MyOptionView ovVibration;

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_notification_setting;
    }

    @Override
    public PlaybackView createPresenter() {
        return new SettingsPresenter(new SettingsStore(), this);
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.me_notification_settings));
    }

    @Override
    public void initData() {
        // Called once when the screen starts; no switch is set by this class until
        // updateDeviceState is called.
        getPresenter().onPlayStopped();
    }

    @OnClick({R.id.ov_do_not_disturb, R.id.ov_sound, R.id.ov_vibration})
    public void onViewClicked(View view) {
        // The ids handled here must match those in the @OnClick list, because the binding only
        // wires those three; any other id is ignored.
        switch (view.getId()) {
            case R.id.ov_do_not_disturb:
                getPresenter().hidePlayer();
                break;
            case R.id.ov_sound:
                getPresenter().showPlayer();
                break;
            case R.id.ov_vibration:
                getPresenter().onPlayStarted();
                break;
            default:
        }
    }

    @Override
    public void updateDeviceState(int i, boolean b) {
        // For example, updateDeviceState(1, true) turns the sound switch on, while an index such
        // as 3 matches no case and changes no row.
        switch (i) {
            case 0:
                ovDoNotDisturb.setSwitchStatus(b);
                break;
            case 1:
                ovSound.setSwitchStatus(b);
                break;
            case 2:
                ovVibration.setSwitchStatus(b);
                break;
            default:
        }
    }
}
