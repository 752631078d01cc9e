/*
 * Binds DeviceModifySmartSwitchNameActivity's layout into its fields: the save button, the four
 * channel images and name fields, their containers and divider lines, the switch-name field and
 * the root layout. Save is the only view with a click listener, and that listener calls the
 * activity's onClicked. unbind nulls all of these fields, removes that listener and throws if
 * called a second time.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.widget.MyEditText;
import com.thomson.athomesecurity.R;

public class DeviceModifySmartSwitchNameActivity_ViewBinding implements Unbinder {
    private DeviceModifySmartSwitchNameActivity target;

    /**
     * Only the save button needs a stored view, since it is the only one whose listener must be
     * removed later.
     */
    private View viewBtSave;

    public DeviceModifySmartSwitchNameActivity_ViewBinding(DeviceModifySmartSwitchNameActivity target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the handler, so the error from a missing id
        // says what needed the view.
        view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onClicked'");
        target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", Button.class);
        viewBtSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls through the captured constructor parameter, so the button keeps a
                // reference to the activity until unbind clears the listener.
                target.onClicked(v);
            }
        });
        // The remaining views become fields only. Each lookup throws if the id is missing or the
        // view has the wrong type, and the error names the field.
        target.ivBtnOne = Utils.findRequiredViewAsType(source, R.id.iv_switch_button_one, "field 'ivBtnOne'", ImageView.class);
        target.etBtnNameOne = Utils.findRequiredViewAsType(source, R.id.et_name_one, "field 'etBtnNameOne'", MyEditText.class);
        // The divider lines are bound as plain View, so no type check is done for them.
        target.vLineTwo = Utils.findRequiredView(source, R.id.v_line_two, "field 'vLineTwo'");
        target.rlSwitchButtonOne = Utils.findRequiredViewAsType(source, R.id.rl_switch_button_one, "field 'rlSwitchButtonOne'", RelativeLayout.class);
        target.rlSwitchButtonTwo = Utils.findRequiredViewAsType(source, R.id.rl_switch_button_two, "field 'rlSwitchButtonTwo'", RelativeLayout.class);
        target.rlSwitchButtonThree = Utils.findRequiredViewAsType(source, R.id.rl_switch_button_three, "field 'rlSwitchButtonThree'", RelativeLayout.class);
        target.rlSwitchButtonFour = Utils.findRequiredViewAsType(source, R.id.rl_switch_button_four, "field 'rlSwitchButtonFour'", RelativeLayout.class);
        target.ivBtnTwo = Utils.findRequiredViewAsType(source, R.id.iv_switch_button_two, "field 'ivBtnTwo'", ImageView.class);
        target.etBtnNameTwo = Utils.findRequiredViewAsType(source, R.id.et_name_two, "field 'etBtnNameTwo'", MyEditText.class);
        target.vCenterLine = Utils.findRequiredView(source, R.id.v_center_line, "field 'vCenterLine'");
        target.llSwitchBtnThreeFour = Utils.findRequiredViewAsType(source, R.id.ll_switch_three_four, "field 'llSwitchBtnThreeFour'", LinearLayout.class);
        target.ivBtnThree = Utils.findRequiredViewAsType(source, R.id.iv_switch_button_three, "field 'ivBtnThree'", ImageView.class);
        target.etBtnNameThree = Utils.findRequiredViewAsType(source, R.id.et_name_three, "field 'etBtnNameThree'", MyEditText.class);
        target.ivBtnFour = Utils.findRequiredViewAsType(source, R.id.iv_switch_button_four, "field 'ivBtnFour'", ImageView.class);
        target.etBtnNameFour = Utils.findRequiredViewAsType(source, R.id.et_name_four, "field 'etBtnNameFour'", MyEditText.class);
        target.llSwitchMain = Utils.findRequiredViewAsType(source, R.id.ll_switch_main, "field 'llSwitchMain'", LinearLayout.class);
        target.etSwitchName = Utils.findRequiredViewAsType(source, R.id.et_switch_name, "field 'etSwitchName'", EditText.class);
        // The root layout is the view the activity scrolls to keep the name input above the
        // keyboard.
        target.clMain = Utils.findRequiredViewAsType(source, R.id.cl_main, "field 'clMain'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        DeviceModifySmartSwitchNameActivity target = this.target;
        // target doubles as the cleared flag: it is null after the first unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btSave = null;
        target.ivBtnOne = null;
        target.etBtnNameOne = null;
        target.vLineTwo = null;
        target.rlSwitchButtonOne = null;
        target.rlSwitchButtonTwo = null;
        target.rlSwitchButtonThree = null;
        target.rlSwitchButtonFour = null;
        target.ivBtnTwo = null;
        target.etBtnNameTwo = null;
        target.vCenterLine = null;
        target.llSwitchBtnThreeFour = null;
        target.ivBtnThree = null;
        target.etBtnNameThree = null;
        target.ivBtnFour = null;
        target.etBtnNameFour = null;
        target.llSwitchMain = null;
        target.etSwitchName = null;
        target.clMain = null;

        // The save listener is the only one this binder installed, so it is the only one removed.
        viewBtSave.setOnClickListener(null);
        viewBtSave = null;
    }
}
