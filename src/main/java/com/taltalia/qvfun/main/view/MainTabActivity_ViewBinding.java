/*
 * Connects MainTabActivity's three bottom-tab TextViews and its EditText to the inflated layout.
 * It forwards taps on the tabs to the activity's onClick through ButterKnife's debouncing
 * listener, which drops a tap that arrives before the previous one has been handled. unbind
 * reverses this by nulling the activity fields and removing the listeners.
 */
package com.taltalia.qvfun.main.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.thomson.athomesecurity.R;

public class MainTabActivity_ViewBinding implements Unbinder {
    private MainTabActivity target;

    /**
     * These views are held only so that unbind can detach their click listeners.
     */
    private View deviceView;
    private View callLogView;
    private View meView;

    public MainTabActivity_ViewBinding(final MainTabActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description when the layout lacks the id. castView does
        // the same when the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.main_iv_device, "field 'tvDevice' and method 'onClick'");
        target.tvDevice = Utils.castView(view, R.id.main_iv_device, "field 'tvDevice'", TextView.class);
        deviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.main_iv_callLog, "field 'tvDiaInfo' and method 'onClick'");
        target.tvDiaInfo = Utils.castView(view, R.id.main_iv_callLog, "field 'tvDiaInfo'", TextView.class);
        callLogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.main_iv_me, "field 'tvMe' and method 'onClick'");
        target.tvMe = Utils.castView(view, R.id.main_iv_me, "field 'tvMe'", TextView.class);
        meView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The EditText is bound as a field only and gets no click handler.
        target.etTest = Utils.findRequiredViewAsType(source, R.id.et_test, "field 'etTest'", EditText.class);
    }

    @Override
    public void unbind() {
        MainTabActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDevice = null;
        target.tvDiaInfo = null;
        target.tvMe = null;
        target.etTest = null;

        // Removing the listeners stops the views from calling back into the released activity.
        deviceView.setOnClickListener(null);
        deviceView = null;
        callLogView.setOnClickListener(null);
        callLogView = null;
        meView.setOnClickListener(null);
        meView = null;
    }
}
