/*
 * Shows a cry detection switch and a six-step sensitivity seekbar, and passes user actions to a
 * CryDetectionPresenterImpl created in createPresenter. A tap on the switch calls
 * toggleCryDetection, and a seekbar touch calls setCrySensitivity. The presenter receives this
 * activity as its view, so it can redraw the screen through setAlarmChannel.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.device.config.DeviceRecordConfig;
import app.device.settings.contract.DeviceAlarmView;
import app.device.settings.contract.TalkModeView;
import app.device.settings.presenter.CryDetectionPresenterImpl;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.entity.MotionDetectionSensitivitySeekbar;
import com.taltalia.qvfun.publico.util.ImageUtil;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;

/**
 * Screen for the cry detection switch and its sensitivity level.
 */
public class DeviceCryDetectionActivity extends BaseDeviceActivity<TalkModeView> implements DeviceAlarmView{


    @BindView(R.id.tv_cry_detection)                    TextView tvCryDetection;
    @BindView(R.id.tv_cry_detection_sensitivity)         TextView tvCryDetectionSensitivity;
    @BindView(R.id.sb_sensitivity)                       MotionDetectionSensitivitySeekbar sbSensitivity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_cry_detection;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_cry_detection));
        // Six levels labelled "1" to "6". Seekbar position p (from 0) stands for level p + 1,
        // which matches the channel - 1 in setAlarmChannel.
        ArrayList<String> list = new ArrayList<>();
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("4");
        list.add("5");
        list.add("6");
        sbSensitivity.initData(list);
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Each touch reports the touched level, 1 to 6, straight to the presenter. The callback is
        // not used here.
        sbSensitivity.setResponseOnTouch((progress, callback) -> getPresenter().setCrySensitivity(progress));
    }

    @Override
    public TalkModeView createPresenter() {
        // Passing this activity in makes it the DeviceAlarmView whose setAlarmChannel the
        // presenter can call.
        return new CryDetectionPresenterImpl(new DeviceRecordConfig(),this);
    }

    @Override
    public void setAlarmChannel(boolean isEnable, int channel) {
        ImageUtil.setSwitchState(tvCryDetection,isEnable);
        // The label and the seekbar are hidden while detection is off, so the level can only be
        // changed with the switch on.
        tvCryDetectionSensitivity.setVisibility(isEnable?View.VISIBLE:View.GONE);
        sbSensitivity.setVisibility(isEnable?View.VISIBLE:View.GONE);
        // Maps a channel of 1 to 6 onto positions 0 to 5. For example, channel 3 puts the thumb on
        // the mark labelled "3". The progress is set even while the bar is hidden, so it is
        // already correct when the switch is turned back on.
        sbSensitivity.setProgress(channel - 1);
    }

    @OnClick(R.id.tv_cry_detection)
    public void onViewClicked(View view) {
        // The id check repeats the @OnClick filter, so a call from any other view does not toggle
        // detection.
        if (view.getId() == R.id.tv_cry_detection)
            getPresenter().toggleCryDetection();
    }
}
