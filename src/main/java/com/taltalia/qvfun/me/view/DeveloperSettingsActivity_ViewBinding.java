/*
 * Binds the developer screen's six text views and two edit fields into the activity, and hooks
 * four buttons to onViewClicked through one debouncing listener. The buttons have no fields in the
 * activity, so their views are held only in clickViews, and unbind walks that array to remove the
 * listeners.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.thomson.athomesecurity.R;

public class DeveloperSettingsActivity_ViewBinding implements Unbinder {
    private DeveloperSettingsActivity target;

    /**
     * Sized to the four button ids in the constructor, which fills every slot. unbind calls
     * setOnClickListener on each slot without a null check, so adding a button id also means
     * raising this length.
     */
    private final View[] clickViews = new View[4];

    public DeveloperSettingsActivity_ViewBinding(final DeveloperSettingsActivity target, View source) {
        this.target = target;

        target.tvPushType = Utils.findRequiredViewAsType(source, R.id.tv_push_type, "field 'tvPushType'", TextView.class);
        target.tvPushToken = Utils.findRequiredViewAsType(source, R.id.tv_push_token, "field 'tvPushToken'", TextView.class);
        target.tvServer = Utils.findRequiredViewAsType(source, R.id.tv_server, "field 'tvServer'", TextView.class);
        target.tvOemProfile = Utils.findRequiredViewAsType(source, R.id.tv_oem_profile, "field 'tvOemProfile'", TextView.class);
        target.tvLogDir = Utils.findRequiredViewAsType(source, R.id.tv_log_dir, "field 'tvLogDir'", TextView.class);
        target.tvP2pStatus = Utils.findRequiredViewAsType(source, R.id.tv_p2p_status, "field 'tvP2pStatus'", TextView.class);
        target.etServer = Utils.findRequiredViewAsType(source, R.id.et_server, "field 'etServer'", EditText.class);
        target.etRegion = Utils.findRequiredViewAsType(source, R.id.et_region, "field 'etRegion'", EditText.class);
        // Shared by all four buttons, so a quick tap on one button followed by another is dropped
        // by the debouncing.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        };
        // The order here decides each button's slot, e.g. bt_apply_region goes into clickViews[2].
        // A missing id throws during binding.
        int[] ids = {R.id.bt_export_log, R.id.bt_apply_server, R.id.bt_apply_region, R.id.bt_test_connection};
        for (int i = 0; i < ids.length; i++) {
            clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
            clickViews[i].setOnClickListener(listener);
        }
    }

    @Override
    public void unbind() {
        DeveloperSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPushType = null;
        target.tvPushToken = null;
        target.tvServer = null;
        target.tvOemProfile = null;
        target.tvLogDir = null;
        target.tvP2pStatus = null;
        target.etServer = null;
        target.etRegion = null;

        // Each slot is nulled after its listener is removed. A second unbind never gets here,
        // because target is already null and the check above throws.
        for (int i = 0; i < clickViews.length; i++) {
            clickViews[i].setOnClickListener(null);
            clickViews[i] = null;
        }
    }
}
