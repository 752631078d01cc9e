/*
 * Lets the user share one device with other accounts through two presenters, and both get this
 * activity as their view. The search, share and invite buttons go to the presenter from
 * createPresenter. The memo and revoke actions of the list, and each reload of the list, go to
 * userEditor. The account a search finds is held in foundUser and shown in llFound until
 * clearSelection drops it and calls finishEdit again. Share details and invites open
 * ShareMoreActivity with the DeviceShareInfo as extra. initState has to run before initData and
 * bindListeners, which use the views, adapter and userEditor it sets.
 */
package com.taltalia.qvfun.share.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share.impl.ShareDeviceLoaderImpl;
import app.share.impl.UserShareLoaderImpl;
import app.share.ui.FriendShareAdapter;
import app.share.view.DeviceShareView;
import app.share.view.ShareUserListView;
import app.share.view.UserShareEditor;
import app.share.view.UserShareView;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.thomson.athomesecurity.R;

import device.share.presenter.ShareCodePresenter;
import device.share.presenter.ShareListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Login mode: shares one device (extra intent_device_uid) with friend accounts. The user looks up
 * an account and shares to it with all rights, or hands out an invite QR code or link; below, the
 * accounts the device is shared with, their answer, their memo and a revoke.
 */
public class FriendsDeviceShareActivity extends BaseDeviceActivity<UserShareView> implements DeviceShareView, ShareUserListView {

    /**
     * Second presenter, made in initState rather than by createPresenter, so this activity
     * releases it itself in onDestroy.
     */
    private UserShareEditor userEditor;
    private EditText etAccount;
    private View llFound;
    private TextView tvFoundAccount;
    private ProgressBar pbLoading;
    private FriendShareAdapter adapter;
    /**
     * Backing list of the adapter; showUsers refills this same object, because the adapter keeps
     * the reference it was built with.
     */
    private final List<User> users = new ArrayList<>();
    /**
     * Account from the last search. It is null before any account is found and again after
     * clearSelection, and bt_share only acts when it is set.
     */
    private User foundUser;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_device_share;
    }

    @Override
    public UserShareView createPresenter() {
        return new ShareListPresenter(new ShareDeviceLoaderImpl(), this);
    }

    @Override
    public void initState(Bundle savedInstance) {
        setTitleWithBack(getString(R.string.key_share_device));
        userEditor = new ShareCodePresenter(new UserShareLoaderImpl(), this);
        etAccount = findViewById(R.id.et_account);
        llFound = findViewById(R.id.ll_found);
        tvFoundAccount = findViewById(R.id.tv_found_account);
        pbLoading = findViewById(R.id.pb_loading);
        RecyclerView rvFriends = findViewById(R.id.rv_friends);
        rvFriends.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FriendShareAdapter(this, users);
        rvFriends.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // This first finishEdit fills the list when the screen opens; clearSelection makes the
        // same call after a share.
        userEditor.finishEdit();
    }

    @Override
    public void bindListeners() {
        findViewById(R.id.bt_search).setOnClickListener(v -> {
            // Trimmed, so an account of only spaces counts as empty and gets the toast instead of
            // a lookup.
            String account = etAccount.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                showToastRes(R.string.key_input_empty);
                return;
            }
            getPresenter().setMemo(account);
        });
        findViewById(R.id.bt_share).setOnClickListener(v -> {
            // A tap before any account was found, or after clearSelection, does nothing.
            if (foundUser != null) {
                getPresenter().removeUser(foundUser);
            }
        });
        findViewById(R.id.bt_invite).setOnClickListener(v -> getPresenter().onSaved());
        adapter.setListener(new FriendShareAdapter.FriendShareListener() {
            @Override
            public void onEditClick(User user) {
                ConfirmDialog dialog = new ConfirmDialog(FriendsDeviceShareActivity.this);
                dialog.setTitle(R.string.key_share_memo);
                dialog.setHintText(R.string.key_share_memo);
                // Starts from the current memo, so confirming without a change passes the same
                // name back to saveUser.
                dialog.setInputText(user.getMemoName());
                dialog.setTrimInput(true);
                dialog.setConfirmButton(R.string.key_confirm, () -> {
                    dialog.dismiss();
                    userEditor.saveUser(user, dialog.getInputText());
                });
                dialog.setCancelButton(R.string.key_cancel, dialog::dismiss);
                dialog.show();
            }

            @Override
            public void onItemClick(User user) {
                // Revoke asks first, with the account in the message, and only the confirm action
                // calls deleteUser.
                ConfirmDialog.DialogHelper.createDialog(FriendsDeviceShareActivity.this,
                        getString(R.string.key_share_revoke_hint, user.getAccount()), () -> userEditor.deleteUser(user)).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Null if the activity is destroyed before initState assigned it; it is released before
        // the base class tears down.
        if (userEditor != null) {
            userEditor.onDestroy();
        }
        super.onDestroy();
    }

    /*------------------------------ DeviceShareView ------------------------------*/

    /**
     * The device is shared: the found account is cleared and the list reloaded.
     */
    @Override
    public void clearSelection() {
        foundUser = null;
        llFound.setVisibility(View.GONE);
        etAccount.setText("");
        // Same call as in initData, made again so the list includes the account just shared.
        userEditor.finishEdit();
    }

    /**
     * The found account is the user's own.
     */
    @Override
    public void showError() {
        showToastRes(R.string.key_share_self_hint);
    }

    @Override
    public void addUser(User user) {
        // Stays shown until clearSelection hides it; a newer search result overwrites it.
        foundUser = user;
        tvFoundAccount.setText(user.getAccount());
        llFound.setVisibility(View.VISIBLE);
    }

    @Override
    public void showShareInfo(DeviceShareInfo shareInfo) {
        openShareMore(shareInfo);
    }

    @Override
    public void removeShare(DeviceShareInfo shareInfo) {
        openShareMore(shareInfo);
    }

    /**
     * No account of this name: the name typed is shown back.
     */
    @Override
    public void showMessage(String account) {
        showToast(getString(R.string.key_share_account_not_found, account));
    }

    /**
     * Both showShareInfo and removeShare end here, so both lead to the same screen.
     */
    private void openShareMore(DeviceShareInfo shareInfo) {
        Intent intent = new Intent(this, ShareMoreActivity.class);
        intent.putExtra(DeviceShareInfo.NAME, shareInfo);
        startActivity(intent);
    }

    /*------------------------------ ShareUserListView ------------------------------*/

    @Override
    public void showLoading(Boolean visibility) {
        pbLoading.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showUsers(List<User> list) {
        // Cleared and refilled rather than replaced, since the adapter holds this list object;
        // notifyDataSetChanged then redraws every row.
        users.clear();
        users.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
