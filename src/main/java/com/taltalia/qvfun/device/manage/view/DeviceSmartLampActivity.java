/*
 * Lists the room's lamp controllers in a grid and turns each gesture into a presenter call: tap
 * flips a lamp's enable flag, long-tap renames, the adapter's own click deletes, Search starts a
 * pairing search and Edit flips the adapter between normal and edit modes. The presenter reports
 * back through the SmartAddView callbacks, and showFoundDevices is where the shown list is
 * replaced. The controllers list is changed only in place so the adapter built on it keeps seeing
 * the current entries.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.gallery.model.ViewMode;
import app.galnovio.adapter.GalnoVioAdapter;
import app.galnovio.contract.SmartAddView;
import app.galnovio.contract.SmartListView;
import app.galnovio.model.SmartModelImpl;
import app.galnovio.presenter.SmartPresenter;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.entity.SmartController;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The wireless lamp controllers paired with the device, one room (intent_room_info, 0 if none):
 * tap a lamp to switch it, long-tap to rename it, search to pair a new one, edit to remove one.
 */
public class DeviceSmartLampActivity extends BaseDeviceActivity<SmartListView> implements SmartAddView {

    private final List<SmartController> controllers = new ArrayList<>();
    private GalnoVioAdapter adapter;
    private TextView tvState;
    /**
     * Flips between Normal and Edit with each Edit tap and is pushed to the adapter each time.
     */
    private ViewMode mode = ViewMode.Normal;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_smart_lamp;
    }

    @Override
    public SmartListView createPresenter() {
        return new SmartPresenter(new SmartModelImpl(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.settings_smart_lamp));
        tvState = findViewById(R.id.tv_search_state);
        adapter = new GalnoVioAdapter(controllers, this);
        ((GridView) findViewById(R.id.gv_list)).setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // The presenter needs the device and room before refreshList; with no room extra the room
        // is 0.
        getPresenter().setDevice(device, getIntent().getIntExtra("intent_room_info", 0));
        getPresenter().refreshList();
    }

    @Override
    public void bindListeners() {
        GridView list = findViewById(R.id.gv_list);
        list.setOnItemClickListener((parent, view, position, id) -> {
            SmartController lamp = controllers.get(position);
            // A tap sends the opposite of the lamp's current enable flag and keeps its name.
            getPresenter().updateController(lamp, !lamp.isEnable(), lamp.getName());
        });
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            showRenameDialog(controllers.get(position));
            // Returning true consumes the long press, so the tap listener does not also fire and
            // switch the lamp.
            return true;
        });
        adapter.setClickListener(position -> getPresenter().deleteController(controllers.get(position)));
        findViewById(R.id.bt_search).setOnClickListener(v -> {
            getPresenter().resetSearch();
            // The search is reset first, then given a copy of the controllers already shown.
            getPresenter().startSearch(new ArrayList<>(controllers));
        });
        findViewById(R.id.bt_edit).setOnClickListener(v -> {
            mode = mode == ViewMode.Normal ? ViewMode.Edit : ViewMode.Normal;
            adapter.setMode(mode);
        });
    }

    private void showRenameDialog(SmartController lamp) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(R.string.key_change_name);
        dialog.setHintText(R.string.key_change_name);
        dialog.setInputText(lamp.getName());
        dialog.setTrimInput(true);
        dialog.setConfirmButton(R.string.key_ok, () -> {
            String name = dialog.getInputText();
            // The input is trimmed, so a name of only spaces counts as empty; the dialog is then
            // not dismissed here.
            if (name.isEmpty()) {
                showToastRes(R.string.key_no_name_hint);
                return;
            }
            dialog.dismiss();
            // Only the name changes; the lamp keeps its current enable flag.
            getPresenter().updateController(lamp, lamp.isEnable(), name);
        });
        dialog.show();
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void showSearchProgress(int searchCount) {
        tvState.setVisibility(View.VISIBLE);
        tvState.setText(getString(R.string.settings_smart_lamp_searching));
    }

    @Override
    public void hideSearchProgress() {
        tvState.setVisibility(View.GONE);
    }

    @Override
    public void showSearchEnd() {
        showToastRes(R.string.settings_smart_lamp_none);
    }

    @Override
    public void showFoundDevices(List<SmartController> list) {
        // The found list replaces the shown one entirely, and the loading indicator is hidden
        // first.
        hideLoading();
        controllers.clear();
        controllers.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAddHint() {
        showToastRes(R.string.key_add_success);
    }

    @Override
    public void showUpdateSuccess() {
        adapter.notifyDataSetChanged();
        showToastRes(R.string.key_modify_success);
    }
}
