/*
 * Binds LoginActivity's widget fields to views looked up in a given root view, and sends clicks
 * from the login, register and lost-password buttons and the background container to the
 * activity's single onClick handler. The constructor does every lookup and listener hookup. unbind
 * undoes it: it nulls the activity's fields and detaches each listener. The four View fields exist
 * only so unbind can reach the clickable views, because the background container has no field on
 * the activity.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;
import com.thomson.athomesecurity.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here marks the bindings as already cleared.
   */
  private LoginActivity target;

  /**
   * Each clickable view is held so unbind can remove its listener later, even where the activity
   * keeps no field for it.
   */
  private View viewLogin;

  private View viewRegister;

  private View viewLossPassword;

  private View viewBackground;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing from the layout; the quoted description
    // names the field in that error.
    target.etUser = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etUser'", MyCheckEditView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPwd'", MyCheckEditView.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btLogin' and method 'onClick'");
    target.btLogin = Utils.castView(view, R.id.bt_next, "field 'btLogin'", Button.class);
    viewLogin = view;
    // The debouncing listener swallows rapid repeat taps, so a double tap on login reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_register, "field 'btRegister' and method 'onClick'");
    target.btRegister = Utils.castView(view, R.id.bt_register, "field 'btRegister'", Button.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_loss_password, "field 'btLossPwd' and method 'onClick'");
    target.btLossPwd = Utils.castView(view, R.id.bt_loss_password, "field 'btLossPwd'", Button.class);
    viewLossPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tb_main, "field 'tbMain'", MyTitleBackground.class);
    // This view is only a click target, with no field on the activity, so viewBackground is the
    // sole reference to it.
    view = Utils.findRequiredView(source, R.id.cl_background, "method 'onClick'");
    viewBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUser = null;
    target.etPwd = null;
    target.btLogin = null;
    target.btRegister = null;
    target.btLossPwd = null;
    target.imageView = null;
    target.tbMain = null;

    // Each listener captures the activity through the final target parameter, so removing it drops
    // that last reference from the views.
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewLossPassword.setOnClickListener(null);
    viewLossPassword = null;
    viewBackground.setOnClickListener(null);
    viewBackground = null;
  }
}
