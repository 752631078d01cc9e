/*
 * Keeps the shown devices in one list that DeviceListAdapter reads. showDevices and removeDevice
 * change that list and then call refresh. Reloads come from bindListeners, initData2 and the pull
 * gesture, and a battery event redraws from DeviceList.mList. Preview, settings and sub-device
 * taps all go through the presenter's onDeviceAction with a runnable that opens the target
 * activity by device cid and channel. The share-answer and unlock-password dialogs send the user's
 * answer back to the presenter.
 */
package com.taltalia.qvfun.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.alarm.message.DeviceListAdapter;
import app.home.presenter.DeviceListPresenter;
import app.ui.base.ViewBoundPresenter;
import app.ui.contract.DeviceManageView;
import app.ui.contract.DeviceSettingsView;
import app.ui.impl.DeviceListViewImpl;

import butterknife.BindView;

import com.taltalia.qvfun.device.add.view.DeviceAddScanActivity;
import com.taltalia.qvfun.device.manage.view.DeviceConfigActivity;
import com.taltalia.qvfun.publico.common.AppConstants;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceBatterChange;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.taltalia.qvfun.push.view.PushCallActivity;
import com.thomson.athomesecurity.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The device tab: the account's devices with pull to refresh, a sticky header for recorders shown
 * per channel, row actions (preview, settings, indoor call) and sub-device shortcuts. Binds its
 * views through MainDeviceListFragment_ViewBinding and uses a DeviceListPresenter.
 */
