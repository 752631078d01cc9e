/*
 * Asks FileListPresenter to refresh on every resume and shows the items in a sticky-header grid,
 * while three spinners send the device, type and day choice to the presenter. A list passed to
 * setItems refills the shared items list, updates the adapter and adds any new day to the day
 * filter. The title bar button switches between normal and edit mode; in edit mode the bottom bar
 * deletes or exports the adapter's selected paths.
 */
package com.taltalia.qvfun.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import app.gallery.contract.GalleryView;
import app.gallery.contract.ModeView;
import app.gallery.model.GalleryItem;
import app.gallery.model.ViewMode;
import app.gallery.ui.FileGridAdapter;
import app.media.AlbumFileManager;
import app.presenter.FileListPresenter;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.widget.stickygridheaders.StickyGridHeadersGridView;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The local album: the pictures and recordings saved on the phone, grouped by day, filtered by
 * device, type and day. In edit mode items are selected to be deleted or exported to the phone's
 * gallery; otherwise a tap opens the picture viewer or the video player.
 */
public class PhotoAlbumActivity extends TitlebarBaseActivity<GalleryView> implements ModeView {
    /**
     * Intent extra key for the path of the tapped item; PhotoViewActivity reads it to choose its
     * starting page.
     */
    public static final String INTENT_FILE_PATH = "intent_file_path";

