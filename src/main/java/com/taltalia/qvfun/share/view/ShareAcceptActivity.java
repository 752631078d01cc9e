package com.taltalia.qvfun.share.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.share.impl.DeviceShareSenderImpl;
import app.share.view.ShareAddView;
import app.share.view.ShareInfoView;

import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.thomson.athomesecurity.R;

import device.share.presenter.AcceptSharePresenter;

/**
 * Accepts a shared device from a scanned share QR code or a copied share link (extra
 * DeviceShareInfo.NAME). In no-login mode the user names the device (an anonymous account is made
 * on first use); in login mode the invite of the owner is accepted.
 */
public class ShareAcceptActivity extends TitlebarBaseActivity<ShareInfoView> implements ShareAddView {

    private TextView tvDeviceId;
    private TextView tvOwner;
    private EditText etName;
    private TextView tvHint;
    private Button btAccept;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_accept;
    }

    @Override
    public ShareInfoView createPresenter() {
        return new AcceptSharePresenter(new DeviceShareSenderImpl(), this);
    }

    @Override
    public void initState(Bundle savedInstance) {
        setTitleWithBack(getString(R.string.key_share_accept_title));
        tvDeviceId = findViewById(R.id.tv_device_id);
        tvOwner = findViewById(R.id.tv_owner);
        etName = findViewById(R.id.et_name);
        tvHint = findViewById(R.id.tv_hint);
        btAccept = findViewById(R.id.bt_accept);
    }

    @Override
    public void initData() {
        DeviceShareInfo info = getIntent().getParcelableExtra(DeviceShareInfo.NAME);
        // Without the share info there is nothing to accept, so the screen closes at once.
        if (info == null) {
            finish();
            return;
        }
        getPresenter().showShare(info);
    }

    @Override
    public void bindListeners() {
        btAccept.setOnClickListener(v -> {
            // A hint from an earlier try is hidden before the next one.
            tvHint.setVisibility(View.GONE);
            // The name is sent only when the field shows, which fillShareInfo arranges in no-login
            // mode. In login mode the presenter gets null.
            getPresenter().showAccount(etName.getVisibility() == View.VISIBLE ? etName.getText().toString().trim() : null);
        });
    }

    /**
     * No-login mode: the device and the name it will get.
     */
    @Override
    public void fillShareInfo(String uid, String shareCode, String suggestedName) {
        tvDeviceId.setText(uid);
        tvOwner.setVisibility(View.GONE);
        etName.setVisibility(View.VISIBLE);
        etName.setText(suggestedName);
    }

    /**
     * Login mode: the device and the account that shares it.
     */
    @Override
    public void showAddResult(String uid, String ownerId) {
        tvDeviceId.setText(uid);
        tvOwner.setVisibility(View.VISIBLE);
        tvOwner.setText(getString(R.string.key_share_owner, ownerId));
        etName.setVisibility(View.GONE);
    }

    /**
     * The device is added: back to the device list, which shows it.
     */
    @Override
    public void clearInputs() {
        showToastRes(R.string.key_share_accept_success);
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.putExtra("intent_login", true);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainTabActivity to the front and closes
        // every screen above it, this one included. It hands that instance the intent through
        // onNewIntent instead of making a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Why the code cannot be accepted (bad, expired or used up).
     */
    @Override
    public void showProgress(int msgId) {
        tvHint.setVisibility(View.VISIBLE);
        // msgId is a string resource id, not the text itself.
        tvHint.setText(msgId);
    }
}
