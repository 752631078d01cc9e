/*
 * ButterKnife binder for DeviceAddApWifiSetActivity. The constructor fills the activity's five
 * view fields from the root view and sends Next button clicks to onNextClick. unbind nulls those
 * fields, detaches the single listener, and may run only once.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.thomson.athomesecurity.R;

public class DeviceAddApWifiSetActivity_ViewBinding implements Unbinder {
    private DeviceAddApWifiSetActivity target;

    private View viewBtNext;

    public DeviceAddApWifiSetActivity_ViewBinding(final DeviceAddApWifiSetActivity target, View source) {
        this.target = target;

        View view;
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        // bt_next is the only view here that is both a field and a click target.
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onNextClick'");
        target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
        viewBtNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNextClick();
            }
        });
        // These views get fields only, so unbind just nulls them and has no listener to remove.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", LottieAnimationView.class);
        target.llAddFailHint = Utils.findRequiredViewAsType(source, R.id.ll_add_fail_hint, "field 'llAddFailHint'", LinearLayout.class);
        target.tvNetError = Utils.findRequiredViewAsType(source, R.id.tv_net_error, "field 'tvNetError'", TextView.class);
    }

    @Override
    public void unbind() {
        DeviceAddApWifiSetActivity target = this.target;
        // A second unbind is rejected, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvStatus = null;
        target.btNext = null;
        target.ivIcon = null;
        target.llAddFailHint = null;
        target.tvNetError = null;

        // Detaching the listener drops its reference to the old activity.
        viewBtNext.setOnClickListener(null);
        viewBtNext = null;
    }
}