    private StickyGridHeadersGridView gridView;
    private TextView emptyView;
    private View editBar;
    private TextView selectAllView;
    private Spinner deviceSpinner;
    private Spinner typeSpinner;
    private Spinner dateSpinner;
    private FileGridAdapter adapter;
    /**
     * The one list that the grid adapter, the item click handler and openItem all index, so grid
     * positions match positions here.
     */
    private final List<GalleryItem> items = new ArrayList<>();
    /** cid of each device entry of the device filter; "" for all devices. */
    private final List<String> deviceCids = new ArrayList<>();
    /**
     * Backing list of the day spinner: index 0 is the all-days label, and later entries are group
     * names in the order they first appear.
     */
    private final List<String> dates = new ArrayList<>();
    /**
     * True only when at least one item exists and every item is selected.
     */
    private boolean allSelected;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_album;
    }

    @Override
    public GalleryView createPresenter() {
        return new FileListPresenter(new AlbumFileManager(), this);
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.media_album_title));
        gridView = findViewById(R.id.gv_album);
        emptyView = findViewById(R.id.tv_album_empty);
        editBar = findViewById(R.id.ll_album_edit);
        selectAllView = findViewById(R.id.tv_album_select_all);
        deviceSpinner = findViewById(R.id.sp_album_device);
        typeSpinner = findViewById(R.id.sp_album_type);
        dateSpinner = findViewById(R.id.sp_album_date);
        adapter = new FileGridAdapter(this, items, gridView, ViewMode.Normal);
        gridView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        // The right button toggles: from Edit it switches to Normal, and from any other mode it
        // switches to Edit.
        setRightButton(R.drawable.preview_preset_edit, view -> setEditMode(getPresenter().getMode() != ViewMode.Edit));
        adapter.setOnItemSelectorListener((count, result) -> {
            allSelected = count > 0 && count == items.size();
            selectAllView.setSelected(allSelected);
        });
        gridView.setOnItemClickListener((parent, view, position, id) -> openItem(items.get(position)));
        selectAllView.setOnClickListener(view -> adapter.toggleAllSelected(allSelected));
        findViewById(R.id.tv_album_delete).setOnClickListener(view -> {
            // The selection is copied before clearSelection, so the list handed to deletePaths
            // does not depend on the adapter's selection after it is cleared; with nothing
            // selected the tap does nothing.
            List<String> paths = new ArrayList<>(adapter.getSelectedPaths());
            if (!paths.isEmpty()) {
                adapter.clearSelection();
                getPresenter().deletePaths(paths);
            }
        });
        // Unlike delete, export sends the selection even when it is empty, and it leaves the
        // selection in place.
        findViewById(R.id.tv_album_export).setOnClickListener(view ->
                getPresenter().selectPaths(new ArrayList<>(adapter.getSelectedPaths())));
        List<String> types = new ArrayList<>();
        types.add(getString(R.string.media_all_types));
        types.add(getString(R.string.key_picture));
        types.add(getString(R.string.key_video));
        typeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, types));
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.key_all_device));
        // The empty cid at index 0 keeps deviceCids aligned with names, so spinner position i maps
        // to deviceCids.get(i).
        deviceCids.add("");
        for (Device device : DeviceList.mList) {
            names.add(device.getDeviceName());
            deviceCids.add(device.getCid());
        }
        deviceSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names));
        dates.add(getString(R.string.key_all_date));
        // ArrayAdapter keeps this list rather than a copy, so days appended in setItems appear
        // after notifyDataSetChanged.
        dateSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dates));
        AdapterView.OnItemSelectedListener filter = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                applyFilter();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        // All three spinners share one listener, so any change resends all three choices; Android
        // also reports each spinner's first selection once it is laid out, which applies the
        // filter at start.
        deviceSpinner.setOnItemSelectedListener(filter);
        typeSpinner.setOnItemSelectedListener(filter);
        dateSpinner.setOnItemSelectedListener(filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().refreshList();
    }

    /**
     * The device filter gets the device's id ("all devices" clears it), the type filter the
     * label of the type and the day filter the day.
     */
    private void applyFilter() {
        // Math.max turns INVALID_POSITION (-1) into 0 when nothing is selected. Position 0 sends
        // the all-devices label rather than the empty cid; position 2 sends the cid of the second
        // device in DeviceList.mList.
        int device = Math.max(0, deviceSpinner.getSelectedItemPosition());
        String deviceName = device == 0 ? getString(R.string.key_all_device) : deviceCids.get(device);
        String type = typeSpinner.getSelectedItem() == null ? "" : typeSpinner.getSelectedItem().toString();
        String date = dateSpinner.getSelectedItem() == null ? getString(R.string.key_all_date)
                : dateSpinner.getSelectedItem().toString();
        getPresenter().saveDeviceInfo(deviceName, type, date);
    }

    private void setEditMode(boolean edit) {
        ViewMode mode = edit ? ViewMode.Edit : ViewMode.Normal;
        // The presenter's mode is set first because the right button and openItem read it back
        // from there.
        getPresenter().setMode(mode);
        // Every switch clears the selection, so edit mode always starts with nothing selected.
        adapter.clearSelection();
        allSelected = false;
        selectAllView.setSelected(false);
        adapter.setMode(mode);
        editBar.setVisibility(edit ? View.VISIBLE : View.GONE);
    }

    private void openItem(GalleryItem item) {
        if (getPresenter().getMode() == ViewMode.Edit) {
            return;
        }
        // Media type 1 opens LocalVideoActivity and any other value opens the picture viewer; both
        // get the tapped path and every path of the current list in grid order, so the viewer can
        // page through them.
        Intent intent = new Intent(this, item.getMediaType() == 1 ? LocalVideoActivity.class : PhotoViewActivity.class);
        intent.putExtra(INTENT_FILE_PATH, item.getUrl());
        ArrayList<String> paths = new ArrayList<>();
        for (GalleryItem galleryItem : items) {
            paths.add(galleryItem.getUrl());
        }
        intent.putStringArrayListExtra(PhotoViewActivity.INTENT_FILE_LIST, paths);
        startActivity(intent);
    }

    @Override
    public void setItems(List<GalleryItem> list, ViewMode mode) {
        // list must not be items itself, because clearing items first would also empty it.
        items.clear();
        items.addAll(list);
        adapter.setItems(items);
        adapter.setMode(mode);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        // Days are only ever added, so a day stays in the filter after its items are gone.
        for (GalleryItem item : list) {
            if (!dates.contains(item.getGroupName())) {
                dates.add(item.getGroupName());
            }
        }
        ((ArrayAdapter<?>) dateSpinner.getAdapter()).notifyDataSetChanged();
    }

    /**
     * The result of an export to the phone's gallery.
     */
    @Override
    public void setSelectAllState(boolean isSelected) {
        showToastRes(isSelected ? R.string.key_save_success : R.string.key_save_fail);
        setEditMode(false);
    }
}
