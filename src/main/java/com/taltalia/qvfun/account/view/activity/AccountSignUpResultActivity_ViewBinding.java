/*
 * Binds the hint text of AccountSignUpResultActivity and forwards OK-button clicks to its
 * no-argument onViewClicked. unbind clears the field and the listener, and throws if it is called
 * a second time.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.thomson.athomesecurity.R;

public class AccountSignUpResultActivity_ViewBinding implements Unbinder {
    private AccountSignUpResultActivity target;

    /**
     * Kept so unbind can detach the listener, since the activity holds no field for this button.
     */
    private View viewBtOk;

    public AccountSignUpResultActivity_ViewBinding(final AccountSignUpResultActivity target, View source) {
        this.target = target;

        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        View view;
        // The OK button is looked up only to attach its click listener; the quoted text appears in
        // the failure if it is missing.
        view = Utils.findRequiredView(source, R.id.bt_ok, "method 'onViewClicked'");
        viewBtOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        AccountSignUpResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHint = null;

        viewBtOk.setOnClickListener(null);
        viewBtOk = null;
    }
}
