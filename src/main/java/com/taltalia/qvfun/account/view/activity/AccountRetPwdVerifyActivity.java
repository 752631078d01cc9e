/*
 * Second step of password recovery: shows the email or phone the code went to, runs a 60-second
 * resend countdown, and takes the code and a new password typed twice. Confirm is enabled only
 * when the code is non-empty and the password pair passes InputValidator. The presenter drives the
 * flow through AccountSettingsContract. onLoginSuccess disables send and starts the countdown,
 * onLoginFailed closes the screen, onStatusChanged shows a toast, and onTimeout reports success
 * and returns to login.
 */
package com.taltalia.qvfun.account.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.CountdownTimer;
import app.util.SpanTextUtils;
import account.contract.AccountSaveContract;
import account.contract.AccountSettingsContract;
import account.impl.AccountEditPresenterImpl;
import app.account.presenter.VerifyCodePresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.account.common.BaseSignActivity;
import com.taltalia.qvfun.publico.common.InputValidator;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.thomson.athomesecurity.R;

public class AccountRetPwdVerifyActivity
        extends BaseSignActivity<AccountSaveContract>
        implements AccountSettingsContract {
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.cev_code)
    MyCheckEditView cevCode;
    @BindView(R.id.cev_password)
    MyCheckEditView cevPassword;
    @BindView(R.id.cev_confirm_password)
    MyCheckEditView cevConfirmPassword;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.bt_send)
    Button btSend;
    /**
     * initListener dereferences this, so initView must have created it by then. onDestroy stops
     * and releases it.
     */
    private CountdownTimer countdown;
    private boolean codeValid = false, passwordValid = false;

    @Override
    public AccountSaveContract createPresenter() {
        return new VerifyCodePresenter(new AccountEditPresenterImpl(), this);
    }

    @Override
    public void initView(Bundle bundle) {
        setTransparentTitleBarDefault();

        countdown = new CountdownTimer();
        countdown.setStartSeconds(60);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_ret_pwd_verify;
    }

    @Override
    public void initListener() {
        super.initListener();
        countdown.setListener(new CountdownTimer.TickListener() {
            @Override
            public void onTick(int remaining) {
                // Each tick shows the seconds left on the disabled send button, for example 60,
                // 59, 58 and so on.
                btSend.setText(String.valueOf(remaining));
            }

            @Override
            public void onComplete() {
                // At zero the button is re-enabled and relabeled so a new code can be requested.
                btSend.setEnabled(true);
                btSend.setText(R.string.key_retry);
            }
        });
        InputValidator.watchPasswordConfirm(cevPassword, cevConfirmPassword, valid -> {
            passwordValid = valid;
            updateConfirmButton();
        });

        InputValidator.requireNonEmpty(cevCode, valid -> {
            codeValid = valid;
            updateConfirmButton();
        });

        // Any edit to the code clears the error text on the field.
        cevCode.setOnInputChangeListener(s -> cevCode.setErrorText(""));
    }

    @Override
    public void initData() {
        super.initData();
        if (accountInfo == null) {
            finish();
        } else {

            // Type 0 selects the email reset hint; any other type selects the phone hint.
            int res = R.string.key_verify_code_email_reset_hint;
            if (accountInfo.getType() != 0)
                res = R.string.key_verify_code_phone_reset_hint;
            String text = getString(res);
            SpanTextUtils.SpanItem spanItem = new SpanTextUtils.SpanItem(accountInfo.getAccount(), false, R.color.link, null);
            SpanTextUtils.setFormattedClickableText(tvHint, text, spanItem);

            // Calling onLoginSuccess directly disables send and starts the countdown as soon as
            // the screen opens.
            onLoginSuccess();
            updateConfirmButton();
            // The account goes to the presenter after the UI is set up, and its answers arrive
            // through the contract callbacks.
            getPresenter().saveAccountInfo(accountInfo);
        }
    }

    @OnClick({R.id.bt_send, R.id.bt_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_send:
                // A resend press goes through clearSession, and the countdown restarts only if the
                // presenter calls onLoginSuccess.
                getPresenter().clearSession();
                break;
            case R.id.bt_confirm:
                // This empty-code check backs up the gated button, and it reports through
                // onStatusChanged as a toast.
                if (TextUtils.isEmpty(cevCode.getInputText())) {
                    onStatusChanged(R.string.key_verify_password_cannot_empty);
                } else {
                    getPresenter().changeCredentials(cevCode.getInputText(), cevPassword.getInputText());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTimeout() {
        showToastRes(R.string.key_add_device_reset_success);
        backToLogin(in -> in.putExtra("intent_login", true));
    }

    @Override
    public void onLoginSuccess() {
        btSend.setEnabled(false);
        countdown.start();
    }

    @Override
    public void onLoginFailed() {
        finish();
    }

    @Override
    public void onStatusChanged(int statusCode) {
        showToastRes(statusCode);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initView ran.
        if (countdown != null) {
            countdown.stop();
            countdown.release();
        }
        super.onDestroy();
    }

    private void updateConfirmButton() {
        btConfirm.setEnabled(codeValid && passwordValid);
    }
}
