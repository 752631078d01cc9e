/*
 * Manages a device's rooms in a two-column grid. A room can be added through a name dialog,
 * renamed in an edit mode toggled by the title's right button, or deleted, and tapping one opens
 * DeviceSmartSwitchActivity. The rooms list is created once and handed to the adapter;
 * showSmartSwitch refills it in place and setDetailInt removes one entry. initData and
 * pull-to-refresh both call the presenter's onNamesSaved, and setDetailFlag drives the refresh
 * spinner.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.device.adapter.RoomNameAdapter;
import app.device.settings.contract.SmartSwitchDetailView;
import app.device.settings.contract.SwitchNameView;
import app.device.config.SmartSwitchPresenter;

import app.util.DebugLog;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceRoomActivity extends BaseDeviceActivity<SwitchNameView> implements SmartSwitchDetailView {

    @BindView(R.id.rv_room_list)
    RecyclerView rvRooms;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.tv_no_room_hint)
    TextView tvNoRoomHint;
    @BindView(R.id.iv_no_room)
    ImageView ivNoRoomHint;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout swipeRefreshLayout;

    private RoomNameAdapter roomAdapter;
    /**
     * This is true while edit mode is on. The right-button handler reads the old value before
     * flipping it.
     */
    private boolean editing;
    /**
     * This list is never replaced, only cleared and refilled, so it stays the same object that was
     * passed to the adapter.
     */
    private List<QvDeviceSmartSwitchInfo.Room> rooms = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_room;
    }

    /**
     * Redraws the grid and shows the empty-state image and text only when there are no rooms.
     */
    private void updateEmptyHint() {
        roomAdapter.notifyDataSetChanged();
        tvNoRoomHint.setVisibility(rooms.size() > 0? View.GONE : View.VISIBLE);
        ivNoRoomHint.setVisibility(rooms.size() > 0? View.GONE : View.VISIBLE);
    }

    private void showAddRoomDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(R.string.key_input_room_name);
        // Names are capped at 20 characters. An empty name shows a toast and leaves the dialog
        // open for another try.
        dialog.setMaxLength(20);
        dialog.setHintText(R.string.key_input_room_name_hint);
        dialog.setTrimInput(true);
        dialog.setConfirmButton(R.string.key_ok, () -> {
            String roomName = dialog.getInputText();
            if (roomName.length() < 1) {
                showToastRes(R.string.key_no_name_hint);
                return;
            }
            getPresenter().showSwitchName(roomName);
            dialog.dismiss();
        });
        dialog.setCancelButton(R.string.key_cancel, dialog::dismiss);
        dialog.show();
    }

    @Override
    public void initData() {
        super.initData();
        getPresenter().onNamesSaved();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_rooms));
        setRightButton(R.drawable.main_selector_btn_file_mangement_edit, view -> {
            // When leaving edit mode, an empty rename list skips saving but still exits. Any blank
            // name shows a toast, returns early, and keeps edit mode on.
            if (editing) {
                // leaving edit mode: save renamed rooms unless a name is empty
                QvDeviceModifySmartSwitchName switchName = roomAdapter.buildRenameRequest();
                if (switchName.getRenameList().size() > 0) {
                    boolean isExistEmptyName = false;
                    for (QvDeviceModifySmartSwitchName.Rename renameInfo : switchName.getRenameList()) {
                        if (renameInfo.getName().length() < 1) {
                            isExistEmptyName = true;
                            break;
                        }
                    }
                    if (isExistEmptyName) {
                        showToastRes(R.string.key_no_name_hint);
                        return;
                    } else {
                        // Sends the rename request along with the adapter's original names.
                        getPresenter().saveSwitchNames(switchName, roomAdapter.getOriginalNames());
                    }
                }
            }
            hideKeyboard();
            roomAdapter.setEditMode(!editing);
            // This reads editing before the flip below, so entering edit mode disables
            // pull-to-refresh and leaving it enables it again.
            swipeRefreshLayout.setEnabled(editing);
            editing = !editing;
            btnAdd.setVisibility(editing? View.GONE : View.VISIBLE);
            int backResId = editing? R.drawable.selector_title_btn_save : R.drawable.main_selector_btn_file_mangement_edit;
            setRightImageResource(backResId);
            String title = getString(editing ? R.string.key_room_settings : R.string.key_rooms);
            setTitle(title);
        });
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvRooms.setLayoutManager(manager);
        roomAdapter = new RoomNameAdapter(this, rooms);
        rvRooms.setAdapter(roomAdapter);
    }

    @Override
    public void onDetailDone() {
        roomAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        roomAdapter.setRoomListener(new RoomNameAdapter.RoomActionListener() {
            @Override
            public void onRoomClick(int roomNumber) {
                // The tapped room's number is passed in the "intent_room_info" extra.
                openActivityConfigured(DeviceSmartSwitchActivity.class, intent -> intent.putExtra("intent_room_info", roomNumber));
            }

            @Override
            public void onRoomDelete(int roomNumber) {
                // Deletion goes through the presenter; the grid changes only when setDetailInt is
                // called.
                getPresenter().selectSwitch(roomNumber);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(() -> getPresenter().onNamesSaved());
    }

    @OnClick(R.id.btn_add)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add: {
                showAddRoomDialog();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public SwitchNameView createPresenter() {
        // The name is fully qualified because the imported SmartSwitchPresenter is a different
        // class with the same simple name, passed here as the first argument.
        return new app.device.settings.presenter.SmartSwitchPresenter(new SmartSwitchPresenter(), this);
    }

    @Override
    public void showSmartSwitch(QvDeviceSmartSwitchInfo smartSwitch) {
        DebugLog.info(smartSwitch.toString());
        // Clearing before addAll replaces the contents rather than appending a second copy.
        rooms.clear();
        rooms.addAll(smartSwitch.getRoomList());
        updateEmptyHint();
    }

    @Override
    public void setDetailFlag(boolean flag) {
        swipeRefreshLayout.setRefreshing(flag);
    }

    @Override
    public void setDetailInt(int room) {
        showToastRes(R.string.key_thumbnail_delete_success);
        // Removes only the first room with that number. Breaking right after the removal also
        // keeps the for-each loop from continuing over a changed list.
        for (QvDeviceSmartSwitchInfo.Room channel : rooms) {
            if (channel.getNumber() == room) {
                rooms.remove(channel);
                break;
            }
        }
        updateEmptyHint();

        // the last room is gone: drop out of edit mode
        if (rooms.size() <= 0) {
            roomAdapter.setEditMode(false);
            btnAdd.setVisibility(View.VISIBLE);
            setRightImageResource(R.drawable.main_selector_btn_file_mangement_edit);
            String title = getString(R.string.key_rooms);
            setTitle(title);
            editing = false;
        }
    }
}
