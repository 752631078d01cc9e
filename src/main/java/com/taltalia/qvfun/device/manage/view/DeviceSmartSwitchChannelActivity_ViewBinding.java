/*
 * Connects the smart-switch channel screen's layout to its activity: each view id is looked up,
 * cast and stored in a field of the activity, and seven of them also get a click listener. Every
 * listener forwards to the same onViewClicked method, which tells the buttons apart by view id.
 * The views holding listeners are also kept here, so unbind can detach them after it has cleared
 * the activity's fields. Construct once per inflated layout; unbind is allowed a single time.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.widget.MyEditText;
import com.thomson.athomesecurity.R;

public class DeviceSmartSwitchChannelActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value is how unbind detects a repeated call.
     */
    private DeviceSmartSwitchChannelActivity target;

    /**
     * One field per clickable view. unbind needs them because the matching activity fields are
     * nulled before the listeners are removed.
     */
    private View btChangeNameView;
    private View btSaveView;
    private View btDeleteView;
    private View rlSwitchButtonOneView;
    private View rlSwitchButtonTwoView;
    private View rlSwitchButtonThreeView;
    private View rlSwitchButtonFourView;

    public DeviceSmartSwitchChannelActivity_ViewBinding(final DeviceSmartSwitchChannelActivity target, View source) {
        this.target = target;

        // Reused for each clickable view. It is fetched untyped first, so the same object can be
        // cast into the field and also stored for unbind.
        View view;
        // The description names both the field and the method, so a missing id produces a readable
        // failure from the required lookup.
        view = Utils.findRequiredView(source, R.id.bt_change_name, "field 'btChangeName' and method 'onViewClicked'");
        target.btChangeName = Utils.castView(view, R.id.bt_change_name, "field 'btChangeName'", Button.class);
        btChangeNameView = view;
        // The debouncing listener filters rapid repeat taps, then forwards the tapped view to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
        target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", Button.class);
        btSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Delete gets the same forwarding as save; onViewClicked decides by id what each tap does.
        view = Utils.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'onViewClicked'");
        target.btDelete = Utils.castView(view, R.id.bt_delete, "field 'btDelete'", Button.class);
        btDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.ivBtnOne = Utils.findRequiredViewAsType(source, R.id.iv_switch_button_one, "field 'ivBtnOne'", ImageView.class);
        target.etBtnNameOne = Utils.findRequiredViewAsType(source, R.id.et_name_one, "field 'etBtnNameOne'", MyEditText.class);
        // Taken as a plain View with no cast because the activity only changes its visibility.
        target.vLineTwo = Utils.findRequiredView(source, R.id.v_line_two, "field 'vLineTwo'");
        // The four channel rows are clickable. The activity enables or disables them to switch
        // between toggling and renaming.
        view = Utils.findRequiredView(source, R.id.rl_switch_button_one, "field 'rlSwitchButtonOne' and method 'onViewClicked'");
        target.rlSwitchButtonOne = Utils.castView(view, R.id.rl_switch_button_one, "field 'rlSwitchButtonOne'", RelativeLayout.class);
        rlSwitchButtonOneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_switch_button_two, "field 'rlSwitchButtonTwo' and method 'onViewClicked'");
        target.rlSwitchButtonTwo = Utils.castView(view, R.id.rl_switch_button_two, "field 'rlSwitchButtonTwo'", RelativeLayout.class);
        rlSwitchButtonTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_switch_button_three, "field 'rlSwitchButtonThree' and method 'onViewClicked'");
        target.rlSwitchButtonThree = Utils.castView(view, R.id.rl_switch_button_three, "field 'rlSwitchButtonThree'", RelativeLayout.class);
        rlSwitchButtonThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_switch_button_four, "field 'rlSwitchButtonFour' and method 'onViewClicked'");
        target.rlSwitchButtonFour = Utils.castView(view, R.id.rl_switch_button_four, "field 'rlSwitchButtonFour'", RelativeLayout.class);
        rlSwitchButtonFourView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The remaining lookups are display-only views with no listener, so nothing about them has
        // to be kept for unbind.
        target.ivBtnTwo = Utils.findRequiredViewAsType(source, R.id.iv_switch_button_two, "field 'ivBtnTwo'", ImageView.class);
        target.etBtnNameTwo = Utils.findRequiredViewAsType(source, R.id.et_name_two, "field 'etBtnNameTwo'", MyEditText.class);
        target.vCenterLine = Utils.findRequiredView(source, R.id.v_center_line, "field 'vCenterLine'");
        target.llSwitchBtnThreeFour = Utils.findRequiredViewAsType(source, R.id.ll_switch_three_four, "field 'llSwitchBtnThreeFour'", LinearLayout.class);
        target.ivBtnThree = Utils.findRequiredViewAsType(source, R.id.iv_switch_button_three, "field 'ivBtnThree'", ImageView.class);
        target.etBtnNameThree = Utils.findRequiredViewAsType(source, R.id.et_name_three, "field 'etBtnNameThree'", MyEditText.class);
        target.ivBtnFour = Utils.findRequiredViewAsType(source, R.id.iv_switch_button_four, "field 'ivBtnFour'", ImageView.class);
        target.etBtnNameFour = Utils.findRequiredViewAsType(source, R.id.et_name_four, "field 'etBtnNameFour'", MyEditText.class);
        // The container whose background shows the online state and which is hidden when a switch
        // has no channels.
        target.llSwitchMain = Utils.findRequiredViewAsType(source, R.id.ll_switch_main, "field 'llSwitchMain'", LinearLayout.class);
        target.tvBtnNameOne = Utils.findRequiredViewAsType(source, R.id.tv_name_one, "field 'tvBtnNameOne'", TextView.class);
        target.tvBtnNameTwo = Utils.findRequiredViewAsType(source, R.id.tv_name_two, "field 'tvBtnNameTwo'", TextView.class);
        target.tvBtnNameThree = Utils.findRequiredViewAsType(source, R.id.tv_name_three, "field 'tvBtnNameThree'", TextView.class);
        target.tvBtnNameFour = Utils.findRequiredViewAsType(source, R.id.tv_name_four, "field 'tvBtnNameFour'", TextView.class);
        // Only bound here; the activity attaches its own refresh listener in initListener.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    /**
     * Reverses the constructor. It nulls every bound field on the activity, then detaches and
     * drops each stored click listener, so neither side keeps holding the other's views.
     */
    @Override
    public void unbind() {
        DeviceSmartSwitchChannelActivity target = this.target;
        // A second unbind fails fast instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btChangeName = null;
        target.btSave = null;
        target.btDelete = null;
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
        target.tvBtnNameOne = null;
        target.tvBtnNameTwo = null;
        target.tvBtnNameThree = null;
        target.tvBtnNameFour = null;
        target.swipeRefreshLayout = null;

        // Detached through the stored references, since the activity fields pointing to these
        // views were nulled just above.
        btChangeNameView.setOnClickListener(null);
        btChangeNameView = null;
        btSaveView.setOnClickListener(null);
        btSaveView = null;
        btDeleteView.setOnClickListener(null);
        btDeleteView = null;
        rlSwitchButtonOneView.setOnClickListener(null);
        rlSwitchButtonOneView = null;
        rlSwitchButtonTwoView.setOnClickListener(null);
        rlSwitchButtonTwoView = null;
        rlSwitchButtonThreeView.setOnClickListener(null);
        rlSwitchButtonThreeView = null;
        rlSwitchButtonFourView.setOnClickListener(null);
        rlSwitchButtonFourView = null;
    }
}
