/*
 * Butterknife binding for AccountRetPwdActivity: it stores the account field, send button and
 * title background on the activity. It sends clicks on the send button and on the cl_background
 * layout to onViewClicked through debouncing listeners.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;
import com.thomson.athomesecurity.R;

public class AccountRetPwdActivity_ViewBinding implements Unbinder {
  private AccountRetPwdActivity target;

  private View viewBtSendEmail;

  private View viewClBackground;

  public AccountRetPwdActivity_ViewBinding(final AccountRetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.cevAccount = Utils.findRequiredViewAsType(source, R.id.cev_account, "field 'cevAccount'", MyCheckEditView.class);
    view = Utils.findRequiredView(source, R.id.bt_send_email, "field 'btSendEmail' and method 'onViewClicked'");
    target.btSendEmail = Utils.castView(view, R.id.bt_send_email, "field 'btSendEmail'", Button.class);
    viewBtSendEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tbMain is bound only as a field, for initStatusLayout to use.
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tb_main, "field 'tbMain'", MyTitleBackground.class);
    // cl_background gets no field, only a click handler that hides the keyboard.
    view = Utils.findRequiredView(source, R.id.cl_background, "method 'onViewClicked'");
    viewClBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountRetPwdActivity target = this.target;
    // A second unbind throws. The first one nulls the three fields and detaches both listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cevAccount = null;
    target.btSendEmail = null;
    target.tbMain = null;

    viewBtSendEmail.setOnClickListener(null);
    viewBtSendEmail = null;
    viewClBackground.setOnClickListener(null);
    viewClBackground = null;
  }
}
