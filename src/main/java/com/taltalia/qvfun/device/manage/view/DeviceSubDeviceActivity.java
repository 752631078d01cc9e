/*
 * Lists the device's sub-devices through an adapter built on the device and turns its two
 * callbacks into presenter calls: the row switch goes to addSubDevice, and a row tap opens a
 * rename dialog whose result goes to updateSubDevice. loadData and clearAttachment both ask the
 * presenter again with onSubDeviceDone, and the answer reaches the adapter through showAttachment.
 * The last two callbacks only show a toast.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.adapter.SubDeviceAdapter;
import app.device.config.SubDevicePresenter;
import app.device.settings.contract.AttachmentView;
import app.device.settings.contract.SubDeviceListView;
import app.device.settings.presenter.SubDeviceAttachmentPresenter;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.thomson.athomesecurity.R;

/**
 * The device's sub-devices, from the feature list: show or hide each one in the app (a cloud
 * setting) and rename it on the device.
 */
public class DeviceSubDeviceActivity extends BaseDeviceActivity<SubDeviceListView> implements AttachmentView {

    private SubDeviceAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_sub_device;
    }

    @Override
    public SubDeviceListView createPresenter() {
        return new SubDeviceAttachmentPresenter(new SubDevicePresenter(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.settings_sub_device));
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built from the device itself; the rows it shows are replaced later
        // through updateDevices.
        adapter = new SubDeviceAdapter(device);
        rvList.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        getPresenter().onSubDeviceDone();
    }

    @Override
    public void bindListeners() {
        adapter.setOnItemClickListener(new SubDeviceAdapter.SubDeviceClickListener() {
            @Override
            public void onSwitchClick(SubDevice subDevice) {
                // The row's switch hands the sub-device to addSubDevice, with no local change to
                // the row.
                getPresenter().addSubDevice(subDevice);
            }

            @Override
            public void onSubDeviceClick(SubDevice subDevice) {
                showRenameDialog(subDevice);
            }
        });
    }

    private void showRenameDialog(SubDevice subDevice) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(R.string.key_change_name);
        dialog.setHintText(R.string.key_change_name);
        dialog.setInputText(subDevice.getName());
        dialog.setTrimInput(true);
        dialog.setConfirmButton(R.string.key_ok, () -> {
            String name = dialog.getInputText();
            // The input is trimmed, so a name of spaces is refused and the dialog is not dismissed
            // here.
            if (name.isEmpty()) {
                showToastRes(R.string.key_no_name_hint);
                return;
            }
            dialog.dismiss();
            // The dialog closes before the request, and the result comes back as loadAttachment or
            // onAttachmentDone.
            getPresenter().updateSubDevice(subDevice, name);
        });
        dialog.setCancelButton(R.string.key_cancel, dialog::dismiss);
        dialog.show();
    }

    /** The device's sub-devices changed: show them again. */
    @Override
    public void clearAttachment() {
        getPresenter().onSubDeviceDone();
    }

    @Override
    public void showAttachment(DeviceAttachmentInfo info) {
        // A null answer leaves the rows as they were.
        if (info != null) {
            adapter.updateDevices(info);
        }
    }

    /** A rename went through. */
    @Override
    public void loadAttachment() {
        showToastRes(R.string.key_modify_name_success);
    }

    /** The device refused the name. */
    @Override
    public void onAttachmentDone() {
        showToastRes(R.string.key_name_exists);
    }
}
