/*
 * Butterknife binding for AccountExistHintActivity: the constructor finds the hint text and both
 * buttons in the inflated layout and stores them on the activity. It also sends clicks on either
 * button to onViewClicked through debouncing listeners. unbind clears those fields and listeners
 * so the activity's views are no longer held here.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.thomson.athomesecurity.R;

public class AccountExistHintActivity_ViewBinding implements Unbinder {
  private AccountExistHintActivity target;

  private View viewBtChange;

  private View viewBtResetPassword;

  public AccountExistHintActivity_ViewBinding(final AccountExistHintActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing, so the layout must contain tv_hint,
    // bt_change and bt_reset_password.
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_change, "field 'btChange' and method 'onViewClicked'");
    target.btChange = Utils.castView(view, R.id.bt_change, "field 'btChange'", Button.class);
    viewBtChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_reset_password, "method 'onViewClicked'");
    viewBtResetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountExistHintActivity target = this.target;
    // unbind is one-shot, and a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.btChange = null;

    viewBtChange.setOnClickListener(null);
    viewBtChange = null;
    viewBtResetPassword.setOnClickListener(null);
    viewBtResetPassword = null;
  }
}
