/*
 * Shows the share keys of one device in a RecyclerView and sends every change to the presenter
 * from createPresenter, whose answers come back through the ShareStatusView methods. The keys list
 * goes to both the adapter and the presenter; the activity never changes it itself and only
 * notifies the adapter in showSuccess and showFailure. Row buttons open a delete confirmation, the
 * key editor in setStatus, or ShareMoreActivity. bt_add goes to the presenter's refresh. device
 * comes from BaseDeviceActivity, and initData leaves the screen when it is null.
 */
package com.taltalia.qvfun.share.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share.impl.ShareInfoRepositoryImpl;
import app.share.ui.DeviceShareKeyAdapter;
import app.share.view.ShareRecordView;
import app.share.view.ShareStatusView;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.thomson.athomesecurity.R;

import device.share.presenter.DeviceSharePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * No-login mode: the share keys of one device (extra intent_device_uid). Each key has a name and
 * rights and can be used a limited number of times before it expires; the user makes, renames,
 * re-rights, deletes and hands out keys.
 */
public class ShareManageActivity extends BaseDeviceActivity<ShareRecordView> implements ShareStatusView {

    private final List<DeviceShareInfo> keys = new ArrayList<>();
    private DeviceShareKeyAdapter adapter;
    private ProgressBar pbLoading;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_manage;
    }

    @Override
    public ShareRecordView createPresenter() {
        return new DeviceSharePresenter(new ShareInfoRepositoryImpl(), this);
    }

    @Override
    public void initState(Bundle savedInstance) {
        setTitleWithBack(getString(R.string.key_share_device));
        pbLoading = findViewById(R.id.pb_loading);
        RecyclerView rvKeys = findViewById(R.id.rv_keys);
        rvKeys.setLayoutManager(new LinearLayoutManager(this));
        // device is handed to the adapter here, before initData checks it for null.
        adapter = new DeviceShareKeyAdapter(this, keys, device, new DeviceShareKeyAdapter.ShareKeyListener() {
            @Override
            public void onRevokeClick(DeviceShareInfo key) {
                // Only the confirm action reaches the presenter, calling showShare with the key of
                // the row.
                ConfirmDialog.DialogHelper.createDialog(ShareManageActivity.this,
                        getString(R.string.key_share_key_delete_hint, key.getName()), () -> getPresenter().showShare(key)).show();
            }

            @Override
            public void onEditClick(DeviceShareInfo key) {
                setStatus(false, key);
            }

            @Override
            public void onShareClick(DeviceShareInfo key) {
                showStatus(key);
            }
        });
        rvKeys.setAdapter(adapter);
    }

    @Override
    public void initData() {
        if (device == null) {
            finish();
            return;
        }
        // Hands the presenter the list the adapter was built with, and only after the null check
        // on device.
        getPresenter().showDeviceShares(device, keys);
        getPresenter().showEmpty();
    }

    @Override
    public void bindListeners() {
        findViewById(R.id.bt_add).setOnClickListener(v -> getPresenter().refresh());
    }

    /**
     * A new key was made.
     */
    @Override
    public void showSuccess() {
        showToastRes(R.string.key_share_key_created);
        adapter.notifyDataSetChanged();
    }

    /**
     * The key list changed.
     */
    @Override
    public void showFailure() {
        adapter.notifyDataSetChanged();
        // Unlike showSuccess, this also updates the empty view from the current size of keys.
        findViewById(R.id.tv_empty).setVisibility(keys.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Hands out a key: its QR code and link.
     */
    @Override
    public void showStatus(DeviceShareInfo key) {
        Intent intent = new Intent(this, ShareMoreActivity.class);
        intent.putExtra(DeviceShareInfo.NAME, key);
        startActivity(intent);
    }

    /**
     * Opens the editor of a key: a new one (created on save) or one in the list (changed on save).
     */
    @Override
    public void setStatus(boolean isNew, DeviceShareInfo key) {
        View view = getLayoutInflater().inflate(R.layout.dialog_share_key, null);
        EditText etName = view.findViewById(R.id.et_name);
        CheckBox cbPreview = view.findViewById(R.id.cb_preview);
        CheckBox cbPlayback = view.findViewById(R.id.cb_playback);
        CheckBox cbAlarm = view.findViewById(R.id.cb_alarm);
        CheckBox cbUnlock = view.findViewById(R.id.cb_unlock);
        // When the all-rights flag is set, every box starts checked, whatever the four single
        // flags hold.
        boolean all = key.isAllPermission();
        etName.setText(key.getName());
        cbPreview.setChecked(all || key.getPermissionPreview());
        cbPlayback.setChecked(all || key.getPermissionPlayback());
        cbAlarm.setChecked(all || key.getPermissionAlarm());
        cbUnlock.setChecked(all || key.getPermissionUnlock());
        new AlertDialog.Builder(this)
                .setTitle(isNew ? R.string.key_share_key_new : R.string.key_share_key_edit)
                .setView(view)
                .setNegativeButton(R.string.key_cancel, null)
                .setPositiveButton(R.string.key_confirm, (dialog, which) -> {
                    // A new key is filled in place. An existing key gets a fresh object holding
                    // only the name and the rights set below, so the listed key stays unchanged
                    // until replaceShare(key, edited).
                    DeviceShareInfo edited = isNew ? key : new DeviceShareInfo();
                    edited.setName(etName.getText().toString().trim());
                    boolean allChecked = cbPreview.isChecked() && cbPlayback.isChecked() && cbAlarm.isChecked() && cbUnlock.isChecked();
                    // All rights survive only if the key already had them and all four boxes are
                    // still checked. For example, a key with all=false and four boxes checked gets
                    // all=false with four true flags. A key with all=true and four boxes checked
                    // takes the else branch, and no single flag is written.
                    if (!(allChecked && all)) {
                        edited.setAllPermission(false);
                        edited.setPermissionPreview(cbPreview.isChecked());
                        edited.setPermissionPlayback(cbPlayback.isChecked());
                        edited.setPermissionAlarm(cbAlarm.isChecked());
                        edited.setPermissionUnlock(cbUnlock.isChecked());
                    } else {
                        edited.setAllPermission(true);
                    }
                    // The name is checked after the fields are written, so for a new key an empty
                    // name still leaves them on key. The dialog closes anyway and nothing reaches
                    // the presenter.
                    if (edited.getName().isEmpty()) {
                        showToastRes(R.string.key_input_empty);
                    } else if (isNew) {
                        // New keys go to removeShare, and edited ones go to replaceShare with both
                        // the old and the new object.
                        getPresenter().removeShare(edited);
                    } else {
                        getPresenter().replaceShare(key, edited);
                    }
                })
                .show();
    }

    @Override
    public void setStatusVisible(boolean show) {
        pbLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
