/*
 * ButterKnife binder for DeviceAddConfigWayActivity. The constructor looks up the voice, AP and
 * direct option views in the root view and stores them in the activity's fields. Clicks on all
 * three go to the activity's onViewClicked, which tells the options apart by view id. The binder
 * keeps its own reference to each view so unbind can later detach the listeners. unbind nulls the
 * activity's fields, removes the three listeners, and rejects a second call.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.thomson.athomesecurity.R;

public class DeviceAddConfigWayActivity_ViewBinding implements Unbinder {
    private DeviceAddConfigWayActivity target;

    private View viewOvVoice;
    private View viewOvAp;
    private View viewOvDirect;

    public DeviceAddConfigWayActivity_ViewBinding(final DeviceAddConfigWayActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from the layout, and castView throws when
        // the view is not a MyOptionView.
        view = Utils.findRequiredView(source, R.id.ov_voice, "field 'ovVoice' and method 'onViewClicked'");
        target.ovVoice = Utils.castView(view, R.id.ov_voice, "field 'ovVoice'", MyOptionView.class);
        viewOvVoice = view;
        // The debouncing listener ignores a further click until the main thread re-enables clicks,
        // so a double tap cannot finish the activity twice with two results.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_ap, "field 'ovAp' and method 'onViewClicked'");
        target.ovAp = Utils.castView(view, R.id.ov_ap, "field 'ovAp'", MyOptionView.class);
        viewOvAp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_direct, "field 'ovDirect' and method 'onViewClicked'");
        // The direct option is bound even when the activity hides it, so the id must still exist
        // in the layout.
        target.ovDirect = Utils.castView(view, R.id.ov_direct, "field 'ovDirect'", MyOptionView.class);
        viewOvDirect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceAddConfigWayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A second unbind is rejected, because target has already been cleared.
        this.target = null;

        target.ovVoice = null;
        target.ovAp = null;
        target.ovDirect = null;

        // Removing each listener drops the anonymous classes' reference to the old activity.
        viewOvVoice.setOnClickListener(null);
        viewOvVoice = null;
        viewOvAp.setOnClickListener(null);
        viewOvAp = null;
        viewOvDirect.setOnClickListener(null);
        viewOvDirect = null;
    }
}
