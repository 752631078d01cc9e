package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.widget.SeekBar;

import app.device.config.DeviceSmartLight;
import app.device.settings.contract.ChannelToggleView;
import app.device.settings.contract.PositionView;
import app.device.settings.presenter.SmartLightPresenter;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.thomson.athomesecurity.R;

/**
 * Brightness of a device's two lamps (top and back), from the light settings; a lamp the device
 * lacks has its bar disabled.
 */
public class DeviceLightBrightnessActivity extends BaseDeviceActivity<PositionView> implements ChannelToggleView {

    private SeekBar sbFirst;
    private SeekBar sbSecond;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_light_brightness;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_light_setting));
    }

    @Override
    public PositionView createPresenter() {
        // The bars are looked up here: the presenter shows the lamps as it is built.
        sbFirst = findViewById(R.id.sb_first_light);
        sbSecond = findViewById(R.id.sb_second_light);
        return new SmartLightPresenter(new DeviceSmartLight(), this);
    }

    @Override
    public void bindListeners() {
        sbFirst.setOnSeekBarChangeListener(new Release(value -> getPresenter().setPositionTwo(value)));
        sbSecond.setOnSeekBarChangeListener(new Release(value -> getPresenter().setPositionOne(value)));
    }

    /** The first lamp. */
    @Override
    public void setChannelOption(boolean present, int brightness) {
        // A lamp the device lacks still gets its value, so the bar shows the level but can't be
        // moved.
        sbFirst.setEnabled(present);
        sbFirst.setProgress(brightness);
    }

    /** The second lamp. */
    @Override
    public void setChannelToggle(boolean present, int brightness) {
        sbSecond.setEnabled(present);
        sbSecond.setProgress(brightness);
    }

    /** Sends a bar's value when the finger lets go of it (1 at least). */
    private static class Release implements SeekBar.OnSeekBarChangeListener {
        interface Sender {
            void send(int value);
        }

        private final Sender sender;

        Release(Sender sender) {
            this.sender = sender;
        }

        /**
         * Nothing is sent while the bar moves. Only one value goes out per drag, on release.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Progress 0 is sent as 1, so a bar dropped to 0 sends 1.
            sender.send(Math.max(1, seekBar.getProgress()));
        }
    }
}
