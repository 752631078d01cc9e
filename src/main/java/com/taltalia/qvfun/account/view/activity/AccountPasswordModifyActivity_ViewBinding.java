/*
 * Butterknife binding for AccountPasswordModifyActivity: it assigns the three password fields and
 * the confirm button to the activity. It sends clicks on the confirm button and on the
 * ll_background layout to onClick through debouncing listeners.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.view.MyPasswordEditView;
import com.thomson.athomesecurity.R;

public class AccountPasswordModifyActivity_ViewBinding implements Unbinder {
  private AccountPasswordModifyActivity target;

  private View viewBtConfirm;

  private View viewLlBackground;

  public AccountPasswordModifyActivity_ViewBinding(final AccountPasswordModifyActivity target,
      View source) {
    this.target = target;

    View view;
    target.etCurrent = Utils.findRequiredViewAsType(source, R.id.et_current, "field 'etCurrent'", MyPasswordEditView.class);
    target.etNew = Utils.findRequiredViewAsType(source, R.id.et_new, "field 'etNew'", MyPasswordEditView.class);
    target.etConfirm = Utils.findRequiredViewAsType(source, R.id.et_confirm, "field 'etConfirm'", MyPasswordEditView.class);
    // The confirm button is both a field and a click target, so the same view is cast, kept for
    // unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onClick'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    viewBtConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The background gets no activity field, only a click handler that hides the keyboard.
    view = Utils.findRequiredView(source, R.id.ll_background, "method 'onClick'");
    viewLlBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountPasswordModifyActivity target = this.target;
    // A second unbind throws. The first one nulls the four fields and detaches both listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCurrent = null;
    target.etNew = null;
    target.etConfirm = null;
    target.btConfirm = null;

    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
    viewLlBackground.setOnClickListener(null);
    viewLlBackground = null;
  }
}
