/*
 * Shows one smart switch's channels, up to four, and lets the user tap a channel to have the
 * presenter change it, rename channels, or delete the whole switch. Room and switch numbers arrive
 * as intent extras, and the switch is then read from the device's cached smart-switch info.
 * refreshChannelViews redraws it whenever the presenter calls back through the AlarmSettingsView
 * methods. Renaming is a mode: setEditMode swaps labels for edit boxes, a text watcher per box
 * records changed names in newNames and oldNames keyed by channel number, and save turns newNames
 * into one rename request. Delete ends in setAlarmLevel, which drops the switch from the cached
 * room and closes the screen.
 */
package com.taltalia.qvfun.device.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.device.config.SmartSwitchControlPresenter;
import app.device.settings.contract.AlarmSettingsView;
import app.device.settings.contract.SwitchModeView;
import app.device.settings.presenter.SmartSwitchPresenter2;
import app.util.DebugLog;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.widget.MyEditText;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.thomson.athomesecurity.R;

import java.util.HashMap;
import java.util.Map;

public class DeviceSmartSwitchChannelActivity extends BaseDeviceActivity<SwitchModeView> implements AlarmSettingsView {

    @BindView(R.id.bt_change_name)
    Button btChangeName;
    @BindView(R.id.bt_save)
    Button btSave;
    @BindView(R.id.bt_delete)
    Button btDelete;
    @BindView(R.id.iv_switch_button_one)
    ImageView ivBtnOne;
    @BindView(R.id.et_name_one)
    MyEditText etBtnNameOne;
    @BindView(R.id.v_line_two)
    View vLineTwo;
    @BindView(R.id.rl_switch_button_one)
    RelativeLayout rlSwitchButtonOne;
    @BindView(R.id.rl_switch_button_two)
    RelativeLayout rlSwitchButtonTwo;
    @BindView(R.id.rl_switch_button_three)
    RelativeLayout rlSwitchButtonThree;
    @BindView(R.id.rl_switch_button_four)
    RelativeLayout rlSwitchButtonFour;
    @BindView(R.id.iv_switch_button_two)
    ImageView ivBtnTwo;
    @BindView(R.id.et_name_two)
    MyEditText etBtnNameTwo;
    @BindView(R.id.v_center_line)
    View vCenterLine;
    @BindView(R.id.ll_switch_three_four)
    LinearLayout llSwitchBtnThreeFour;
    @BindView(R.id.iv_switch_button_three)
    ImageView ivBtnThree;
    @BindView(R.id.et_name_three)
    MyEditText etBtnNameThree;
    @BindView(R.id.iv_switch_button_four)
    ImageView ivBtnFour;
    @BindView(R.id.et_name_four)
    MyEditText etBtnNameFour;
    @BindView(R.id.ll_switch_main)
    LinearLayout llSwitchMain;
    @BindView(R.id.tv_name_one)
    TextView tvBtnNameOne;
    @BindView(R.id.tv_name_two)
    TextView tvBtnNameTwo;
    @BindView(R.id.tv_name_three)
    TextView tvBtnNameThree;
    @BindView(R.id.tv_name_four)
    TextView tvBtnNameFour;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Pending renames keyed by channel number, not by slot index; holds only channels whose text
     * differs from the name seen when the watcher was attached.
     */
    private HashMap<Integer, String> newNames = new HashMap<>();
    /**
     * Name each channel in newNames had before the edit, under the same keys; handed to the
     * presenter together with the request on save.
     */
    private HashMap<Integer, String> oldNames = new HashMap<>();

