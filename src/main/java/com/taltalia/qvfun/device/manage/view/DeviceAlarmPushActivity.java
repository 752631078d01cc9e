package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;

import app.device.config.AlarmStatePresenter;
import app.device.settings.contract.ChannelFlagView;
import app.device.settings.contract.RetryView;
import app.device.settings.presenter.AlarmPushPresenter;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.thomson.athomesecurity.R;

/**
 * Which alarm types of a device reach the phone (a cloud setting), from the settings hub: one
 * switch per type the device has, 0 motion, 1 call, 2 zone, 3 cry, 4 human, 5 PIR, 6 tamper.
 */
public class DeviceAlarmPushActivity extends BaseDeviceActivity<RetryView> implements ChannelFlagView {

    /**
     * The row index is the alarm type number, 0 to 6.
     */
    private final MyOptionView[] rows = new MyOptionView[7];

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_alarm_push;
    }

    @Override
    public RetryView createPresenter() {
        return new AlarmPushPresenter(new AlarmStatePresenter(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_alarm_push));
        // The ids must stay in type order, since a row's index is the type sent to the presenter.
        int[] ids = {R.id.ov_push_motion, R.id.ov_push_call, R.id.ov_push_zone, R.id.ov_push_cry,
                R.id.ov_push_human, R.id.ov_push_pir, R.id.ov_push_tamper};
        for (int i = 0; i < ids.length; i++) {
            rows[i] = findViewById(ids[i]);
            // Every row gets a switch; whether the row shows is decided later by setChannelFlag.
            rows[i].setShowSwitch(true);
        }
    }

    @Override
    public void loadData() {
        getPresenter().retry();
    }

    @Override
    public void bindListeners() {
        for (int i = 0; i < rows.length; i++) {
            // This is a copy for the lambda, and it equals the row's type number.
            final int type = i;
            rows[i].setOnClickListener(v -> getPresenter().toggleAlarmPush(type));
        }
    }

    /** Whether the device has this alarm type. */
    @Override
    public void setChannelFlag(int index, boolean flag) {
        // The index must be 0 to 6; any other value throws ArrayIndexOutOfBoundsException.
        rows[index].setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /** Whether this alarm type is pushed. */
    @Override
    public void setChannelState(int index, boolean flag) {
        // This sets only the switch; the row's visibility is left as it is.
        rows[index].setSwitchStatus(flag);
    }
}
