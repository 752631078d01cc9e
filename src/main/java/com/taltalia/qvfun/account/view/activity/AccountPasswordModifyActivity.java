/*
 * Screen for changing the password: it collects the current password and a new one typed twice,
 * enables confirm only when both validators pass, and hands the three texts to the presenter. The
 * presenter reports success through logout(), which shows the modify-success toast and closes the
 * screen.
 */
package com.taltalia.qvfun.account.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import account.contract.LogoutContract;
import account.contract.PasswordChangeContract;
import account.impl.LoginPresenterImpl;
import app.account.presenter.ModifyPasswordPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.common.InputValidator;
import com.taltalia.qvfun.publico.view.MyPasswordEditView;
import com.thomson.athomesecurity.R;

public class AccountPasswordModifyActivity
        extends TitlebarBaseActivity<PasswordChangeContract>
        implements LogoutContract {
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.et_confirm)
    MyPasswordEditView etConfirm;
    @BindView(R.id.et_current)
    MyPasswordEditView etCurrent;
    @BindView(R.id.et_new)
    MyPasswordEditView etNew;

    /**
     * Each flag is set only by its InputValidator callback. Both start false, so confirm stays
     * disabled until both callbacks report valid.
     */
    private boolean newValid;
    private boolean currentValid;

    @OnClick({R.id.ll_background, R.id.bt_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_background:
                hideKeyboard();
                break;
            case R.id.bt_confirm:
                // The button gating is the only check on this side, and the presenter receives all
                // three texts as typed.
                getPresenter().changePassword(etCurrent.getInputText(), etNew.getInputText(), etConfirm.getInputText());
                break;
            default:
                break;
        }
    }

    @Override
    public PasswordChangeContract createPresenter() {
        return new ModifyPasswordPresenter(new LoginPresenterImpl(), this);
    }

    @Override
    public void initView(Bundle bundle) {
        setTitleWithBack(getString(R.string.key_change_password));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_password_modify;
    }

    @Override
    public void initListener() {
        InputValidator.watchPasswordConfirm(etNew, etConfirm, valid -> {
            newValid = valid;
            updateConfirmButton();
        });

        InputValidator.requireInputWithCallback(etCurrent, R.string.key_input_empty, valid -> {
            currentValid = valid;
            updateConfirmButton();
        });
    }

    @Override
    public void initData() {
        // Applies the initial false flags so the button is disabled before any input.
        updateConfirmButton();
    }

    private void updateConfirmButton() {
        btConfirm.setEnabled(newValid && currentValid);
    }

    /**
     * Reached through LogoutContract when the change succeeds. It shows a success toast, not a
     * logout message.
     */
    @Override
    public void logout() {
        showToastRes(R.string.key_modify_success);
        finish();
    }
}
