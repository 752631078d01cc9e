/*
 * Verification step after sign-up. It shows where the code went, counts down before a resend is
 * allowed, and enables submitting only when the terms box is ticked and a code is entered.
 * initState creates the 60-second timer that initListeners and onLogout use, so it must run first.
 * loadAccountInfo closes the screen when there is no accountInfo. Otherwise it builds the hint,
 * starts the countdown through onLogout and asks the presenter to persist the info. Submitting
 * passes the code to deleteAccountById, and onAccountReset opens the result screen.
 */
package com.taltalia.qvfun.account.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.CountdownTimer;
import app.util.SpanTextUtils;
import account.contract.AccountStatusContract;
import account.contract.AccountUpdateContract;
import account.impl.AccountRefreshPresenterImpl;
import app.account.presenter.ResetPasswordPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.account.common.BaseSignActivity;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.common.WebLinks;
import com.taltalia.qvfun.publico.widget.MyVerifyEditText;
import com.thomson.athomesecurity.R;

public class AccountSignUpVerifyActivity extends BaseSignActivity<AccountUpdateContract> implements AccountStatusContract {
    @BindView(R.id.cl_background)
    ConstraintLayout clBackground;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.et_code)
    MyVerifyEditText etCode;
    @BindView(R.id.bt_send)
    Button btSend;
    @BindView(R.id.tv_policy)
    TextView tvPolicy;
    @BindView(R.id.cb_policy)
    CheckBox cbPolicy;
    @BindView(R.id.bt_sign_up)
    Button btSignUp;

    /**
     * Mirrors the checkbox state; it starts false, so the button begins disabled.
     */
    private boolean policyChecked;
    /**
     * Latest code from the input listener; it stays null until the first report.
     */
    private String verifyCode;
    private CountdownTimer countDownTimer;

    private void updateSubmitButton() {
        // Both conditions must hold; for example, code "1234" entered with the box unticked gives
        // false.
        boolean enabled = policyChecked && !TextUtils.isEmpty(verifyCode);
        btSignUp.setEnabled(enabled);
    }

    @Override
    public void loadAccountInfo() {
        super.loadAccountInfo();

        // Without account info there is nothing to verify, so the screen closes before any
        // presenter call.
        if (accountInfo == null) {
            finish();
            return;
        }

        // Type 0 selects the email hint and any other value the phone hint; the chosen string must
        // take the account as its format argument.
        String infoText = getString(accountInfo.getType() == 0 ? R.string.key_verify_code_email_hint : R.string.key_verify_code_phone_hint);
        infoText = String.format(infoText, accountInfo.getAccount());
        // The account part of the hint gets the link colour and no click handler.
        SpanTextUtils.SpanItem spanItem = new SpanTextUtils.SpanItem(accountInfo.getAccount(), false, R.color.link,null);
        SpanTextUtils.setClickableText(tvHint, infoText, spanItem);

        // Reuses onLogout to disable resend and start the countdown as soon as the screen has its
        // info.
        onLogout();
        getPresenter().persistAccountInfo(accountInfo);
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        setTransparentTitleBarDefault();
        countDownTimer = new CountdownTimer();
        // Countdown length in seconds; the tick listener shows each remaining value on the send
        // button.
        countDownTimer.setStartSeconds(60);
        // Runs before any listener reports, so the button starts disabled from the false/null
        // initial state.
        updateSubmitButton();
    }

    @Override
    public void onLogout() {
        btSend.setEnabled(false);
        countDownTimer.start();
    }

    @Override
    public void onSessionExpired() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Guarded because the timer exists only once initState has run.
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer.release();
        }
        super.onDestroy();
    }

    @OnClick({R.id.bt_send, R.id.bt_sign_up, R.id.cl_background})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_send:
                // The resend tap only calls resetAccount; the button is disabled and the countdown
                // restarted only when onLogout is called.
                getPresenter().resetAccount();
                break;
            case R.id.bt_sign_up:
                // Checked again at tap time, although the button is normally disabled while no
                // code is entered.
                if (TextUtils.isEmpty(verifyCode)) {
                    showToastRes(R.string.key_input_empty);
                } else {
                    getPresenter().deleteAccountById(verifyCode);
                }
                break;
            case R.id.cl_background:
                hideKeyboard();
                break;
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        countDownTimer.setListener(new CountdownTimer.TickListener() {
            @Override
            public void onTick(int time) {
                // Each tick replaces the label with the remaining count; onComplete restores the
                // retry text and re-enables sending.
                btSend.setText(String.valueOf(time));
            }

            @Override
            public void onComplete() {
                btSend.setEnabled(true);
                btSend.setText(R.string.key_retry);
            }
        });
        // Two clickable spans in the policy text open the terms of service and the privacy policy
        // pages.
        SpanTextUtils.SpanItem terms = new SpanTextUtils.SpanItem(getString(R.string.key_terms), true, R.color.link, (view) ->
                WebLinks.openTermsOfService(activity));
        SpanTextUtils.SpanItem policy = new SpanTextUtils.SpanItem(getString(R.string.key_privacy_policy), true, R.color.link, (view) ->
                WebLinks.openPrivacyPolicy(activity));
        String text = getString(R.string.key_terms_and_policy);
        SpanTextUtils.setClickableText(tvPolicy, text, terms, policy);
        cbPolicy.setOnCheckedChangeListener((buttonView, isChecked) -> {
            policyChecked = isChecked;
            updateSubmitButton();
        });

        etCode.setInputListener((code) -> {
            verifyCode = code;
            updateSubmitButton();
            // The keyboard is hidden as soon as a non-empty code arrives.
            if (!TextUtils.isEmpty(verifyCode)) {
                hideKeyboard();
            }
        });
    }

    @Override
    public void onAccountReset() {
        // Opens the result screen and finishes, so back cannot return to code entry.
        openActivity(AccountSignUpResultActivity.class);
        finish();
    }

    @Override
    public AccountUpdateContract createPresenter() {
        return new ResetPasswordPresenter(new AccountRefreshPresenterImpl(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_sign_up_verify;
    }
}
