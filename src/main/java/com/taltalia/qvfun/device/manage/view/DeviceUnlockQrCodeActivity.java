/*
 * Works in two modes chosen by whether intent_qr_code holds a code: with none, the fields for
 * name, validity, uses and locks are open and Save asks the presenter to create a code; with one,
 * the code is drawn at once and Save only renames it. The qrCode field decides the mode and is set
 * either from the intent JSON or from bindQrCodeName once the device has made the code. The bitmap
 * drawn in showCode is what the save-image and share buttons pass to the image-share presenter,
 * whose chooser intent comes back through startIntent.
 */
package com.taltalia.qvfun.device.manage.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.adapter.UnlockChannelAdapter;
import app.device.config.FileExistPresenter;
import app.device.settings.contract.IntentView;
import app.device.settings.contract.QrCodeView;
import app.device.settings.contract.UnlockQrCodeListView;
import app.device.settings.presenter.ImageSharePresenter;
import app.device.settings.presenter.UnlockQrCodePresenter;

import com.google.gson.Gson;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.model.bean.LockChannelInfo;
import com.taltalia.qvfun.publico.util.QrCodeUtils;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One unlock QR code (intent_qr_code, as JSON) or a new one: a new code gets a name, how long it
 * is valid, how often it may be used and the locks it opens; a kept one can be renamed or deleted.
 * The code shown can be saved to the phone's pictures or shared as an image.
 */
public class DeviceUnlockQrCodeActivity extends BaseDeviceActivity<UnlockQrCodeListView> implements QrCodeView, IntentView {

    private EditText etName;
    private EditText etTimes;
    private EditText etUseNum;
    private ImageView ivQrCode;
    private RecyclerView rvList;
    private final List<LockChannelInfo> channels = new ArrayList<>();
    /** The code shown, null while a new one is being made. */
    private QvDeviceUnlockQrCodeInfo.QrCode qrCode;
    /**
     * Null until showCode draws a code; the save-image and share buttons pass whatever it holds.
     */
    private Bitmap qrCodeBitmap;
    private ImageSharePresenter imageShare;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_unlock_qr_code;
    }

    @Override
    public UnlockQrCodeListView createPresenter() {
        return new UnlockQrCodePresenter(new app.device.config.UnlockQrCodePresenter(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.settings_qr_codes));
        etName = findViewById(R.id.et_name);
        etTimes = findViewById(R.id.et_times);
        etUseNum = findViewById(R.id.et_use_num);
        ivQrCode = findViewById(R.id.iv_qr_code);
        // A second presenter for saving and sharing images, released in onDestroy after the base
        // class.
        imageShare = new ImageSharePresenter(new FileExistPresenter(), this);
        rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        String json = getIntent().getStringExtra("intent_qr_code");
        if (json != null) {
            // The extra carries the kept code as JSON; without it qrCode stays null and the screen
            // creates a new one.
            qrCode = new Gson().fromJson(json, QvDeviceUnlockQrCodeInfo.QrCode.class);
        }
    }

    @Override
    public void loadData() {
        // A new code opens all fields, then the presenter is asked through onQrCodeDone; a kept
        // code is drawn first, then handed to the presenter with addQrCode.
        if (qrCode == null) {
            showEditing(true);
            getPresenter().onQrCodeDone();
        } else {
            showCode(qrCode.getQrCodeInfo());
            getPresenter().addQrCode(qrCode);
        }
    }

    @Override
    public void bindListeners() {
        findViewById(R.id.bt_save).setOnClickListener(v -> save());
        // Delete is hidden while creating, so it is only reachable once qrCode is set.
        findViewById(R.id.bt_delete).setOnClickListener(v -> getPresenter().deleteQrCode(qrCode.getQrCodeInfo()));
        findViewById(R.id.bt_save_image).setOnClickListener(v -> imageShare.saveBitmap(qrCodeBitmap));
        findViewById(R.id.bt_share).setOnClickListener(v -> imageShare.showBitmap(qrCodeBitmap));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageShare.onDestroy();
    }

    private void save() {
        String name = etName.getText().toString().trim();
        if (name.isEmpty()) {
            showToastRes(R.string.key_no_name_hint);
            return;
        }
        if (qrCode != null) {
            getPresenter().updateQrCodeName(qrCode, name);
            return;
        }
        // Empty or non-numeric entries fall back, uses to 1 and validity to -1, so "abc" in the
        // validity field sends -1. The channels list is passed as it stands.
        getPresenter().createQrCode(name, number(etUseNum, 1), number(etTimes, -1), channels);
    }

    private static int number(EditText editText, int empty) {
        String text = editText.getText().toString().trim();
        try {
            // Text such as "12" gives 12; "" gives the fallback, and so does "1x" through the
            // caught exception.
            return TextUtils.isEmpty(text) ? empty : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return empty;
        }
    }

    /** A new code has all fields open; a kept code only its name. */
    private void showEditing(boolean creating) {
        etTimes.setVisibility(creating ? View.VISIBLE : View.GONE);
        etUseNum.setVisibility(creating ? View.VISIBLE : View.GONE);
        findViewById(R.id.bt_delete).setVisibility(creating ? View.GONE : View.VISIBLE);
        findViewById(R.id.bt_save_image).setVisibility(creating ? View.GONE : View.VISIBLE);
        findViewById(R.id.bt_share).setVisibility(creating ? View.GONE : View.VISIBLE);
        // Only called with false after qrCode is set, in loadData for a kept code and in
        // bindQrCodeName for a new one, so qrCode is non-null here.
        if (!creating) {
            etName.setText(qrCode.getQrCodeName());
        }
    }

    private void showCode(String content) {
        showEditing(false);
        ivQrCode.setVisibility(View.VISIBLE);
        qrCodeBitmap = QrCodeUtils.createQrCode(content, 400, 400);
        ivQrCode.setImageBitmap(qrCodeBitmap);
    }

    @Override
    public void startIntent(Intent intent) {
        startActivity(Intent.createChooser(intent, getString(R.string.settings_qr_share)));
    }

    /** Saved to the phone's pictures, or not. */
    @Override
    public void setIntentFlag(boolean flag) {
        showToastRes(flag ? R.string.key_save_success : R.string.key_fail);
    }

    /** Renamed. */
    @Override
    public void loadQrCode() {
        showToastRes(R.string.key_modify_name_success);
    }

    /** Made: the device returned the code and its link. */
    @Override
    public void bindQrCodeName(QvDeviceUnlockQrCodeInfo.QrCode code, String url) {
        qrCode = code;
        // A non-empty link from the device is drawn in place of the code's own info.
        showCode(TextUtils.isEmpty(url) ? code.getQrCodeInfo() : url);
        showToastRes(R.string.key_add_success);
        // The lock list is rebuilt with the second flag false, as showQrCodes does for a kept
        // code.
        rvList.setAdapter(new UnlockChannelAdapter(channels, false));
    }

    /** The device's channels with locks; a kept code's locks are ticked and fixed. */
    @Override
    public void showQrCodes(List<LockChannelInfo> list) {
        channels.clear();
        channels.addAll(list);
        // The second flag is true only while a new code is being made.
        rvList.setAdapter(new UnlockChannelAdapter(channels, qrCode == null));
    }

    /** Deleted. */
    @Override
    public void hideQrCodes() {
        finish();
    }
}
