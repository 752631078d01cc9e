/*
 * Wires an AccountRetPwdVerifyActivity's fields to views found under a root view and sends clicks
 * on the send and confirm buttons to its onViewClicked. The constructor fills the fields and
 * installs the listeners. unbind undoes both and may run only once, after construction.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.thomson.athomesecurity.R;

public class AccountRetPwdVerifyActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null value here marks the bindings as already cleared.
     */
    private AccountRetPwdVerifyActivity target;

    /**
     * Separate references to the clicked views, so unbind can detach their listeners after the
     * activity's own fields are nulled.
     */
    private View viewBtSend;
    private View viewBtConfirm;

    public AccountRetPwdVerifyActivity_ViewBinding(final AccountRetPwdVerifyActivity target, View source) {
        this.target = target;

        // Each required lookup throws with the quoted description if the id is missing or the view
        // has another type, so the root view must contain every bound id.
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.cevCode = Utils.findRequiredViewAsType(source, R.id.cev_code, "field 'cevCode'", MyCheckEditView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.bt_send, "field 'btSend' and method 'onViewClicked'");
        target.btSend = Utils.castView(view, R.id.bt_send, "field 'btSend'", Button.class);
        viewBtSend = view;
        // Both buttons share the one onViewClicked handler, which tells them apart by the view
        // passed in; the debouncing listener suppresses rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.cevPassword = Utils.findRequiredViewAsType(source, R.id.cev_password, "field 'cevPassword'", MyCheckEditView.class);
        target.cevConfirmPassword = Utils.findRequiredViewAsType(source, R.id.cev_confirm_password, "field 'cevConfirmPassword'", MyCheckEditView.class);
        view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onViewClicked'");
        target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
        viewBtConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AccountRetPwdVerifyActivity target = this.target;
        // A second unbind throws instead of passing silently, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHint = null;
        target.cevCode = null;
        target.btSend = null;
        target.cevPassword = null;
        target.cevConfirmPassword = null;
        target.btConfirm = null;

        // Removing the listeners stops these views from calling back into the activity once it is
        // unbound.
        viewBtSend.setOnClickListener(null);
        viewBtSend = null;
        viewBtConfirm.setOnClickListener(null);
        viewBtConfirm = null;
    }
}
