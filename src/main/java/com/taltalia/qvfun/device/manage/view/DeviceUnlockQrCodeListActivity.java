/*
 * Lists the unlock QR codes held in the shared codes list, which the adapter displays. Every
 * resume and every pull-to-refresh calls the presenter's onConnected. The presenter's results
 * arrive through showQrCodeEntries, and its loading flag arrives through setQrCodeListFlag, which
 * drives the refresh spinner. Tapping an entry hands it, as JSON, to DeviceUnlockQrCodeActivity;
 * the add button opens that same screen with no entry.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.device.adapter.UnlockQrCodeAdapter;
import app.device.config.UnlockQrCodeInfoPresenter;
import app.device.settings.contract.ConnectionView;
import app.device.settings.contract.QrCodeListView;
import app.device.settings.presenter.QrCodePresenter;

import com.google.gson.Gson;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The unlock QR codes a door device keeps, from the unlock settings: tap one to see, rename or
 * delete it, or add a new one.
 */
public class DeviceUnlockQrCodeListActivity extends BaseDeviceActivity<ConnectionView> implements QrCodeListView {

    private SwipeRefreshLayout srlMain;
    /**
     * The adapter is built on this exact list, so it is only cleared and refilled, never
     * reassigned; a new list would leave the adapter showing the old one.
     */
    private final List<QvDeviceUnlockQrCodeInfo.QrCode> codes = new ArrayList<>();
    private UnlockQrCodeAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_unlock_qr_code_list;
    }

    @Override
    public ConnectionView createPresenter() {
        return new QrCodePresenter(new UnlockQrCodeInfoPresenter(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.settings_qr_codes));
        srlMain = findViewById(R.id.srl_main);
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UnlockQrCodeAdapter(this, codes);
        rvList.setAdapter(adapter);
    }

    @Override
    public void bindListeners() {
        // The pull gesture runs the same presenter call as onResume, so a manual refresh and a
        // return from the edit screen reload in the same way.
        srlMain.setOnRefreshListener(() -> getPresenter().onConnected());
        // The tapped code is serialized with Gson under "intent_qr_code", and the detail screen
        // receives a JSON copy rather than the object held in this list.
        adapter.setOnItemClickListener(code -> openActivityConfigured(DeviceUnlockQrCodeActivity.class,
                intent -> intent.putExtra("intent_qr_code", new Gson().toJson(code))));
        findViewById(R.id.bt_add).setOnClickListener(v -> openActivity(DeviceUnlockQrCodeActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().onConnected();
    }

    @Override
    public void showQrCodeEntries(List<QvDeviceUnlockQrCodeInfo.QrCode> entries) {
        // A null entries list clears the screen to empty instead of throwing, and the clear comes
        // first so stale codes never stay next to new ones.
        codes.clear();
        if (entries != null) {
            codes.addAll(entries);
        }
        adapter.notifyDataSetChanged();
    }

    /** Loading. */
    @Override
    public void setQrCodeListFlag(boolean flag) {
        srlMain.setRefreshing(flag);
    }
}
