/*
 * Wires the two option rows of MeToolsActivity to its onViewClicked without storing them on the
 * activity, which declares no bound fields. unbind() removes both click listeners and may run only
 * once.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.thomson.athomesecurity.R;

public class MeToolsActivity_ViewBinding implements Unbinder {
    private MeToolsActivity target;

    private View feedbackView;

    private View developerSettingsView;

    public MeToolsActivity_ViewBinding(final MeToolsActivity target, View source) {
        this.target = target;

        // One debouncing listener serves both rows; the clicked view it passes on lets
        // onViewClicked tell them apart by id.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        };
        feedbackView = Utils.findRequiredView(source, R.id.ov_feedback, "method 'onViewClicked'");
        feedbackView.setOnClickListener(listener);
        developerSettingsView = Utils.findRequiredView(source, R.id.ov_developer_settings, "method 'onViewClicked'");
        developerSettingsView.setOnClickListener(listener);
    }

    @Override
    public void unbind() {
        // Reads the field directly, since there are no activity fields to clear once it is nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        feedbackView.setOnClickListener(null);
        feedbackView = null;
        developerSettingsView.setOnClickListener(null);
        developerSettingsView = null;
    }
}
