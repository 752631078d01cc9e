/*
 * Shows the user's device shares in one RecyclerView that switches between a shared-out list and a
 * shared-to-me list. selectTab clears the shared entries list, installs a new
 * AllDeviceShareAdapter over it, and calls the presenter's setEditable and finishEdit. showEntries
 * refills entries in place and notifies whichever adapter is attached. Memo edits and deletes go
 * to the presenter. Answering a waiting share goes through DeviceShareHelper and then calls
 * finishEdit again.
 */
package com.taltalia.qvfun.share.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share.impl.ShareManagerImpl;
import app.share.model.DeviceUser;
import app.share.ui.AllDeviceShareAdapter;
import app.share.view.ShareEditView;
import app.share.view.ShareListView;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.manager.DeviceShareHelper;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.thomson.athomesecurity.R;

import device.share.presenter.ShareUserPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Login mode: every share at a glance, in two tabs. "Shared out": my devices and the friends they
 * go to (revoke, memo). "Shared to me": devices friends share with me (remove, memo; a share still
 * waiting or ignored is answered here).
 */
public class FriendAllShareMangerActivity extends TitlebarBaseActivity<ShareEditView> implements ShareListView {

    private TextView tvOut;
    private TextView tvIn;
    private ProgressBar pbLoading;
    private RecyclerView rvShares;
    /**
     * One list object for the whole screen: it is handed to every new adapter and only cleared and
     * refilled, never replaced.
     */
    private final List<DeviceUser> entries = new ArrayList<>();
    /**
     * True while the shared-out tab is selected; the delete dialog reads it when it opens, so the
     * wording matches the tab on show.
     */
    private boolean sharedOut = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_all_share_manger;
    }

    @Override
    public ShareEditView createPresenter() {
        return new ShareUserPresenter(new ShareManagerImpl(), this);
    }

    @Override
    public void initState(Bundle savedInstance) {
        setTitleWithBack(getString(R.string.key_share_device));
        tvOut = findViewById(R.id.tv_share_out);
        tvIn = findViewById(R.id.tv_share_in);
        pbLoading = findViewById(R.id.pb_loading);
        rvShares = findViewById(R.id.rv_shares);
        // The layout manager is set once, while adapters are swapped per tab.
        rvShares.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        // The screen opens on the shared-out tab.
        selectTab(true);
    }

    @Override
    public void bindListeners() {
        tvOut.setOnClickListener(v -> selectTab(true));
        tvIn.setOnClickListener(v -> selectTab(false));
    }

    /**
     * Runs on every tab tap, even on the tab already selected, and then rebuilds the adapter and
     * repeats the presenter calls.
     */
    private void selectTab(boolean out) {
        sharedOut = out;
        tvOut.setSelected(out);
        tvIn.setSelected(!out);
        // Cleared before the new adapter is attached so the old tab's rows never show under the
        // new tab.
        entries.clear();
        AllDeviceShareAdapter adapter = new AllDeviceShareAdapter(this, entries, out);
        adapter.setListener(new AllDeviceShareAdapter.OnShareActionListener() {
            @Override
            public void onEditClick(DeviceUser deviceUser) {
                ConfirmDialog dialog = new ConfirmDialog(FriendAllShareMangerActivity.this);
                dialog.setTitle(R.string.key_share_memo);
                dialog.setHintText(R.string.key_share_memo);
                dialog.setInputText(deviceUser.getUser().getMemoName());
                dialog.setTrimInput(true);
                dialog.setConfirmButton(R.string.key_confirm, () -> {
                    dialog.dismiss();
                    // The dialog closes first, then the user and the entered memo go to showUser.
                    getPresenter().showUser(deviceUser.getUser(), dialog.getInputText());
                });
                dialog.setCancelButton(R.string.key_cancel, dialog::dismiss);
                dialog.show();
            }

            @Override
            public void onDeleteClick(DeviceUser deviceUser) {
                // Picks the revoke wording for shared out and the remove wording for shared to me;
                // confirming passes the entry to showEntry.
                ConfirmDialog.DialogHelper.showDialog(FriendAllShareMangerActivity.this,
                        sharedOut ? R.string.key_share_revoke_device_hint : R.string.key_share_remove_device_hint,
                        () -> getPresenter().showEntry(deviceUser));
            }

            @Override
            public void onItemClick(DeviceUser deviceUser) {
                answerShare(deviceUser);
            }
        });
        rvShares.setAdapter(adapter);
        // Called after setAdapter, so entries delivered through showEntries reach the new adapter.
        getPresenter().setEditable(out);
        getPresenter().finishEdit();
    }

    /**
     * A device shared to me that waits for an answer: accept or ignore it.
     */
    private void answerShare(DeviceUser deviceUser) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(getString(R.string.key_share_answer_hint, deviceUser.getUser().getAccount(), deviceUser.getDevice().getDeviceName()));
        dialog.setConfirmButton(R.string.key_share_accept, () -> {
            dialog.dismiss();
            // 1 stands for accept and 2 for ignore, and the same number becomes the device's share
            // status on success.
            answer(deviceUser, 1);
        });
        dialog.setCancelButton(R.string.key_share_ignore, () -> {
            dialog.dismiss();
            answer(deviceUser, 2);
        });
        dialog.show();
    }

    private void answer(DeviceUser deviceUser, int accept) {
        showLoading();
        // The result may come back after the screen has gone, so views are touched only while the
        // activity is attached.
        DeviceShareHelper.loadDeviceInfo(deviceUser.getDevice(), accept, code -> {
            if (!isActivityAttached()) {
                return;
            }
            hideLoading();
            // On a non-zero code the error is shown and the share status is left as it was.
            if (code != 0) {
                showError(code);
                return;
            }
            // The local status is updated before finishEdit; accepting stores 1 on the device
            // object.
            deviceUser.getDevice().setShareStatus(accept);
            getPresenter().finishEdit();
        });
    }

    @Override
    public void showLoading(Boolean visibility) {
        pbLoading.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEntries(List<DeviceUser> list) {
        entries.clear();
        entries.addAll(list);
        // The adapter is read from the view rather than kept in a field, so it is always the one
        // selectTab installed last.
        RecyclerView.Adapter<?> adapter = rvShares.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The empty text shows whenever the refilled list has no entries.
        findViewById(R.id.tv_empty).setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
