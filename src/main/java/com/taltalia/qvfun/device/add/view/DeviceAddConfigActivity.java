/*
 * Lets the user name a newly added device, then hands the name to DeviceRenamePresenter. Preset
 * room buttons copy their label into the name field. Tapping the background hides the keyboard.
 * Save stays disabled while the field is empty and sends the trimmed name to showDeviceId. The
 * presenter answers through two callbacks: showNoNetwork goes back to the main tab, and
 * showEmptyState opens the verification-code screen with modify type 3 and closes this one. The
 * back key and the title bar's cancel button also go to the main tab.
 */
package com.taltalia.qvfun.device.add.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import device.add.view.DeviceIdView;
import device.add.view.DeviceManageView;
import app.device.add.model.DeviceTypeChecker;
import app.device.add.presenter.DeviceRenamePresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.qvfun.publico.common.InputValidator;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.thomson.athomesecurity.R;

public class DeviceAddConfigActivity extends BaseDeviceActivity<DeviceIdView> implements DeviceManageView {

    @BindView(R.id.et_name)
    MyCheckEditView etName;
    @BindView(R.id.bt_save)
    Button btSave;

    @Override
    public DeviceIdView createPresenter() {
        return new DeviceRenamePresenter(new DeviceTypeChecker(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_config;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar(false);


        setRightButton(R.drawable.publico_selector_btn_cancel, v -> goToMainTab());
        // Save stays disabled until the input listener set in initListener sees text.
        btSave.setEnabled(false);
    }

    @Override
    public void onBackPressed() {
        goToMainTab();
    }

    @OnClick({R.id.bt_living, R.id.bt_bed, R.id.bt_front, R.id.bt_garden, R.id.bt_back, R.id.bt_office, R.id.cl_background, R.id.bt_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
            case R.id.bt_bed:
            case R.id.bt_front:
            case R.id.bt_garden:
            case R.id.bt_living:
            case R.id.bt_office:
                // Only the listed button ids reach this cast, so each view here is a Button.
                Button button = (Button) view;
                etName.setEditText(button.getText().toString());
                break;
            case R.id.cl_background:
                hideKeyboard();
                break;
            case R.id.bt_save:
                String name = etName.getInputText();
                // The enable check counts untrimmed length, so a name of only spaces enables Save
                // and reaches the presenter as an empty string.
                getPresenter().showDeviceId(name.trim());
                break;
            default:
                break;
        }
    }

    @Override
    public void initListener() {
        // Typing re-enables or disables Save on every change, based on whether any character is
        // present.
        etName.setOnInputChangeListener(s -> btSave.setEnabled(s.length() > 0));

        InputValidator.applyDefaultTextFilter(etName.getEtInput());
    }

    @Override
    public void showNoNetwork() {
        goToMainTab();
    }

    @Override
    public void showEmptyState() {
        openActivityConfigured(DeviceVerificationCodeModifyActivity.class, intent -> intent.putExtra("intent_modify_type", 3));
        // Finishing after the launch removes this screen from the back stack.
        finish();
    }
}
