/*
 * Binds six view fields of AccountSignUpActivity from a root view and sends clicks on the sign-up
 * button, the mode text and the background layout to its single onViewClicked handler. The
 * constructor must run before the activity uses the fields. unbind reverses every step and may run
 * only once.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;
import com.thomson.athomesecurity.R;

public class AccountSignUpActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; the check at the start of unbind relies on this.
     */
    private AccountSignUpActivity target;

    /**
     * The clicked views are kept here so their listeners can be detached in unbind, even after the
     * activity's fields are cleared.
     */
    private View viewBtSignUp;
    private View viewTvMode;
    private View viewClBackground;

    public AccountSignUpActivity_ViewBinding(final AccountSignUpActivity target, View source) {
        this.target = target;

        // Required lookups throw with the quoted field description when the id is missing or the
        // view has another type.
        target.cevAccount = Utils.findRequiredViewAsType(source, R.id.cev_account, "field 'cevAccount'", MyCheckEditView.class);
        target.cevPassword = Utils.findRequiredViewAsType(source, R.id.cev_password, "field 'cevPassword'", MyCheckEditView.class);
        target.cevConfirmPassword = Utils.findRequiredViewAsType(source, R.id.cev_confirm_password, "field 'cevConfirmPassword'", MyCheckEditView.class);
        View view;
        // The view is found once as a plain View, then serves both as the cast field and as the
        // listener owner.
        view = Utils.findRequiredView(source, R.id.bt_sign_up, "field 'btSignUp' and method 'onViewClicked'");
        target.btSignUp = Utils.castView(view, R.id.bt_sign_up, "field 'btSignUp'", Button.class);
        viewBtSignUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_mode, "field 'tvMode' and method 'onViewClicked'");
        target.tvMode = Utils.castView(view, R.id.tv_mode, "field 'tvMode'", TextView.class);
        viewTvMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tb_main, "field 'tbMain'", MyTitleBackground.class);
        // The background gets only a click listener and no activity field, so unbind clears
        // nothing for it except the listener.
        view = Utils.findRequiredView(source, R.id.cl_background, "method 'onViewClicked'");
        viewClBackground = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AccountSignUpActivity target = this.target;
        // A repeated unbind throws because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cevAccount = null;
        target.cevPassword = null;
        target.cevConfirmPassword = null;
        target.btSignUp = null;
        target.tvMode = null;
        target.tbMain = null;

        // Detaching the listeners stops taps from reaching the activity after unbinding.
        viewBtSignUp.setOnClickListener(null);
        viewBtSignUp = null;
        viewTvMode.setOnClickListener(null);
        viewTvMode = null;
        viewClBackground.setOnClickListener(null);
        viewClBackground = null;
    }
}
