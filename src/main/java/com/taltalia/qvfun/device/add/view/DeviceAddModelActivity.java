/*
 * Shows the model aliases of one category. refreshPage asks the presenter for the category in the
 * CATEGORY extra. The presenter answers through showModels and drives the progress bar through
 * setListVisible. A tap looks up the full DeviceConfigInfo by the tapped alias, returns it as
 * RESULT_OK under DeviceConfigInfo.NAME and closes.
 */
package com.taltalia.qvfun.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import device.add.view.CategoryView;
import device.add.view.ModelListView;
import app.device.add.model.ExtendListLoader;
import app.device.add.presenter.DeviceCategoryPresenter;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.taltalia.qvfun.publico.entity.DeviceConfigListInfo;
import com.taltalia.qvfun.publico.util.DeviceConfigManager;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Models of one device type (CATEGORY); the one picked is handed back as its DeviceConfigInfo.
 */
public class DeviceAddModelActivity extends BaseDeviceAddActivity<CategoryView> implements ModelListView {
    /**
     * Carries the category code that DeviceAddCategoryActivity puts in the Intent.
     */
    public static final String CATEGORY = "intent_device_category";

    /**
     * Kept in step with the adapter, so a tapped position maps to its Extend.
     */
    private final List<DeviceConfigListInfo.Model.Category.Type.Extend> models = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ProgressBar pbLoading;

    @Override
    public CategoryView createPresenter() {
        return new DeviceCategoryPresenter(new ExtendListLoader(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_device_add_model));
        pbLoading = findViewById(R.id.pb_loading);
        adapter = new ArrayAdapter<>(this, R.layout.item_device_add_text, R.id.tv_name, new ArrayList<>());
        ListView list = findViewById(R.id.lv_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The lookup goes by alias, so entries sharing an alias resolve to the same config.
            DeviceConfigInfo config = DeviceConfigManager.getInstance().findDeviceConfig(models.get(position).getAlias());
            setResult(RESULT_OK, new Intent().putExtra(DeviceConfigInfo.NAME, config));
            finish();
        });
    }

    @Override
    public void refreshPage() {
        // Passes -1 when the extra is absent; the presenter gets that value as it is.
        getPresenter().showCategory(getIntent().getIntExtra(CATEGORY, -1));
    }

    @Override
    public void showModels(List<DeviceConfigListInfo.Model.Category.Type.Extend> list) {
        models.clear();
        // The entries are copied into models, so later changes to the passed list don't shift what
        // a tap picks.
        models.addAll(list);
        adapter.clear();
        for (DeviceConfigListInfo.Model.Category.Type.Extend model : list) {
            adapter.add(model.getAlias());
        }
    }

    @Override
    public void setListVisible(boolean loading) {
        // The flag only drives the progress bar: true shows it, false removes it from the layout.
        pbLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
