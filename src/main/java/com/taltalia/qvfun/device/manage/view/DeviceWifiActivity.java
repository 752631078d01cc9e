/*
 * Lists the networks the device sees in wifiList, which is shared with the adapter, and shows the
 * current network in the top row. The presenter starts with onConfirm and reports through
 * showWifiList, setWifiEntry and setWifiFlag. Tapping a network sends its SSID and a password to
 * confirmAction: an empty password for open networks, or one typed into a dialog for encrypted
 * ones. onWifiListDone closes the screen once the device has moved.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.adapter.WifiListAdapter2;
import app.device.config.DeviceWifi;
import app.device.settings.contract.ConfirmView;
import app.device.settings.contract.WifiListView;
import app.device.settings.presenter.WifiSettingPresenter;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's Wi-Fi, from the feature list: the network it is on and the ones it sees; picking
 * one (with its password when it is encrypted) moves the device there.
 */
public class DeviceWifiActivity extends BaseDeviceActivity<ConfirmView> implements WifiListView {

    private MyOptionView ovCurrent;
    private ProgressBar pbWifi;
    private final List<QvDeviceWifiInfo> wifiList = new ArrayList<>();
    private WifiListAdapter2 adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_wifi;
    }

    @Override
    public ConfirmView createPresenter() {
        return new WifiSettingPresenter(new DeviceWifi(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.settings_wifi));
        ovCurrent = findViewById(R.id.ov_current_wifi);
        pbWifi = findViewById(R.id.pb_wifi);
        RecyclerView rvWifi = findViewById(R.id.rv_wifi_list);
        rvWifi.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WifiListAdapter2(this, wifiList);
        // A row tap hands its QvDeviceWifiInfo straight to showPasswordDialog.
        adapter.setOnItemClickListener(this::showPasswordDialog);
        rvWifi.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        getPresenter().onConfirm();
    }

    private void showPasswordDialog(QvDeviceWifiInfo wifi) {
        // Open networks skip the dialog and are joined at once with an empty password.
        if (!wifi.isEncrypt()) {
            getPresenter().confirmAction(wifi.getSsid(), "");
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(wifi.getSsid());
        dialog.setHintText(R.string.settings_wifi_password);
        dialog.setShowEye(true);
        dialog.setConfirmButton(R.string.key_ok, () -> {
            // The text is read before dismiss, and the presenter gets whatever was typed,
            // including an empty string.
            String password = dialog.getInputText();
            dialog.dismiss();
            getPresenter().confirmAction(wifi.getSsid(), password);
        });
        dialog.setCancelButton(R.string.key_cancel, dialog::dismiss);
        dialog.show();
    }

    @Override
    public void showWifiList(List<QvDeviceWifiInfo> list) {
        wifiList.clear();
        // list must be non-null; the list object is kept because the adapter holds it.
        wifiList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /** The network the device is on now, with its signal; encrypted is null when not in the list. */
    @Override
    public void setWifiEntry(String ssid, int rssi, Boolean encrypted) {
        ovCurrent.setSubName(ssid);
    }

    /** Scanning. */
    @Override
    public void setWifiFlag(boolean scanning) {
        pbWifi.setVisibility(scanning ? View.VISIBLE : View.GONE);
    }

    /** The device took the network. */
    @Override
    public void onWifiListDone() {
        showToastRes(R.string.key_modify_success);
        // Closes the screen after the success toast, without setting a result.
        finish();
    }
}
