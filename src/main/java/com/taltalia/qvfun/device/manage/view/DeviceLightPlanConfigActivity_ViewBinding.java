/*
 * Connects DeviceLightPlanConfigActivity's fields to the views in its inflated layout, routes
 * clicks to its single onViewClicked handler, and undoes both on unbind. The constructor looks up
 * the plan list, the "all" toggle and the seven weekday toggles and stores them in the activity's
 * fields. It also attaches a debounced click listener to each toggle and to the save button. Every
 * listener calls the same onViewClicked, so the activity has to tell the sources apart by view id.
 * unbind may run only once, and after it the activity's view fields are null.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.widget.MyCheckTextBox;
import com.thomson.athomesecurity.R;

public class DeviceLightPlanConfigActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets this to null and uses that as the marker that the bindings
     * were already cleared.
     */
    private DeviceLightPlanConfigActivity target;

    /**
     * Each clickable view is kept here so unbind can detach its listener later, because unbind
     * nulls the activity's own fields first and these references are then the only way back to the
     * views.
     */
    private View viewBtSave;
    private View viewTvSunday;
    private View viewTvThursday;
    private View viewTvFriday;
    private View viewTvSaturday;
    private View viewTvMonday;
    private View viewTvWednesday;
    private View viewTvTuesday;
    private View viewTvAll;

    public DeviceLightPlanConfigActivity_ViewBinding(DeviceLightPlanConfigActivity target, View source) {
        this.target = target;

        // The plan list gets only a field and no click listener; findRequiredViewAsType throws
        // with the quoted description if the id is missing or the view is not a RecyclerView.
        target.rvPlan = Utils.findRequiredViewAsType(source, R.id.rv_plan, "field 'rvPlan'", RecyclerView.class);
        View view;
        // The description string is only used in the error Butter Knife raises when the view is
        // absent, and it names both the field and the method that needed it.
        view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onViewClicked'");
        target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", MyCheckTextBox.class);
        viewTvAll = view;
        // Butter Knife's debouncing listener ignores a further click on any such view until the
        // current one has been handled and the main thread has moved on, so a quick double tap
        // reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener captures the constructor's target parameter, not the field, so it
                // keeps a reference to the activity until unbind removes the listener.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_monday, "field 'tvMonday' and method 'onViewClicked'");
        target.tvMonday = Utils.castView(view, R.id.tv_monday, "field 'tvMonday'", MyCheckTextBox.class);
        viewTvMonday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tuesday, "field 'tvTuesday' and method 'onViewClicked'");
        target.tvTuesday = Utils.castView(view, R.id.tv_tuesday, "field 'tvTuesday'", MyCheckTextBox.class);
        viewTvTuesday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wednesday, "field 'tvWednesday' and method 'onViewClicked'");
        target.tvWednesday = Utils.castView(view, R.id.tv_wednesday, "field 'tvWednesday'", MyCheckTextBox.class);
        viewTvWednesday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_thursday, "field 'tvThursday' and method 'onViewClicked'");
        target.tvThursday = Utils.castView(view, R.id.tv_thursday, "field 'tvThursday'", MyCheckTextBox.class);
        viewTvThursday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_friday, "field 'tvFriday' and method 'onViewClicked'");
        target.tvFriday = Utils.castView(view, R.id.tv_friday, "field 'tvFriday'", MyCheckTextBox.class);
        viewTvFriday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_saturday, "field 'tvSaturday' and method 'onViewClicked'");
        target.tvSaturday = Utils.castView(view, R.id.tv_saturday, "field 'tvSaturday'", MyCheckTextBox.class);
        viewTvSaturday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sunday, "field 'tvSunday' and method 'onViewClicked'");
        target.tvSunday = Utils.castView(view, R.id.tv_sunday, "field 'tvSunday'", MyCheckTextBox.class);
        viewTvSunday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Save is bound for clicks only and has no field in the activity, which is why the
        // description mentions just the method.
        view = Utils.findRequiredView(source, R.id.bt_save, "method 'onViewClicked'");
        viewBtSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears in two stages: first it nulls the activity's view fields so they no longer point at
     * views, then it detaches every click listener so the views no longer point back at the
     * activity. A second call throws IllegalStateException because target is already null.
     */
    @Override
    public void unbind() {
        DeviceLightPlanConfigActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPlan = null;
        target.tvAll = null;
        target.tvMonday = null;
        target.tvTuesday = null;
        target.tvWednesday = null;
        target.tvThursday = null;
        target.tvFriday = null;
        target.tvSaturday = null;
        target.tvSunday = null;

        // Removing each listener drops the activity reference that the anonymous listener
        // captured.
        viewTvAll.setOnClickListener(null);
        viewTvAll = null;
        viewTvMonday.setOnClickListener(null);
        viewTvMonday = null;
        viewTvTuesday.setOnClickListener(null);
        viewTvTuesday = null;
        viewTvWednesday.setOnClickListener(null);
        viewTvWednesday = null;
        viewTvThursday.setOnClickListener(null);
        viewTvThursday = null;
        viewTvFriday.setOnClickListener(null);
        viewTvFriday = null;
        viewTvSaturday.setOnClickListener(null);
        viewTvSaturday = null;
        viewTvSunday.setOnClickListener(null);
        viewTvSunday = null;
        viewBtSave.setOnClickListener(null);
        viewBtSave = null;
    }
}
