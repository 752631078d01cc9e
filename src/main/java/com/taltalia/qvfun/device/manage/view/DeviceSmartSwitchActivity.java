/*
 * Shows one room's smart switches from the device's stored switch info and drives two presenters:
 * the main one loads, deletes, renames and starts adding switches, while a second one, created
 * alongside it and released in onDestroy, follows the pairing wait. After each load or failed
 * rename showRoom rereads the room from the device and updates the list and the empty-state views.
 * Edit mode is a toggle on the title's right button, and leaving it sends the changed names. The
 * pairing callbacks count down in the title and, when a switch joins, hand over to the naming
 * screen.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.device.adapter.SmartSwitchAdapter;
import app.device.config.SmartSwitchInfoPresenter;
import app.device.config.SmartSwitchNamePresenter;
import app.device.settings.contract.ChannelView;
import app.device.settings.contract.LinkModeView;
import app.device.settings.contract.SmartSwitchNameView;
import app.device.settings.contract.SmartSwitchRoomView;
import app.device.settings.presenter.SmartSwitchAddPresenter;
import app.device.settings.presenter.SmartSwitchRenamePresenter;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.thomson.athomesecurity.R;

import java.util.Locale;

/**
 * The smart switches of one room (intent_room_info, the room number): add one (the device waits up
 * to 120 s for it to be paired), rename them in edit mode, delete one, or open one's channels.
 */
public class DeviceSmartSwitchActivity extends BaseDeviceActivity<SmartSwitchNameView> implements LinkModeView, ChannelView {

