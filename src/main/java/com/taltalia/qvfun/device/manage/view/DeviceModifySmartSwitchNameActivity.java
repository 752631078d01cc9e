/*
 * Screen for renaming a smart switch and its channel buttons. initData reads the room and switch
 * indexes from the intent and fetches that switch from the device's smart-switch info. It sizes
 * channelNames to one slot for the switch plus one per channel and fills the layout through
 * refreshSwitchButtons. Saving collects the names, refuses empty ones and passes them to a
 * SwitchRenamePresenter. When onFinish is called, the same names are written into the local switch
 * object and the screen returns to DeviceSmartSwitchActivity for that room.
 */
package com.taltalia.qvfun.device.manage.view;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.device.config.DeviceSmartSwitch;
import app.device.settings.contract.ArrayValueView;
import app.device.settings.contract.FinishView;
import app.device.settings.presenter.SwitchRenamePresenter;
import app.util.DebugLog;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.widget.MyEditText;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceModifySmartSwitchNameActivity extends BaseDeviceActivity<ArrayValueView> implements FinishView {

    @BindView(R.id.cl_main)
    ConstraintLayout clMain;

    @BindView(R.id.bt_save)
    Button btSave;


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
    @BindView(R.id.et_switch_name)
    EditText etSwitchName;


    /**
     * Room index read from the intent; it is -1 when the extra is absent.
     */
    private int roomNum;

    private int switchNum;

    /**
     * Switch being renamed; it stays null when the indexes were missing or did not match a switch.
     */
    private QvDeviceSmartSwitchInfo.Switch switchInfo;

    /**
     * Index 0 holds the switch name and index i holds the name of channel i - 1. It stays null if
     * no switch was found, which disables saving.
     */
    private String[] channelNames;

    @Override
    public ArrayValueView createPresenter() {
        return new SwitchRenamePresenter(new DeviceSmartSwitch(), this);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent =  getIntent();
        // Both extras default to -1, and the switch lookup runs only when both were supplied.
        roomNum = intent.getIntExtra("intent_room_info",-1);
        switchNum = intent.getIntExtra("intent_room_switch_info",-1);
        DebugLog.info("roomnum:" + roomNum + " switchNum:" + switchNum);
        if(roomNum != -1 && switchNum != -1) {
            switchInfo =device.getSmartSwitchInfo().getSwitch(roomNum,switchNum);
            if(switchInfo == null) {
                DebugLog.info("switch is null");
                return;
            }

            // For example, a switch with 2 channels gives a length of 3: the switch name plus two
            // channel names.
            channelNames = new String[switchInfo.getSwitchChannelTotal() +1];
            refreshSwitchButtons();
            etSwitchName.setText(switchInfo.getName());

        } else{
            DebugLog.info("roomnum or switchNum is -1");
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_modify_smart_switch_name;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_change_name));

    }

    @OnClick(R.id.bt_save)
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_save:
                // No switch was loaded, so there is nothing to rename.
                if(channelNames == null) return;
                // Always gathers all five text fields in a fixed order but uses only the first
                // channelNames.length of them, so a 2-channel switch ignores the third and fourth
                // fields.
                List<String> names = new ArrayList<>();
                names.add(etSwitchName.getText().toString());
                names.add(etBtnNameOne.getText().toString());
                names.add(etBtnNameTwo.getText().toString());
                names.add(etBtnNameThree.getText().toString());
                names.add(etBtnNameFour.getText().toString());
                for(int i=0; i < channelNames.length; i++){
                    // An empty name aborts the whole save with a toast; entries copied before it
                    // stay in channelNames, but nothing is sent.
                    if(names.get(i).length() < 1){
                        showToastRes(R.string.key_no_name_hint);
                        return;
                    }
                    channelNames[i] = names.get(i);
                }
                getPresenter().setArrayValues(roomNum, switchNum, channelNames);

                break;
        }
    }

    @Override
    public void initListener() {
        keepInputVisible(clMain, etSwitchName);

    }

    @Override
    public void onFinish() {
        showToastRes(R.string.key_modify_name_success);
        // Follows the save layout: slot 0 renames the switch, and slot i renames channel i - 1 in
        // its list.
        for(int i=0; i < channelNames.length ;i++){
            if(i == 0) {
                switchInfo.setName(channelNames[i]);
            } else{
                switchInfo.getSwitchChannelList().get(i -1).setName(channelNames[i]);
            }
        }
        // The room index is passed on so that DeviceSmartSwitchActivity opens on the same room.
        openActivityConfigured(DeviceSmartSwitchActivity.class,intent -> intent.putExtra("intent_room_info",roomNum));
        finish();

    }

    private void bindChannelView(ImageView ivBtn, MyEditText etBtnName, int channel) {

        // A null list entry leaves this button's views as they were laid out.
        QvDeviceSmartSwitchInfo.SwitchChannel switchChannel = switchInfo.getSwitchChannelList().get(channel);
        if(switchChannel == null) {
            return;
        }
        // Open channels get the open image and white text; closed ones get the closed image and a
        // different text color.
        ivBtn.setImageResource(switchChannel.isState() ? R.drawable.smart_switch_button_open :
                R.drawable.smart_switch_button_close);
        etBtnName.setText(switchChannel.getName());
        etBtnName.setTextColor(getResources().getColor(switchChannel.isState() ? R.color.white : R.color.black_switch_close));
        etBtnName.setBackgroundResource(R.drawable.bg_30_white_transparent);
        etBtnName.setMode(true);
    }

    private void refreshSwitchButtons() {
        llSwitchMain.setBackgroundResource(switchInfo.isOnline() ? R.drawable.samrt_switch_bg : R.drawable.samrt_switch_offline_bg);
        // Shows parts of the layout by channel count. 0 hides the whole panel. 1 hides the second
        // button, the centre line and the lower row. 2 hides only the centre line and the lower
        // row. Any higher count binds all four buttons.
        switch (switchInfo.getSwitchChannelTotal()) {
            case 0:
                llSwitchMain.setVisibility(View.GONE);
                break;
            case 1:
                vLineTwo.setVisibility(View.GONE);
                rlSwitchButtonTwo.setVisibility(View.GONE);
                vCenterLine.setVisibility(View.GONE);
                llSwitchBtnThreeFour.setVisibility(View.GONE);
                bindChannelView(ivBtnOne, etBtnNameOne, 0);
                break;
            case 2:
                vCenterLine.setVisibility(View.GONE);
                llSwitchBtnThreeFour.setVisibility(View.GONE);
                bindChannelView(ivBtnOne, etBtnNameOne, 0);
                bindChannelView(ivBtnTwo, etBtnNameTwo, 1);
                break;
            default:
                bindChannelView(ivBtnOne, etBtnNameOne, 0);
                bindChannelView(ivBtnTwo, etBtnNameTwo, 1);
                bindChannelView(ivBtnThree, etBtnNameThree, 2);
                bindChannelView(ivBtnFour, etBtnNameFour, 3);
                break;
        }
    }

    // Scrolls the root view so the focused input stays above the soft keyboard.
    public void keepInputVisible(final View rootView, final View focusedView) {
        final Rect r = new Rect();
        final int[] l = new int[2];
        // Runs after the first layout pass, so the focused view's window position and the visible
        // frame are measured before any keyboard shows. Both are stored once and reused by every
        // later layout callback.
        rootView.post(() -> {
            focusedView.getLocationInWindow(l);
            rootView.getWindowVisibleDisplayFrame(r);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                Rect re = new Rect();
                rootView.getWindowVisibleDisplayFrame(re);
                // A visible bottom smaller than the first one measured means something, such as
                // the soft keyboard, now covers the lower part of the window.
                if (r.bottom - re.bottom > 0 && focusedView.hasFocus()) {
                    // The scroll distance is how far the input's bottom edge falls below the
                    // visible area: a top of 1500, a height of 100 and a visible bottom of 1200
                    // give 400. When it is not positive the input is already visible and nothing
                    // moves.
                    int t = l[1] + focusedView.getHeight() - re.bottom;
                    if (t > 0) rootView.scrollTo(0, t);
                } else {
                    // Once the covered area goes away or the input loses focus, the scroll is
                    // reset to the top.
                    rootView.scrollTo(0, 0);
                }
            });
        });
    }
}
