/*
 * Connects the account screen's layout to MeSettingActivity: the account text, the nickname row
 * and field, and three buttons. Taps on each button reach the one onViewClicked, which switches on
 * the view id. A missing view, or one of the wrong type, makes the constructor throw with the
 * field named in the message. unbind() reverses the binding once; a second call throws because
 * target is already null.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.thomson.athomesecurity.R;

public class MeSettingActivity_ViewBinding implements Unbinder {
    private MeSettingActivity target;

    /**
     * The three button views are kept here, not read back from the activity, so unbind() can
     * detach their listeners after the activity's fields have been set to null.
     */
    private View saveView;

    private View modifyPasswordView;

    private View logoutView;

    public MeSettingActivity_ViewBinding(final MeSettingActivity target, View source) {
        this.target = target;

        View view;
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
        target.llNickname = Utils.findRequiredViewAsType(source, R.id.ll_nickname, "field 'llNickname'", LinearLayout.class);
        target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
        view = Utils.findRequiredView(source, R.id.bt_save_nickname, "field 'btSaveNickname' and method 'onViewClicked'");
        target.btSaveNickname = Utils.castView(view, R.id.bt_save_nickname, "field 'btSaveNickname'", Button.class);
        saveView = view;
        // Each button gets its own listener, but the debounce state is shared: after a tap on any
        // debounced view, further taps are ignored until the main thread runs again, so a fast
        // double tap on save or logout is handled once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_modify_password, "field 'btModifyPassword' and method 'onViewClicked'");
        target.btModifyPassword = Utils.castView(view, R.id.bt_modify_password, "field 'btModifyPassword'", Button.class);
        modifyPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_logout, "field 'btLogout' and method 'onViewClicked'");
        target.btLogout = Utils.castView(view, R.id.bt_logout, "field 'btLogout'", Button.class);
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        MeSettingActivity target = this.target;
        // Clearing this.target before the fields makes the binding one-shot, because the check
        // above then throws on any later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAccount = null;
        target.llNickname = null;
        target.etNickname = null;
        target.btSaveNickname = null;
        target.btModifyPassword = null;
        target.btLogout = null;

        saveView.setOnClickListener(null);
        saveView = null;
        modifyPasswordView.setOnClickListener(null);
        modifyPasswordView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
    }
}
