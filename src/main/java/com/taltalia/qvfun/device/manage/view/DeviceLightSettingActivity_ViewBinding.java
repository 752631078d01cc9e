/*
 * Binds DeviceLightSettingActivity's three option rows into its fields and gives each row a
 * debounced click listener that calls the activity's onViewClicked, where the row is told apart by
 * view id. unbind clears the fields, removes the listeners and may be called only once.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.thomson.athomesecurity.R;

public class DeviceLightSettingActivity_ViewBinding implements Unbinder {
    private DeviceLightSettingActivity target;

    /**
     * Held so that unbind can still detach the listeners after it has nulled the activity's
     * fields.
     */
    private View viewOvLightPlan;
    private View viewOvBrightness;
    private View viewOvLightTime;

    /**
     * All three views are required: a missing id, or a view that is not a MyOptionView, makes
     * Butter Knife throw, and the error names the field from the description string.
     */
    public DeviceLightSettingActivity_ViewBinding(DeviceLightSettingActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ov_light_plan, "field 'ovLightPlan' and method 'onViewClicked'");
        target.ovLightPlan = Utils.castView(view, R.id.ov_light_plan, "field 'ovLightPlan'", MyOptionView.class);
        viewOvLightPlan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls through the captured constructor parameter, so the activity stays
                // reachable from the row until unbind removes this listener.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_brightness, "field 'ovBrightness' and method 'onViewClicked'");
        target.ovBrightness = Utils.castView(view, R.id.ov_brightness, "field 'ovBrightness'", MyOptionView.class);
        viewOvBrightness = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_light_time, "field 'ovLightTime' and method 'onViewClicked'");
        target.ovLightTime = Utils.castView(view, R.id.ov_light_time, "field 'ovLightTime'", MyOptionView.class);
        viewOvLightTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceLightSettingActivity target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ovLightPlan = null;
        target.ovBrightness = null;
        target.ovLightTime = null;

        viewOvLightPlan.setOnClickListener(null);
        viewOvLightPlan = null;
        viewOvBrightness.setOnClickListener(null);
        viewOvBrightness = null;
        viewOvLightTime.setOnClickListener(null);
        viewOvLightTime = null;
    }
}
