/*
 * Shows the device's channels as a checklist, with a select-all label and a save button that
 * passes the checked states to the presenter. initData and pull-to-refresh both call the
 * presenter's clearSelection. The presenter's view callbacks drive the refresh spinner through
 * setToggle, single rows through setToggleAt, and the success toast through onToggleSaved.
 * bindListeners uses the adapter that initView creates, so initView has to run first.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.device.settings.contract.SelectionView;
import app.device.settings.contract.ToggleView;
import app.device.config.AlarmStatusPresenter;
import app.device.settings.presenter.ChannelPushPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.adapter.ChannelCheckAdapter;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.util.ImageUtil;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

public class DevicePushConfigActivity extends BaseDeviceActivity<SelectionView> implements ToggleView{

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout srlMain;
    @BindView(R.id.tv_all)
    TextView tvAll;

    private ChannelCheckAdapter channelAdapter;
    /**
     * Mirrors the adapter's last all-checked report, so the select-all label knows which way to
     * flip.
     */
    private boolean allChecked;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_push_config;
    }

    @Override
    public void initData() {
        super.initData();
        getPresenter().clearSelection();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_alarm_settings));
        // The channel count is only a capacity hint. The list gets one name per entry of the
        // channel list, in that order.
        List<String> channels = new ArrayList<>(device.getChannelNum());
        for (Channel channel : device.getChannelList()) {
            channels.add(channel.getName());
        }
        channelAdapter = new ChannelCheckAdapter(channels);
        rvList.setAdapter(channelAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // Pull-to-refresh repeats the same presenter call that initData makes.
        srlMain.setOnRefreshListener(() -> getPresenter().clearSelection());
        // The adapter calls back with an all-checked flag, and the select-all label's look follows
        // it.
        channelAdapter.setOnAllCheckListener(isCheck -> {
            allChecked = isCheck;
            ImageUtil.setSelectAllState(tvAll, isCheck);
        });
    }

    @Override
    public void onToggleSaved() {
        showToastRes(R.string.key_modify_success);
    }

    @Override
    public SelectionView createPresenter() {
        return new ChannelPushPresenter(new AlarmStatusPresenter(), this);
    }

    @OnClick({R.id.tv_all, R.id.bt_save})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_all: {
                // Sets every row to the opposite of the last reported all-checked state.
                channelAdapter.setAllChecked(!allChecked);
                break;
            }
            case R.id.bt_save: {
                // The presenter receives the adapter's current checked states, one per row.
                getPresenter().applySelection(channelAdapter.getCheckedStates());
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setToggle(boolean toggle) {
        // The presenter uses this flag to show or hide the pull-to-refresh spinner.
        srlMain.setRefreshing(toggle);
    }

    @Override
    public void setToggleAt(int pos, boolean isChecked) {
        channelAdapter.setChecked(pos, isChecked);
        // Only the changed row is redrawn.
        channelAdapter.notifyItemChanged(pos);
    }
}
