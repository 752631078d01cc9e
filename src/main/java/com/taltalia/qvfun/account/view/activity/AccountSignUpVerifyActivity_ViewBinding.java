/*
 * Binds eight view fields of AccountSignUpVerifyActivity from a root view and routes clicks on the
 * send button, the sign-up button and the background layout to its onViewClicked. unbind nulls the
 * fields, detaches all three listeners and refuses a second call.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.widget.MyVerifyEditText;
import com.thomson.athomesecurity.R;

public class AccountSignUpVerifyActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here means the bindings are gone.
     */
    private AccountSignUpVerifyActivity target;

    /**
     * Separate references to the clicked views, so the listeners can still be removed after the
     * activity's fields are cleared.
     */
    private View viewBtSend;
    private View viewBtSignUp;
    private View viewClBackground;

    public AccountSignUpVerifyActivity_ViewBinding(final AccountSignUpVerifyActivity target, View source) {
        this.target = target;

        // Each required lookup throws with the quoted description if the id is missing or its view
        // has another type.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", MyVerifyEditText.class);
        View view;
        // The view is fetched once and reused both for the typed field and for the click listener.
        view = Utils.findRequiredView(source, R.id.bt_send, "field 'btSend' and method 'onViewClicked'");
        target.btSend = Utils.castView(view, R.id.bt_send, "field 'btSend'", Button.class);
        viewBtSend = view;
        // One onViewClicked handles all three views and tells them apart by view id; debouncing
        // suppresses rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.cbPolicy = Utils.findRequiredViewAsType(source, R.id.cb_policy, "field 'cbPolicy'", CheckBox.class);
        target.tvPolicy = Utils.findRequiredViewAsType(source, R.id.tv_policy, "field 'tvPolicy'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_sign_up, "field 'btSignUp' and method 'onViewClicked'");
        target.btSignUp = Utils.castView(view, R.id.bt_sign_up, "field 'btSignUp'", Button.class);
        viewBtSignUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The background layout is both a field and a click target, so a tap outside the inputs
        // reaches onViewClicked, which hides the keyboard.
        view = Utils.findRequiredView(source, R.id.cl_background, "field 'clBackground' and method 'onViewClicked'");
        target.clBackground = Utils.castView(view, R.id.cl_background, "field 'clBackground'", ConstraintLayout.class);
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
        AccountSignUpVerifyActivity target = this.target;
        // A second unbind throws because target was already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvHint = null;
        target.etCode = null;
        target.btSend = null;
        target.cbPolicy = null;
        target.tvPolicy = null;
        target.btSignUp = null;
        target.clBackground = null;

        // Detaching the listeners keeps clicks on these views from calling into the activity after
        // unbinding.
        viewBtSend.setOnClickListener(null);
        viewBtSend = null;
        viewBtSignUp.setOnClickListener(null);
        viewBtSignUp = null;
        viewClBackground.setOnClickListener(null);
        viewClBackground = null;
    }
}
