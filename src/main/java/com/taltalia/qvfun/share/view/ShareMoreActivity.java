/*
 * Shows one share as a QR code and a link with its validity, and lets the user send the link
 * through another app or copy it. initData passes the extra to the presenter from createPresenter.
 * The public show methods below fill the screen and are not called within this class;
 * showMsgInvite also keeps the link for the two buttons.
 */
package com.taltalia.qvfun.share.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.share.view.ShareAcceptTasks;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.share.ShareDialog;
import com.taltalia.qvfun.publico.util.QrCodeUtils;
import com.thomson.athomesecurity.R;

import device.share.presenter.ShareMorePresenter;

/**
 * Hands out a share (extra DeviceShareInfo.NAME): a QR code to scan, and a link to send through
 * another app or copy, with the time the code stays valid.
 */
public class ShareMoreActivity extends TitlebarBaseActivity<ShareAcceptTasks> {

    private ImageView ivQr;
    private TextView tvLink;
    private TextView tvExpire;
    /**
     * Link used by both the send and the copy button; only showMsgInvite sets it.
     */
    private String msgInvite;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_more;
    }

    @Override
    public ShareAcceptTasks createPresenter() {
        return new ShareMorePresenter(this);
    }

    @Override
    public void initState(Bundle savedInstance) {
        setTitleWithBack(getString(R.string.key_share_device));
        ivQr = findViewById(R.id.iv_qr);
        tvLink = findViewById(R.id.tv_link);
        tvExpire = findViewById(R.id.tv_expire);
    }

    @Override
    public void initData() {
        // Leaves at once when no share was passed. Otherwise the presenter, cast to
        // ShareMorePresenter, gets the uid, null and the whole info.
        DeviceShareInfo info = getIntent().getParcelableExtra(DeviceShareInfo.NAME);
        if (info == null) {
            finish();
            return;
        }
        ((ShareMorePresenter) getPresenter()).showShareInvite(info.getUid(), null, info);
    }

    @Override
    public void bindListeners() {
        findViewById(R.id.bt_send).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The send button wraps the link in the invite text, while the copy button puts the
            // bare link on the clipboard.
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.key_share_invite_text, msgInvite));
            ShareDialog.getInstance().share(intent, this);
        });
        findViewById(R.id.bt_copy).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("share", msgInvite));
            showToastRes(R.string.key_share_copy_success);
        });
    }

    public void showQrInvite(String url) {
        // The pixel size comes from a dimension resource and is used for both sides, so the code
        // is square.
        int size = getResources().getDimensionPixelSize(R.dimen.share_qr_size);
        Bitmap bitmap = QrCodeUtils.createQrCode(url, size, size);
        ivQr.setImageBitmap(bitmap);
    }

    public void showMsgInvite(String url) {
        msgInvite = url;
        tvLink.setText(url);
    }

    public void showExpireTime(boolean show, String time) {
        // showExpireTime and showExpireMinutes write the same tvExpire, so the later call wins.
        // The text is set even when the view is hidden.
        tvExpire.setVisibility(show ? View.VISIBLE : View.GONE);
        tvExpire.setText(getString(R.string.key_share_expire_time, time));
    }

    public void showExpireMinutes(boolean show, String minutes) {
        tvExpire.setVisibility(show ? View.VISIBLE : View.GONE);
        tvExpire.setText(getString(R.string.key_share_expire_minutes, minutes));
    }
}
