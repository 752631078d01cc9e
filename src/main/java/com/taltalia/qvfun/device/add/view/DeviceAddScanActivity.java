package com.taltalia.qvfun.device.add.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.mvp.BasePresenter2;
import app.util.PermissionUtils;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.manager.ShareCodeManager;
import com.taltalia.qvfun.publico.util.DeviceConfigManager;
import com.taltalia.qvfun.publico.util.QrCodeUtils;
import com.thomson.athomesecurity.R;

/**
 * First screen of adding a device (the device tab's add button): read the camera's QR code, or
 * type its serial number and code, optionally after choosing its model; or search the LAN.
 */
public class DeviceAddScanActivity extends BaseDeviceAddActivity {
    /**
     * The two request codes must stay distinct, so that onActivityResult can tell a model pick
     * from a photo.
     */
    private static final int REQUEST_MODEL = 1;
    private static final int REQUEST_PHOTO = 2;

    private EditText etUid;
    private EditText etCode;
    private TextView tvModel;
    /** The model chosen on the model screens, for a serial number typed in. */
    private DeviceConfigInfo modelConfig;

    @Override
    public BasePresenter2 createPresenter() {
        // The QR text is parsed by the device manager; this page has no presenter.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_scan;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_add_device));
        etUid = findViewById(R.id.et_uid);
        etCode = findViewById(R.id.et_code);
        tvModel = findViewById(R.id.tv_model);
        // A tap on the scan box asks the system camera app for a picture of the camera's QR code.
        findViewById(R.id.fl_scan).setOnClickListener(v -> PermissionUtils.requestPermissions(this, new PermissionUtils.DefaultPermissionListener(this) {
            @Override
            public void onGranted() {
                // Without an output URI, the camera app returns only a thumbnail Bitmap, in the
                // "data" extra read below.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
            }
        }, Manifest.permission.CAMERA));
        findViewById(R.id.bt_manual_add).setOnClickListener(v -> addBySerial());
        findViewById(R.id.bt_pick_model).setOnClickListener(v -> openActivityForResult(DeviceAddCategoryActivity.class, REQUEST_MODEL));
        findViewById(R.id.bt_search_lan).setOnClickListener(v -> openActivity(DeviceSearchActivity.class));
    }

    @Override
    public void initData() {
        // The model list is needed to recognise the model a QR code names.
        DeviceConfigManager.getInstance().requestConfigList(result -> {
        });
    }

    /**
     * The scanner hands each text it decoded here: a camera's code (v2 JSON or v1) goes on to the
     * state check, a share link to the share screens, anything else is refused.
     */
    public void onScanResult(String text) {
        DeviceManager.parseDeviceQrCode(text, new DeviceManager.QrParseCallback() {
            @Override
            public void onAddInfo(DeviceAddInfo info) {
                openQuery(info);
            }

            @Override
            public void onShareInfo(DeviceShareInfo info) {
                ShareCodeManager.getInstance().openAcceptScreen(DeviceAddScanActivity.this, info);
            }

            @Override
            public void onParsed(boolean unknown) {
                // This is reached whatever the outcome; only text that matched neither a device
                // code nor a share link gets the toast.
                if (unknown) {
                    showToastRes(R.string.key_device_add_qr_unknown);
                }
            }
        });
    }

    private void addBySerial() {
        String uid = etUid.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // Both fields are required after trimming, so input of only spaces counts as empty.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(code)) {
            showToastRes(R.string.key_input_empty);
            return;
        }
        DeviceAddInfo info = new DeviceAddInfo();
        info.setUid(uid);
        // A typed-in device uses its serial number as the access point password too.
        info.setApPassword(uid);
        info.setAuthCode(code);
        // With no model chosen, the type and config stay unset and are left to the later screens.
        if (modelConfig != null) {
            info.setType(modelConfig.getAlias());
            info.setDeviceConfigInfo(modelConfig);
        }
        openQuery(info);
    }

    private void openQuery(DeviceAddInfo info) {
        // This must be stored before the next screen opens, since later screens read
        // deviceAddInfo.
        deviceAddInfo = info;
        launchActivity(DeviceAddQueryActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super runs first so the base class still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MODEL && resultCode == RESULT_OK && data != null) {
            // A missing extra sets modelConfig to null but leaves the label as it was.
            modelConfig = data.getParcelableExtra(DeviceConfigInfo.NAME);
            if (modelConfig != null) {
                tvModel.setText(getString(R.string.key_device_add_model_chosen, modelConfig.getAlias()));
                tvModel.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
            // A null result means no QR text could be read from the picture.
            String text = QrCodeUtils.decodeQrCode((Bitmap) data.getParcelableExtra("data"));
            if (text == null) {
                showToastRes(R.string.key_device_add_qr_unreadable);
            } else {
                onScanResult(text);
            }
        }
    }
}
