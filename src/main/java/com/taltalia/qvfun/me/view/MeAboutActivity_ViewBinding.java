/*
 * Connects the about screen's views to MeAboutActivity: two text views for the version and build
 * date, and an export-log option whose taps go to onViewClicked. The constructor fills the
 * activity's fields from the layout root. unbind() empties those fields and detaches the listener.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.thomson.athomesecurity.R;

public class MeAboutActivity_ViewBinding implements Unbinder {
    private MeAboutActivity target;

    /**
     * Kept apart from target.ovExportLog because unbind() nulls the activity's fields first and
     * still has to reach this view to remove its click listener.
     */
    private View exportLogView;

    public MeAboutActivity_ViewBinding(final MeAboutActivity target, View source) {
        this.target = target;

        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.tvBuildDate = Utils.findRequiredViewAsType(source, R.id.tv_build_date, "field 'tvBuildDate'", TextView.class);
        exportLogView = Utils.findRequiredView(source, R.id.ov_export_log, "field 'ovExportLog' and method 'onViewClicked'");
        target.ovExportLog = Utils.castView(exportLogView, R.id.ov_export_log, "field 'ovExportLog'", MyOptionView.class);
        exportLogView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        MeAboutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvVersion = null;
        target.tvBuildDate = null;
        target.ovExportLog = null;

        exportLogView.setOnClickListener(null);
        exportLogView = null;
    }
}
