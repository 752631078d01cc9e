/*
 * Sign-up screen that collects an account, as email or phone number depending on mode, plus a
 * password entered twice. The sign-up button is enabled only while the account check and the
 * password-match check both pass. Validation callbacks set two flags, and updateSignUpButton
 * combines them. Tapping sign-up hands the inputs to the presenter through switchAccount. The
 * presenter's callbacks then open either the account-exists hint or the verification screen and
 * close this one. initData assigns the account listener first; loadAccountInfo then prefills from
 * accountInfo, installs the watcher for the current mode and reports the mode to the presenter.
 */
package com.taltalia.qvfun.account.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import account.contract.AccountStateCallback;
import account.contract.AccountSwitchContract;
import account.impl.AccountListQueryPresenterImpl;
import app.account.presenter.LoginPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.account.common.BaseSignActivity;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.common.InputValidator;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;
import com.thomson.athomesecurity.R;

public class AccountSignUpActivity extends BaseSignActivity<AccountSwitchContract> implements AccountStateCallback{
    @BindView(R.id.cev_account)
    MyCheckEditView cevAccount;
    @BindView(R.id.cev_password)
    MyCheckEditView cevPassword;
    @BindView(R.id.cev_confirm_password)
    MyCheckEditView cevConfirmPassword;
    @BindView(R.id.bt_sign_up)
    Button btSignUp;
    @BindView(R.id.tv_mode)
    TextView tvMode;
    @BindView(R.id.tb_main)
    MyTitleBackground tbMain;

    // 0: email, 1: phone number
    private int mode = 0;
    /**
     * Holds the last result reported by the account watcher for the current mode.
     */
    private boolean accountValid;
    /**
     * Set by the password/confirm watcher to whether the two entries match.
     */
    private boolean passwordValid;
    private InputValidator.ValidationCallback accountValidListener;

    /**
     * Recomputed after either flag changes; for example, an account that is valid but passwords
     * that differ give false and disable the button.
     */
    private void updateSignUpButton() {
        boolean enabled = accountValid && passwordValid;
        if(enabled) {
            btSignUp.setEnabled(true);
        } else {
            btSignUp.setEnabled(false);
        }
    }

    private void updateMode() {
        // A mode other than 0 or 1 matches no case and leaves the watcher and labels untouched,
        // but the presenter is still told the mode.
        switch (mode) {
            case 0:
                // The watcher reports through accountValidListener, which initData must have
                // assigned before this runs.
                InputValidator.watchEmailInput(cevAccount, accountValidListener);
                cevAccount.setStartIcon(R.drawable.login_icon_email);
                cevAccount.setHint(R.string.key_email);
                tvMode.setText(R.string.key_sign_up_phone);
                break;
            case 1:
                InputValidator.watchPhoneInput(cevAccount, accountValidListener);
                cevAccount.setStartIcon(R.drawable.icon_alarm_dark);
                cevAccount.setHint(R.string.key_phone_number);
                tvMode.setText(R.string.key_sign_up_email);
                break;
        }
        // The presenter hears every mode change, including the initial one made from
        // loadAccountInfo.
        getPresenter().selectMode(mode);
    }

    @Override
    public void loadAccountInfo() {
        // With saved info, the mode comes from its type and both flags are set true here directly,
        // so the button is enabled without waiting for a watcher callback.
        if (accountInfo != null) {
            mode = accountInfo.getType();
            cevAccount.setEditText(accountInfo.getAccount());
            cevPassword.setEditText(accountInfo.getPassword());
            cevConfirmPassword.setEditText(accountInfo.getPassword());
            accountValid = true;
            passwordValid = true;
        }

        // Runs whether or not info exists, so a fresh screen still gets the default email watcher
        // and labels.
        updateMode();
        updateSignUpButton();
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        setTransparentTitleBarDefault();
        hideKeyboard();
        tvMode.setVisibility(View.GONE);  // 隐藏模式切换按钮
    }

    @OnClick({R.id.bt_sign_up, R.id.tv_mode, R.id.cl_background})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_sign_up:
                // Only the account and the first password go to the presenter; the confirm entry
                // serves only the match check.
                getPresenter().switchAccount(cevAccount.getInputText(), cevPassword.getInputText());
                break;
            case R.id.tv_mode:
                // The account text is cleared before the new watcher is installed, so the old
                // entry is not carried into the other mode.
                cevAccount.getEtInput().setText("");
                // Toggles 0 to 1 and 1 to 0; any other value becomes 0.
                mode = mode == 0 ? 1 : 0;
                updateMode();
                break;
            case R.id.cl_background:
                hideKeyboard();
                break;
        }
    }

    @Override
    public void initData() {
        // The data hook runs before loadAccountInfo, so this is assigned before any watcher is
        // installed: updateMode passes this listener to InputValidator.
        accountValidListener = (valid) -> {
            accountValid = valid;
            updateSignUpButton();
        };
        // The username filter is applied once here and stays in place across mode switches.
        InputValidator.applyUsernameFilterToView(cevAccount);
        InputValidator.watchPasswordConfirm(cevPassword, cevConfirmPassword, (same)->{
            passwordValid = same;
            updateSignUpButton();
        });
        initStatusLayout(tbMain);
    }

    @Override
    public void onAccountRemoved(AccountInfo accountInfo) {
        // The account info goes to the hint screen under "intent_account_info" with request code
        // 0, and this screen closes right after.
        openActivityForResultConfigured(AccountExistHintActivity.class, 0,  intent ->
                intent.putExtra("intent_account_info", accountInfo)
        );
        finish();
    }

    @Override
    public AccountSwitchContract createPresenter() {
        return new LoginPresenter(new AccountListQueryPresenterImpl(), this);
    }

    @Override
    public void onAccountAdded(AccountInfo accountInfo) {
        // The new account is passed on under the same extra key, and this screen closes so that
        // back does not return to it.
        openActivityConfigured(AccountSignUpVerifyActivity.class, intent ->
                intent.putExtra("intent_account_info", accountInfo));
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_up;
    }
}
