/*
 * Screen where the user chooses how to configure a device, returning the choice to the calling
 * activity. The back key sets RESULT_OK with no data. Picking voice, AP or direct sets
 * RESULT_CANCELED with a "type_add" extra. The direct option is shown only when getAddType()
 * returns 0. No presenter is created.
 */
package com.taltalia.qvfun.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.mvp.BasePresenter2;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.thomson.athomesecurity.R;

public class DeviceAddConfigWayActivity extends BaseDeviceAddActivity {

    @BindView(R.id.ov_voice)
    MyOptionView ovVoice;
    @BindView(R.id.ov_ap)
    MyOptionView ovAp;
    @BindView(R.id.ov_direct)
    MyOptionView ovDirect;

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_config_way;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.key_add_device));
        // The title bar's back icon takes the same path as the system back key, so both return
        // RESULT_OK.
        titleBar.getLeftImageButton().setOnClickListener(v -> onBackPressed());

        ovDirect.setVisibility(getAddType() == 0 ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onBackPressed() {
        // RESULT_OK without data is how the caller can tell a back press from a choice.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick({R.id.ov_voice, R.id.ov_ap, R.id.ov_direct})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        int id = view.getId();
        // "type_add": 2 voice, 1 AP, -1 direct
        switch (id) {
            case R.id.ov_voice:
                intent.putExtra("type_add", 2);
                break;
            case R.id.ov_ap:
                intent.putExtra("type_add", 1);
                break;
            case R.id.ov_direct:
                intent.putExtra("type_add", -1);
                break;
            default:
                break;
        }
        // A choice is reported with RESULT_CANCELED, so the caller must read the extra instead of
        // testing for RESULT_OK.
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
