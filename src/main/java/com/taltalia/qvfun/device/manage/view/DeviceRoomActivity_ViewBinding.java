/*
 * Binds the room activity's grid, add button, empty-state image and text, and refresh layout by
 * ID. Taps on the add button go to onViewClicked through a debouncing listener. unbind clears all
 * five fields and the listener, and throws if called a second time.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.thomson.athomesecurity.R;

public class DeviceRoomActivity_ViewBinding implements Unbinder {
    private DeviceRoomActivity target;

    /**
     * The view is kept so that unbind can remove the listener after btnAdd is nulled.
     */
    private View viewBtnAdd;

    public DeviceRoomActivity_ViewBinding(final DeviceRoomActivity target, View source) {
        this.target = target;

        target.rvRooms = Utils.findRequiredViewAsType(source, R.id.rv_room_list, "field 'rvRooms'", RecyclerView.class);
        // A required lookup fails at once with the field's name if the layout lacks the ID.
        View view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
        target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
        viewBtnAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvNoRoomHint = Utils.findRequiredViewAsType(source, R.id.tv_no_room_hint, "field 'tvNoRoomHint'", TextView.class);
        target.ivNoRoomHint = Utils.findRequiredViewAsType(source, R.id.iv_no_room, "field 'ivNoRoomHint'", ImageView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        DeviceRoomActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvRooms = null;
        target.btnAdd = null;
        target.tvNoRoomHint = null;
        target.ivNoRoomHint = null;
        target.swipeRefreshLayout = null;

        // The listener is removed through the saved view, since the activity field was already
        // nulled above.
        viewBtnAdd.setOnClickListener(null);
        viewBtnAdd = null;
    }
}
