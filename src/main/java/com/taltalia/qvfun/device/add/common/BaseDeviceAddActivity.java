/*
 * Base screen for the steps of adding a device. Before the superclass onCreate runs, it reads the
 * shared DeviceAddInfo and add type from its launching Intent. Whenever it opens another step
 * through createIntent, it passes both on, so every step in the chain sees the same info. The
 * presenter reads them back through the DeviceAddView getters. loadData calls refreshPage, which
 * subclasses override to fill the page.
 */
package com.taltalia.qvfun.device.add.common;

import android.content.Intent;
import android.os.Bundle;

import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.add.view.DeviceAddResetActivity;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.thomson.athomesecurity.R;

public abstract class BaseDeviceAddActivity<P extends DeviceAddPresenter> extends TitlebarBaseActivity<P> implements DeviceAddView {
    protected DeviceAddInfo deviceAddInfo;
    protected int addType;

    @Override
    public int getAddType() {
        return addType;
    }

    /**
     * 在子类中打开下一个页面时，把添加信息放进Intent
     */
    @Override
    protected Intent createIntent(Class activity) {
        Intent intent = new Intent(this, activity);
        intent.putExtra(DeviceAddInfo.NAME, deviceAddInfo);
        // When info exists, the uid also travels under its own key; with null info, only the null
        // info extra and the type are put.
        intent.putExtra("intent_device_add_type", addType);
        if (deviceAddInfo != null){
            intent.putExtra("intent_device_uid", deviceAddInfo.getUid());
        }
        return intent;
    }

    @Override
    public DeviceAddInfo getDeviceAddInfo() {
        return deviceAddInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These are read before super.onCreate so the fields are ready for any setup it starts. A
        // missing extra gives null info and type 0, which matches neither TYPE_ADD_AP (1) nor
        // TYPE_ADD_VOICE (2).
        deviceAddInfo = getIntent().getParcelableExtra(DeviceAddInfo.NAME);
        addType = getIntent().getIntExtra("intent_device_add_type", 0);

        super.onCreate(savedInstanceState);
    }

    /**
     * Fills the page from the add info; runs once, after initView (views and presenter exist).
     */
    public void refreshPage() {
    }

    @Override
    public void loadData() {
        refreshPage();
    }

    /**
     * The presenter is made by createPresenter before initView; this only makes it when there is
     * none yet.
     */
    protected void initPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
    }

    /**
     * Opens the next step with the add info and add type (createIntent).
     */
    public void launchActivity(Class activityClass) {
        startActivity(createIntent(activityClass));
    }

    protected boolean isVoiceAdd(){
        return addType == DeviceAddInfo.TYPE_ADD_VOICE;
    }

    protected void resetAndFinish(){
        // 打开 -> 复位设备界面
        openActivity(DeviceAddResetActivity.class);
        // Finishing right after opening the reset screen takes this step off the back stack.
        finish();
    }

    protected void showCancelDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(getString(R.string.key_device_add_cancel));
        // Confirm closes the dialog and then leaves for the main tab; cancel only closes it.
        dialog.setConfirmButton(getString(R.string.key_confirm), () -> {
            dialog.dismiss();
            goToMainTab();
        });
        dialog.setCancelButton(getString(R.string.key_cancel), dialog::dismiss);
        dialog.show();
    }
}
