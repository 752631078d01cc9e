/*
 * Lists the devices a LAN search finds and routes a tapped one by mode. loadData hands the
 * intent's mode to the presenter and starts a search, as the search button also does, and the
 * presenter reports back through setSearching and showDevices. In mode 1 a tap connects at once;
 * otherwise promptAuth collects a code and calls addDevice. goToDevice opens the preview for a
 * device that has been reached.
 */
package com.taltalia.qvfun.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import device.lan.adapter.LanDeviceAdapter;
import app.device.add.presenter.DeviceSearchPresenter;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.common.AppConstants;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceLanSearchInfo;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cameras answering on the phone's network. Opening one logs in to it directly on the LAN with
 * its verification code (asked for unless kept from an earlier time) and shows it. MODE 1 lists
 * only the cameras that take direct connections, by address.
 */
public class DeviceSearchActivity extends TitlebarBaseActivity<DeviceSearchPresenter> {
    /**
     * Intent key for the search mode; a missing extra reads as 0, the mode that asks for a code.
     */
    public static final String MODE = "intent_search_mode";

    /**
     * The same list object is given to the adapter, so showDevices refills it in place instead of
     * replacing it.
     */
    private final List<DeviceLanSearchInfo> devices = new ArrayList<>();
    private LanDeviceAdapter adapter;
    private ProgressBar pbLoading;
    private TextView tvEmpty;
    private int mode;

    @Override
    public DeviceSearchPresenter createPresenter() {
        return new DeviceSearchPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_device_add_lan_title));
        // Read before the adapter is built, because both the adapter and the click handler depend
        // on it.
        mode = getIntent().getIntExtra(MODE, 0);
        pbLoading = findViewById(R.id.pb_loading);
        tvEmpty = findViewById(R.id.tv_empty);
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LanDeviceAdapter(this, devices, mode);
        adapter.setItemClickListener(info -> {
            if (mode == 1) {
                getPresenter().connectDevice(info.getDevice());
            } else {
                promptAuth(info.getDevice());
            }
        });
        rvList.setAdapter(adapter);
        findViewById(R.id.bt_search).setOnClickListener(v -> getPresenter().searchDevices());
    }

    @Override
    public void loadData() {
        // The mode is set before the first search so that the search already runs in that mode.
        getPresenter().setSearchMode(mode);
        getPresenter().searchDevices();
    }

    public void setSearching(boolean searching) {
        pbLoading.setVisibility(searching ? View.VISIBLE : View.GONE);
        // Only the start of a search hides the empty text; when the search ends, showDevices sets
        // its visibility.
        if (searching) {
            tvEmpty.setVisibility(View.GONE);
        }
    }

    public void showDevices(List<DeviceLanSearchInfo> list) {
        devices.clear();
        devices.addAll(list);
        adapter.notifyDataSetChanged();
        // An empty result, such as when no camera answers, shows the empty text.
        tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Asks for the camera's verification code, then logs in to it. */
    public void promptAuth(Device device) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(R.string.key_device_add_input_code);
        dialog.setHintText(R.string.key_device_add_code);
        dialog.setTrimInput(true);
        dialog.setConfirmButton(R.string.key_confirm, () -> {
            String code = dialog.getInputText();
            // An empty code keeps the dialog open and sends nothing.
            if (TextUtils.isEmpty(code)) {
                return;
            }
            dialog.dismiss();
            // The code is stored on the device before addDevice runs, because addDevice receives
            // only the device.
            device.setAuthCode(code);
            getPresenter().addDevice(device);
        });
        dialog.setCancelButton(R.string.key_cancel, dialog::dismiss);
        dialog.show();
    }

    /** Shows the camera reached on the LAN (direct connect mode: the device travels in the session). */
    public void goToDevice(Device device) {
        // The device is passed through the session field rather than the intent, and the extra
        // marks the preview as opened in connect mode 1.
        UserSession.currentDevice = device;
        Intent intent = new Intent(this, AppConstants.previewActivityClass);
        intent.putExtra("intent_device_connect_mode", 1);
        startActivity(intent);
    }
}
