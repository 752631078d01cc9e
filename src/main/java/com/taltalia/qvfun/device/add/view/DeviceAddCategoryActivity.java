/*
 * Lists every category of the loaded device config, flattened across its models, each labeled with
 * the alias of that category's default config. Tapping one opens DeviceAddModelActivity for the
 * category code. When that screen returns a config, this one forwards it unchanged and closes. The
 * list is rebuilt from DeviceConfigManager on refreshPage and again whenever loading ends.
 */
package com.taltalia.qvfun.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import device.add.view.PermissionView;
import device.add.view.TitleView;
import app.device.add.model.DeviceAddCallback;
import app.device.add.presenter.DeviceConfigPresenter;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.taltalia.qvfun.publico.entity.DeviceConfigListInfo;
import com.taltalia.qvfun.publico.util.DeviceConfigManager;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Device types of the add config list; a type opens its models, and the model picked there is
 * handed back to the caller (DeviceConfigInfo.NAME).
 */
public class DeviceAddCategoryActivity extends BaseDeviceAddActivity<TitleView> implements PermissionView {
    private static final int REQUEST_MODEL = 1;

    /**
     * Parallel to the adapter: list position i is categories.get(i), so the two must be filled and
     * cleared together.
     */
    private final List<DeviceConfigListInfo.Model.Category> categories = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public TitleView createPresenter() {
        return new DeviceConfigPresenter(new DeviceAddCallback(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_device_add_category));
        // Starts empty; showCategories fills it.
        adapter = new ArrayAdapter<>(this, R.layout.item_device_add_text, R.id.tv_name, new ArrayList<>());
        ListView list = findViewById(R.id.lv_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            DeviceConfigListInfo.Model.Category category = categories.get(position);
            // Only the category code travels, under DeviceAddModelActivity.CATEGORY.
            openActivityForResultConfigured(DeviceAddModelActivity.class, REQUEST_MODEL,
                    intent -> intent.putExtra(DeviceAddModelActivity.CATEGORY, category.getCode()));
        });
    }

    @Override
    public void refreshPage() {
        getPresenter().showTitle();
        showCategories();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // The list was loaded (or failed): show what there is.
        showCategories();
    }

    /**
     * Rebuilds from scratch, so repeated calls never duplicate rows. While no config is loaded,
     * the list stays empty.
     */
    private void showCategories() {
        categories.clear();
        adapter.clear();
        DeviceConfigListInfo listInfo = DeviceConfigManager.getInstance().getConfigListInfo();
        if (listInfo == null) {
            return;
        }
        for (DeviceConfigListInfo.Model model : listInfo.getModelList()) {
            for (DeviceConfigListInfo.Model.Category category : model.getCategoryList()) {
                categories.add(category);
                // The label comes from the default config created for the code, not from the
                // category object itself.
                adapter.add(DeviceConfigManager.getInstance().createDefaultConfig(category.getCode()).getAlias());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back, or a result without data, keeps this screen open for another pick.
        if (requestCode == REQUEST_MODEL && resultCode == RESULT_OK && data != null) {
            DeviceConfigInfo config = data.getParcelableExtra(DeviceConfigInfo.NAME);
            // Forwards the config under the same key, so the caller reads DeviceConfigInfo.NAME
            // whichever screen made the choice.
            setResult(RESULT_OK, new Intent().putExtra(DeviceConfigInfo.NAME, config));
            finish();
        }
    }
}