public class MainDeviceListFragment extends ViewBoundPresenter<DeviceManageView> implements DeviceSettingsView,
        DeviceListAdapter.OnDeviceActionListener, DeviceListAdapter.OnSubDeviceClickListener {

    /**
     * ButterKnife fills these fields from the layout ids, so they are null until the views are
     * bound.
     */
    @BindView(R.id.srl_device_list)
    SwipeRefreshLayout srlDeviceList;
    @BindView(R.id.rv_device_list)
    RecyclerView rvDeviceList;
    @BindView(R.id.ll_sticky_header)
    LinearLayout llStickyHeader;
    @BindView(R.id.iv_sticky_device_type)
    ImageView ivStickyDeviceType;
    @BindView(R.id.tv_sticky_device_name)
    TextView tvStickyDeviceName;
    @BindView(R.id.ll_sticky_channel_all)
    LinearLayout llStickyChannelAll;
    @BindView(R.id.tv_sticky_channel_number)
    TextView tvStickyChannelNumber;
    @BindView(R.id.iv_sticky_setting)
    ImageView ivStickySetting;

    /**
     * The adapter keeps this reference and rebuilds its rows from it on refresh.
     */
    private final List<Device> devices = new ArrayList<>();
    private DeviceListAdapter deviceAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_list;
    }

    @Override
    public DeviceManageView createPresenter() {
        return new DeviceListPresenter(new DeviceListViewImpl(getActivity()), this);
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        // The adapter reads the layout manager when it is built, so it is set first.
        rvDeviceList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets the RecyclerView and the sticky header view as well, so it can drive
        // the header as the list scrolls.
        deviceAdapter = new DeviceListAdapter(context, this, rvDeviceList, llStickyHeader, devices);
        rvDeviceList.setAdapter(deviceAdapter);
        setRightButton(R.drawable.icon_device_function_add, v -> startActivity(new Intent(context, DeviceAddScanActivity.class)));
    }

    @Override
    public void initData() {
        deviceAdapter.setOnItemClickListener(this);
        deviceAdapter.setOnSubDeviceClickListener(this);
        // A pull asks the presenter for the same reload as the first load; the spinner stops
        // through setLoading or stopRefreshing.
        srlDeviceList.setOnRefreshListener(() -> getPresenter().reloadDevice());
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    /** A battery device's charge came in: its row shows the battery icon. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(MessageDeviceBatterChange change) {
        // Redraws from the shared DeviceList.mList rather than from the event's contents, so every
        // row picks up its current charge.
        showDevices(DeviceList.mList);
    }

    @Override
    public void bindListeners() {
        // The host checks privacy consent and the session first (MiuiPermissionPresenter.refreshUI)
        showError();
        // First load, after the error state has been shown.
        getPresenter().reloadDevice();
    }

    /**
     * Runs after a login change; the presenter may not exist yet, and then the first load follows
     * in bindListeners.
     */
    @Override
    public void initData2() {
        if (getPresenter() != null) {
            getPresenter().reloadDevice();
        }
    }

    public void showStickyHeader(Device device) {
        // Called for the device whose header is stuck at the top.
        tvStickyDeviceName.setText(device.getDeviceName());
        tvStickyChannelNumber.setText(String.valueOf(device.getChannelNum()));
        ivStickyDeviceType.setImageResource(DeviceManager.getInstance().getDeviceIconRes(device));
        // Both listeners are replaced on each call, so the header always acts on the latest
        // device, through the same paths as its list row.
        llStickyChannelAll.setOnClickListener(v -> onDeviceClick(device));
        ivStickySetting.setOnClickListener(v -> onSettingClick(ivStickySetting, device));
    }

    /*------------------------------------  DeviceSettingsView  ------------------------------------*/

    @Override
    public void showDevices(List<Device> deviceList) {
        // Calls that arrive before initState has built the adapter are dropped.
        if (deviceAdapter == null) {
            return;
        }
        // The list shown may be DeviceList.mList itself, so it is copied, not kept.
        List<Device> copy = new ArrayList<>(deviceList);
        // If deviceList were devices itself, clearing before copying would empty it, and the list
        // would end up blank.
        devices.clear();
        devices.addAll(copy);
        deviceAdapter.refresh();
    }

    @Override
    public void setLoading(boolean progress) {
        srlDeviceList.setRefreshing(progress);
    }

    @Override
    public void stopRefreshing() {
        setLoading(false);
    }

    @Override
    public void removeDevice(Device device) {
        // List.remove uses equals and drops only the first match. A device not in the list changes
        // nothing, but the rows are still redrawn.
        devices.remove(device);
        deviceAdapter.refresh();
    }

    /**
     * A device shared with this account and not yet accepted: accept or ignore it.
     */
    @Override
    public void askShareAnswer(Device device) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(getString(R.string.key_share_device_add_notify) + "\n" + device.getDeviceName());
        dialog.setConfirmButton(R.string.key_share_accept, () -> {
            dialog.dismiss();
            getPresenter().respondToShare(device, true);
        });
        dialog.setCancelButton(R.string.key_share_ignore, () -> {
            dialog.dismiss();
            getPresenter().respondToShare(device, false);
        });
        // Only the two buttons close the dialog, so a touch outside cannot leave the share
        // unanswered.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Asks for the unlock password of a lock, then unlocks with it.
     */
    @Override
    public void askUnlockPassword(Device device, int level, int channelProducerId) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle(R.string.key_enter_password);
        dialog.setHintText(R.string.key_enter_password);
        dialog.setShowEye(true);
        dialog.setConfirmButton(R.string.key_confirm, () -> {
            String password = dialog.getInputText();
            // An empty entry keeps the dialog open and sends nothing.
            if (password.isEmpty()) {
                return;
            }
            dialog.dismiss();
            getPresenter().unlockWithPassword(device, level, channelProducerId, password);
        });
        dialog.setCancelButton(R.string.key_cancel, dialog::dismiss);
        dialog.show();
    }

    /*------------------------------------  row actions  ------------------------------------*/

    @Override
    public void onDeviceClick(Device device) {
        // a recorder's "all channels" row opens every channel (channel 0)
        int channelNum = device.isHaveMultiChannel() ? 0 : device.getChannelList().get(0).getChannelNum();
        // A device without multiple channels must have at least one channel, or get(0) throws.
        // Opening waits for the presenter to run the runnable, so it may not happen at all.
        getPresenter().onDeviceAction(device,
                () -> openDevice(AppConstants.previewActivityClass, device, channelNum));
    }

    @Override
    public void onChannelClick(Channel channel) {
        // The device is taken from the channel, so recorder channel rows open the parent device at
        // that channel.
        Device device = channel.getDevice();
        getPresenter().onDeviceAction(device,
                () -> openDevice(AppConstants.previewActivityClass, device, channel.getChannelNum()));
    }

    @Override
    public void onSettingClick(View v, Device device) {
        // Settings always open on the first listed channel, even for a recorder.
        getPresenter().onDeviceAction(device,
                () -> openDevice(DeviceConfigActivity.class, device, device.getChannelList().get(0).getChannelNum()));
    }

    @Override
    public void onIndoorTalkClick(Device device) {
        Intent intent = new Intent(context, PushCallActivity.class);
        // The cid is passed under the same "intent_device_uid" key that openDevice uses.
        intent.putExtra("intent_device_uid", device.getCid());
        startActivity(intent);
    }

    /**
     * biz 0 unlocks (index[0] is the lock's channel), 1 calls the elevator, 2 arms (index[0] 1) or
     * disarms (0) an alarm, 4 opens the sub-device's channel.
     */
    @Override
    public void onSubDeviceClick(Device device, SubDevice subDevice, int biz, int... index) {
        // Cases 0 and 2 read index[0], so callers must pass at least one index or an
        // ArrayIndexOutOfBoundsException follows.
        switch (biz) {
            case 0:
                // Unlocks by the lock's channel and the sub-device's id, without going through
                // onDeviceAction.
                getPresenter().unlock(device, index[0], subDevice.getId());
                break;
            case 1:
                getPresenter().callElevator(device, subDevice.getId());
                break;
            case 2:
                getPresenter().setAlarmState(device, index[0], subDevice.getCode());
                break;
            case 4:
                // Here the sub-device's id is used as the channel number to open.
                getPresenter().onDeviceAction(device,
                        () -> openDevice(AppConstants.previewActivityClass, device, subDevice.getId()));
                break;
            // Any other biz value, 3 included, does nothing.
            default:
                break;
        }
    }

    private void openDevice(Class<?> activityClass, Device device, int channelNum) {
        Intent intent = new Intent(context, activityClass);
        // The target activity reads these two extras to choose the device and channel; channel 0
        // means all channels of a recorder.
        intent.putExtra("intent_device_uid", device.getCid());
        intent.putExtra("intent_device_channel_num", channelNum);
        startActivity(intent);
    }
}
