/*
 * First step of password recovery: the user enters an account, the send button stays disabled
 * while the field is empty, and a press asks the presenter to look the account up. When the
 * presenter answers through onAccountInfo, the found AccountInfo goes to
 * AccountRetPwdVerifyActivity under intent_account_info and this screen closes.
 */
package com.taltalia.qvfun.account.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import account.contract.AccountDeleteContract;
import account.contract.AccountInfoCallback;
import account.impl.AccountQueryPresenterImpl;
import app.account.presenter.AccountCheckPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.account.common.BaseSignActivity;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.common.InputValidator;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;
import com.thomson.athomesecurity.R;

public class AccountRetPwdActivity
        extends BaseSignActivity<AccountDeleteContract>
        implements AccountInfoCallback {
    @BindView(R.id.cev_account)
    MyCheckEditView cevAccount;
    @BindView(R.id.bt_send_email)
    Button btSendEmail;
    @BindView(R.id.tb_main)
    MyTitleBackground tbMain;

    @OnClick({R.id.cl_background, R.id.bt_send_email})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cl_background:
                hideKeyboard();
                break;
            case R.id.bt_send_email:
                // This empty check backs up the disabled button, showing a toast instead of
                // calling the presenter.
                if (TextUtils.isEmpty(cevAccount.getInputText())) {
                    showToastRes(R.string.key_input_empty);
                } else {
                    getPresenter().deleteAccount(cevAccount.getInputText());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public AccountDeleteContract createPresenter() {
        return new AccountCheckPresenter(new AccountQueryPresenterImpl(), this);
    }

    @Override
    public void initView(Bundle bundle) {
        setTransparentTitleBarDefault();
        // Starts disabled, and requireNonEmpty re-enables it once the field has text.
        btSendEmail.setEnabled(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    public void initListener() {
        initStatusLayout(tbMain);
        InputValidator.applyUsernameFilterToView(cevAccount);
        InputValidator.requireNonEmpty(cevAccount, valid ->
                btSendEmail.setEnabled(valid)
        );
    }

    @Override
    public void initData() {
        // Prefills from the account handed over by BaseSignActivity. Without one, the field starts
        // empty.
        if (accountInfo != null)
            cevAccount.setEditText(accountInfo.getAccount());
    }

    @Override
    public void onAccountInfo(AccountInfo info) {
        // The presenter's info, not the typed text, is what the next screen receives.
        openActivityConfigured(AccountRetPwdVerifyActivity.class, in ->
                in.putExtra("intent_account_info", info)
        );
        finish();
    }
}
