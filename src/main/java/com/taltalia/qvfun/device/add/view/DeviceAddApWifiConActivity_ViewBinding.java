/*
 * ButterKnife view binder for DeviceAddApWifiConActivity. The constructor looks up the password
 * text, tip text and Next button in the given root view and stores them in the activity's fields.
 * It routes clicks on the password and Next views to the activity's onClick. unbind reverses all
 * of this exactly once.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.thomson.athomesecurity.R;

public class DeviceAddApWifiConActivity_ViewBinding implements Unbinder {
    private DeviceAddApWifiConActivity target;

    private View viewTvPassword;
    private View viewBtNext;

    public DeviceAddApWifiConActivity_ViewBinding(final DeviceAddApWifiConActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the quoted description is used in
        // that error message.
        view = Utils.findRequiredView(source, R.id.tv_password, "field 'tvPassword' and method 'onClick'");
        target.tvPassword = Utils.castView(view, R.id.tv_password, "field 'tvPassword'", TextView.class);
        viewTvPassword = view;
        // The debouncing listener ignores a further click until the main thread re-enables clicks,
        // so a double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
        target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
        viewBtNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceAddApWifiConActivity target = this.target;
        // A second unbind is rejected, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPassword = null;
        target.tvTips = null;
        target.btNext = null;

        // Removing the listeners drops the anonymous classes' reference to the old activity.
        viewTvPassword.setOnClickListener(null);
        viewTvPassword = null;
        viewBtNext.setOnClickListener(null);
        viewBtNext = null;
    }
}