    /**
     * Set by showAlarmDialog; refreshChannelViews, the watchers and the save path all read
     * selectedSwitch, so they assume that lookup succeeded.
     */
    private QvDeviceSmartSwitchInfo.Switch selectedSwitch;
    private QvDeviceSmartSwitchInfo.Room room;
    /**
     * Defaults to -1 when the intent extra is absent, which makes showAlarmDialog skip the lookup
     * entirely.
     */
    private int roomNumber;
    private int switchNumber;
    /**
     * True only between entering rename mode and leaving it, both through setEditMode.
     */
    private boolean editing;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_smart_switch_channel;
    }

    @Override
    public SwitchModeView createPresenter() {
        return new SmartSwitchPresenter2(new SmartSwitchControlPresenter(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Starts in tap-to-toggle mode: rows enabled, read-only labels shown, edit boxes hidden.
        setChannelEditable(true);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        roomNumber = intent.getIntExtra("intent_room_info",-1);
        switchNumber = intent.getIntExtra("intent_room_switch_info",-1);
        // Draws from the cached switch info first, so the screen is filled before the presenter's
        // request returns.
        showAlarmDialog();
        // The same presenter call that the pull-to-refresh gesture makes.
        getPresenter().onSwitchModeDone();
    }

    @Override
    public void initListener() {
        super.initListener();
        swipeRefreshLayout.setOnRefreshListener(() -> getPresenter().onSwitchModeDone());
    }

    private void refreshChannelViews() {
        llSwitchMain.setBackgroundResource(selectedSwitch.isOnline()
                ? R.drawable.samrt_switch_bg : R.drawable.samrt_switch_offline_bg);
        int total = selectedSwitch.getSwitchChannelTotal();
        // The layout is chosen by channel count: for example a total of 2 hides the lower row and
        // the center line and binds slots 0 and 1. Any total other than 0, 1 or 2 binds all four
        // slots.
        switch (total) {
            case 1:
                // 只显示第一个
                vLineTwo.setVisibility(View.GONE);
                rlSwitchButtonTwo.setVisibility(View.GONE);
                vCenterLine.setVisibility(View.GONE);
                llSwitchBtnThreeFour.setVisibility(View.GONE);
                bindChannelView(ivBtnOne,etBtnNameOne,tvBtnNameOne,0);
                break;
            case 2:
                // 显示第一第二
                vCenterLine.setVisibility(View.GONE);
                llSwitchBtnThreeFour.setVisibility(View.GONE);
                bindChannelView(ivBtnOne,etBtnNameOne,tvBtnNameOne,0);
                bindChannelView(ivBtnTwo,etBtnNameTwo,tvBtnNameTwo,1);
                break;
            default:
                bindChannelView(ivBtnOne,etBtnNameOne,tvBtnNameOne,0);
                bindChannelView(ivBtnTwo,etBtnNameTwo,tvBtnNameTwo,1);
                bindChannelView(ivBtnThree,etBtnNameThree,tvBtnNameThree,2);
                bindChannelView(ivBtnFour,etBtnNameFour,tvBtnNameFour,3);
                break;
            // A total of 0 hides the whole switch panel and binds nothing.
            case 0:
                // 不显示
                llSwitchMain.setVisibility(View.GONE);
                break;
        }
    }

    // 绑定单个通道
    private void bindChannelView(ImageView img, MyEditText edit, TextView tv, int i) {
        // The slot index i is used directly as a list index, so the channel list must hold at
        // least i+1 entries.
        QvDeviceSmartSwitchInfo.SwitchChannel channel = selectedSwitch.getSwitchChannelList().get(i);
        if (channel == null) return;
        img.setImageResource(channel.isState() ? R.drawable.smart_switch_button_open
                : R.drawable.smart_switch_button_close);
        edit.setText(channel.getName());
        tv.setText(channel.getName());
        // Text colour follows the channel's on/off state, just like the icon does.
        edit.setTextColor(getResources().getColor(channel.isState() ? R.color.white : R.color.black_switch_close));
        tv.setTextColor(getResources().getColor(channel.isState() ? R.color.white : R.color.black_switch_close));
        edit.setBackgroundResource(R.drawable.bg_30_white_transparent);
        edit.setMode(true);
        // The watcher is attached after setText, so filling in the stored name is not seen by this
        // watcher as a rename.
        watchChannelName(edit,i);
    }

    // 监听通道命名的变化
    private void watchChannelName(MyEditText edit, int i) {
        QvDeviceSmartSwitchInfo.SwitchChannel channel = selectedSwitch.getSwitchChannelList().get(i);
        edit.addTextChangedListener(new TextWatcher() {
            // Captured once, when the watcher is created, and used as the reference name for every
            // later edit in this box.
            String oldName = channel.getName();
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                DebugLog.info("change name:" + oldName + "  " + channel.getNumber() + "  newname:" + editable.toString());
                // Typing back to the original name drops the earlier entry from newNames, so it is
                // not sent on save.
                if (!oldName.equals(editable.toString())) {
                    // Example: channel number 2 named "Lamp". Typing "Lamp1" stores
                    // newNames{2:"Lamp1"} and oldNames{2:"Lamp"} and renames the cached channel.
                    // Typing "Lamp" again removes both entries and restores the name.
                    newNames.put(channel.getNumber(), editable.toString());
                    oldNames.put(channel.getNumber(),oldName);
                    // 同步本地名字
                    channel.setName(editable.toString());
                } else {
                    newNames.remove(channel.getNumber());
                    oldNames.remove(channel.getNumber());
                    channel.setName(oldName);
                }
            }
        });
    }

    // 点击其中一个按钮
    private void toggleSwitchChannel(int i) {
        // The presenter receives the channel object with the room and switch numbers. The icon is
        // not changed here; it only updates when a presenter callback redraws.
        QvDeviceSmartSwitchInfo.SwitchChannel channel = selectedSwitch.getSwitchChannelList().get(i);
        getPresenter().setSwitchChannel(roomNumber, switchNumber, channel);
    }

    /**
     * Passing true gives toggle mode, with rows clickable and labels shown. Passing false gives
     * rename mode, with rows disabled and edit boxes shown, so a tap while renaming cannot toggle
     * a channel.
     */
    private void setChannelEditable(boolean editable) {
        rlSwitchButtonOne.setEnabled(editable);
        rlSwitchButtonTwo.setEnabled(editable);
        rlSwitchButtonThree.setEnabled(editable);
        rlSwitchButtonFour.setEnabled(editable);
        etBtnNameOne.setVisibility(editable ? View.GONE : View.VISIBLE);
        etBtnNameTwo.setVisibility(editable ? View.GONE : View.VISIBLE);
        etBtnNameThree.setVisibility(editable ? View.GONE : View.VISIBLE);
        etBtnNameFour.setVisibility(editable ? View.GONE : View.VISIBLE);
        tvBtnNameOne.setVisibility(editable ? View.VISIBLE : View.GONE);
        tvBtnNameTwo.setVisibility(editable ? View.VISIBLE : View.GONE);
        tvBtnNameThree.setVisibility(editable ? View.VISIBLE : View.GONE);
        tvBtnNameFour.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    private void setEditMode(boolean isNormal) {
        // Pull-to-refresh is disabled while renaming.
        swipeRefreshLayout.setEnabled(isNormal);
        editing = !isNormal;
        // The pending maps are cleared only when rename mode starts, so they keep the last save's
        // entries until the next edit begins.
        if (editing) {
            newNames.clear();
            oldNames.clear();
        }
        // INVISIBLE keeps the change-name button's space in the layout, while save and delete
        // collapse fully with GONE.
        btChangeName.setVisibility(isNormal ? View.VISIBLE : View.INVISIBLE);
        btSave.setVisibility(isNormal ? View.GONE : View.VISIBLE);
        btDelete.setVisibility(isNormal ? View.GONE : View.VISIBLE);
        // Redraw first so the boxes hold current names. Then setChannelEditable(!editing) shows
        // the edit boxes only while editing.
        refreshChannelViews();
        setChannelEditable(!editing);
        // Puts the cursor at the end of the first channel's name.
        etBtnNameOne.setSelection(etBtnNameOne.getText().length());
    }

    @OnClick({R.id.bt_change_name, R.id.bt_delete, R.id.rl_switch_button_one,
            R.id.rl_switch_button_two, R.id.rl_switch_button_three, R.id.rl_switch_button_four,
            R.id.bt_save})
    public void onViewClicked(View view) {
        // Dispatches by view id for all seven bound click targets.
        switch (view.getId()) {
            case R.id.bt_change_name:
                setEditMode(false);
                break;
            case R.id.bt_save:
                // An empty newNames gives an empty request, which skips the presenter and simply
                // leaves rename mode.
                QvDeviceModifySmartSwitchName name = buildRenameRequest();
                if (name.getRenameList().size() > 0) {
                    boolean hasNoName = false;
                    for (QvDeviceModifySmartSwitchName.Rename rename : name.getRenameList()) {
                        // One blank name blocks the whole save: a toast is shown and the return
                        // keeps the screen in rename mode with the edits intact.
                        if (rename.getName().length() < 1) {
                            hasNoName = true;
                            break;
                        }
                    }
                    if (hasNoName) {
                        showToastRes(R.string.key_no_name_hint);
                        return;
                    } else {
                        ((SwitchModeView)getPresenter()).saveSwitchModes(name,oldNames);
                    }
                }
                // Reached after the request is handed to the presenter or when nothing changed.
                setEditMode(true);
                break;
            case R.id.bt_delete:
                // Asks the presenter to act on this room and switch. The screen closes later, in
                // setAlarmLevel.
                getPresenter().setSwitchMode(roomNumber, switchNumber);
                break;
            case R.id.rl_switch_button_one:
                // The four row ids map to list indexes 0 to 3, the same slots refreshChannelViews
                // binds.
                toggleSwitchChannel(0);
                break;
            case R.id.rl_switch_button_two:
                toggleSwitchChannel(1);
                break;
            case R.id.rl_switch_button_three:
                toggleSwitchChannel(2);
                break;
            case R.id.rl_switch_button_four:
                toggleSwitchChannel(3);
                break;
            default:
                break;
        }
    }

    public QvDeviceModifySmartSwitchName buildRenameRequest() {
        // Builds one Rename per pending entry, in HashMap iteration order, so the list order is
        // not fixed.
        QvDeviceModifySmartSwitchName name = new QvDeviceModifySmartSwitchName();
        for (Map.Entry<Integer, String> entry : newNames.entrySet()) {
            DebugLog.info("key:" + entry.getKey() + " value:" + entry.getValue());
            QvDeviceModifySmartSwitchName.Rename rename = new QvDeviceModifySmartSwitchName.Rename();
            rename.setRoomNumber(roomNumber);
            // The switch number comes from the loaded switch object, not from the intent extra.
            rename.setSwitchNumber(selectedSwitch.getNumber());
            rename.setSwitchChannelNumber(entry.getKey());
            rename.setName(entry.getValue());
            rename.setType(3);
            name.getRenameList().add(rename);
        }
        return name;
    }

    @Override
    public void showAlarmDialog() {
        // Missing extras leave room and selectedSwitch unset, and nothing is drawn.
        if (roomNumber == -1 || switchNumber == -1) return;
        room = device.getSmartSwitchInfo().getRoom(roomNumber);
        selectedSwitch = device.getSmartSwitchInfo().getSwitch(roomNumber,switchNumber);
        // The title and channels are drawn only when both lookups succeed.
        if (room != null && selectedSwitch != null) {
            setTitleWithBack(selectedSwitch.getName());
            refreshChannelViews();
        }
    }

    @Override
    public void onAlarmSaved() {
        // Presenter callback after a change; redraws from the cached switch info.
        refreshChannelViews();
    }

    @Override
    public void onAlarmReset() {
        // Redraws from the cached switch info, the same as onAlarmSaved.
        refreshChannelViews();
    }

    @Override
    public void setAlarmOn(boolean isOn) {
        // The presenter drives the refresh spinner through this callback.
        swipeRefreshLayout.setRefreshing(isOn);
    }

    @Override
    public void hideAlarmDialog() {
        // Only shows the querying toast; no dialog is touched.
        showToastRes(R.string.key_querying);
    }

    @Override
    public void setAlarmLevel(int alarmLevel) {
        showToastRes(R.string.key_thumbnail_delete_success);
        // Here alarmLevel is used as a switch number. The switch with that number in this room is
        // looked up and, if found, removed from the cached room list before the screen closes.
        QvDeviceSmartSwitchInfo.Switch smartSwitch = device.getSmartSwitchInfo().getSwitch(roomNumber, alarmLevel);
        if (smartSwitch != null && smartSwitch.getNumber() == alarmLevel) {
            room.getSwitchList().remove(smartSwitch);
        }
        finish();
    }
}
