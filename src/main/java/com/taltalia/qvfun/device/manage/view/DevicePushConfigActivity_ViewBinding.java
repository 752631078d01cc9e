/*
 * Binds the push settings activity's list, refresh layout and select-all label. Taps on the
 * select-all label and the save button go to onViewClicked through debouncing listeners. unbind
 * works once: it nulls the fields and removes both listeners, and a second call throws.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.thomson.athomesecurity.R;

public class DevicePushConfigActivity_ViewBinding implements Unbinder {
    private DevicePushConfigActivity target;

    private View viewTvAll;
    private View viewBtSave;

    public DevicePushConfigActivity_ViewBinding(final DevicePushConfigActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails at once with the field's name if the layout lacks the ID.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onViewClicked'");
        target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
        viewTvAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The save button has no field in the activity. Only its view is kept here, so that unbind
        // can remove its listener.
        view = Utils.findRequiredView(source, R.id.bt_save, "method 'onViewClicked'");
        viewBtSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        DevicePushConfigActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;
        target.srlMain = null;
        target.tvAll = null;

        // The listeners are removed through the saved views because the activity fields were
        // nulled just above.
        viewTvAll.setOnClickListener(null);
        viewTvAll = null;
        viewBtSave.setOnClickListener(null);
        viewBtSave = null;
    }
}