    RecyclerView rvSwitchList;
    Button btnAdd;
    ImageView ivNoSwitch;
    TextView tvNoSwitch;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Taken from intent_room_info, -1 when the extra is missing; every room lookup and presenter
     * call uses it.
     */
    private int roomNumber;
    private boolean editing;
    private SmartSwitchAdapter switchAdapter;
    /**
     * Set only in createPresenter, so it is null if that has not run; onDestroy checks for that.
     */
    private SmartSwitchRoomView addPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_smart_switch;
    }

    @Override
    public SmartSwitchNameView createPresenter() {
        // The add presenter is built here too, since only the rename presenter is returned as the
        // screen's main presenter.
        addPresenter = new SmartSwitchAddPresenter(new SmartSwitchInfoPresenter(), this);
        return new SmartSwitchRenamePresenter(new SmartSwitchNamePresenter(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        roomNumber = getIntent().getIntExtra("intent_room_info", -1);
        setTitleWithBack(getString(R.string.key_rooms));
        // The right button shows an edit icon and, while editing, a save icon; both toggle edit
        // mode.
        setRightButton(R.drawable.main_selector_btn_file_mangement_edit, v -> toggleEditing());
        switchAdapter = new SmartSwitchAdapter(this);
        rvSwitchList.setLayoutManager(new LinearLayoutManager(this));
        rvSwitchList.setAdapter(switchAdapter);
    }

    @Override
    public void loadData() {
        getPresenter().loadSwitches();
    }

    @Override
    public void bindListeners() {
        // Pull to refresh reloads from the presenter; setSwitchesLoading stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(() -> getPresenter().loadSwitches());
        switchAdapter.setListener(new SmartSwitchAdapter.SwitchActionListener() {
            @Override
            public void onSwitchClick(int switchNumber) {
                openActivityConfigured(DeviceSmartSwitchChannelActivity.class, intent -> {
                    intent.putExtra("intent_room_info", roomNumber);
                    intent.putExtra("intent_room_switch_info", switchNumber);
                });
            }

            @Override
            public void onSwitchDelete(int switchNumber) {
                getPresenter().deleteSwitch(roomNumber, switchNumber);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (addPresenter != null) {
            addPresenter.onDestroy();
        }
        super.onDestroy();
    }

    /** Leaving edit mode saves the names changed, unless one is empty. */
    private void toggleEditing() {
        if (editing) {
            // Leaving edit mode: the adapter builds the request from the edited names.
            QvDeviceModifySmartSwitchName rename = switchAdapter.createRenameRequest();
            for (QvDeviceModifySmartSwitchName.Rename r : rename.getRenameList()) {
                // One blank or all-space name stops the whole toggle, so the screen stays in edit
                // mode and nothing is sent.
                if (r.getName().trim().isEmpty()) {
                    showToastRes(R.string.key_no_name_hint);
                    return;
                }
            }
            // With no names changed no request is sent; a non-empty request goes with the
            // adapter's original names.
            if (!rename.getRenameList().isEmpty()) {
                getPresenter().renameSwitches(rename, switchAdapter.getOriginalNames());
            }
        }
        // These steps run both when entering and when leaving; the Add button is hidden while
        // editing.
        hideKeyboard();
        editing = !editing;
        switchAdapter.setEditMode(editing);
        btnAdd.setVisibility(editing ? View.GONE : View.VISIBLE);
        setRightImageResource(editing ? R.drawable.selector_title_btn_save : R.drawable.main_selector_btn_file_mangement_edit);
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_add) {
            getPresenter().addSwitch(roomNumber);
        }
    }

    private QvDeviceSmartSwitchInfo.Room room() {
        QvDeviceSmartSwitchInfo info = device.getSmartSwitchInfo();
        // Null when the device has no switch info or no room with this number.
        return info == null ? null : info.getRoom(roomNumber);
    }

    private void showRoom() {
        QvDeviceSmartSwitchInfo.Room room = room();
        // The room counts as empty when missing, without a list or with an empty list; the adapter
        // is only given a room that has a list, so otherwise it keeps what it showed.
        boolean empty = room == null || room.getSwitchList() == null || room.getSwitchList().isEmpty();
        if (room != null && room.getSwitchList() != null) {
            switchAdapter.setRoom(room);
        }
        ivNoSwitch.setVisibility(empty ? View.VISIBLE : View.GONE);
        tvNoSwitch.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /** A switch was deleted. */
    @Override
    public void onSwitchDeleted(int switchNumber) {
        getPresenter().loadSwitches();
    }

    /** Loading the switches. */
    @Override
    public void setSwitchesLoading(boolean loading) {
        swipeRefreshLayout.setRefreshing(loading);
    }

    /** A rename was refused: the old names are back in the device's info. */
    @Override
    public void onRenameFailed() {
        showRoom();
    }

    /** The switches are loaded. */
    @Override
    public void onSwitchesLoaded() {
        showRoom();
    }

    /** The device is pairing: wait for the new switch. */
    @Override
    public void onPairingStarted() {
        QvDeviceSmartSwitchInfo.Room room = room();
        // Without this room in the device's info nothing is handed to the add presenter.
        if (room != null) {
            addPresenter.addRoom(room);
        }
    }

    /** A new switch joined the room: on to naming it and its keys (that screen comes back here). */
    @Override
    public void setChannelEnabled(int switchNumber) {
        // The title is reset from the countdown before moving on.
        setTitle(getString(R.string.key_rooms));
        showToastRes(R.string.key_add_success);
        showRoom();
        openActivityConfigured(DeviceModifySmartSwitchNameActivity.class, intent -> {
            intent.putExtra("intent_room_info", roomNumber);
            intent.putExtra("intent_room_switch_info", switchNumber);
        });
        finish();
    }

    /** The device ended the pairing without a new switch. */
    @Override
    public void refreshChannels() {
        showToastRes(R.string.key_setup_fail);
        // The list is reloaded after a failed pairing so it shows the device's current switches.
        getPresenter().loadSwitches();
    }

    /** The wait ran out. */
    @Override
    public void onChannelSaved() {
        setTitle(getString(R.string.key_rooms));
        showToastRes(R.string.key_connect_timeout);
        // Only the view is redrawn from the stored info; no reload is asked for.
        showRoom();
    }

    /** Seconds left to pair. */
    @Override
    public void selectChannel(int seconds) {
        // With 95 seconds left the title reads the add label followed by " (95s)".
        setTitle(String.format(Locale.ENGLISH, "%s (%ds)", getString(R.string.key_add), seconds));
    }
}
