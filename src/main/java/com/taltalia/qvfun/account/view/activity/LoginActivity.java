/*
 * Login screen that takes a username and password, validates both locally and passes them to the
 * presenter's updateCredentials. It also links to sign-up and password recovery. loadAccountInfo
 * checks for a forced app update and asks the presenter to clear credentials, and onNewIntent
 * clears them again. initState disables the inputs and re-enables them once a posted runnable
 * runs. onDestroy2 opens the main tab screen with "intent_login" set and finishes this one.
 */
package com.taltalia.qvfun.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import account.contract.AppCredentialUpdateContract;
import account.contract.AppSessionContract;
import account.impl.AppCredentialPresenterImpl;
import app.account.presenter.PasswordEntryPresenter;
import password.watcher.PasswordMaskWatcher;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.common.InputValidator;
import com.taltalia.qvfun.publico.version.AppVersionManager;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;
import com.thomson.athomesecurity.R;

public class LoginActivity extends TitlebarBaseActivity<AppCredentialUpdateContract> implements AppSessionContract {

    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.et_account)
    MyCheckEditView etUser;
    @BindView(R.id.et_password)
    MyCheckEditView etPwd;
    @BindView(R.id.bt_next)
    Button btLogin;
    @BindView(R.id.bt_register)
    Button btRegister;
    @BindView(R.id.bt_loss_password)
    Button btLossPwd;
    @BindView(R.id.tb_main)
    MyTitleBackground tbMain;

    /**
     * Created on the first onResume2 and attached to the password field.
     */
    private PasswordMaskWatcher loginHelper;

    @OnClick({R.id.bt_loss_password, R.id.bt_next, R.id.bt_register, R.id.cl_background})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                submitLogin();
                break;

            case R.id.bt_register:
                startActivity(new Intent(this, AccountSignUpActivity.class));
                break;

            case R.id.bt_loss_password:
                startActivity(new Intent(this, AccountRetPwdActivity.class));
                break;

            case R.id.cl_background:
                hideKeyboard();
                break;
        }
    }

    /**
     * The username is checked before the password; the first failed check stops the submit before
     * the presenter is called.
     */
    private void submitLogin() {
        String username = etUser.getInputText();
        String password = etPwd.getInputText();

        if (!InputValidator.validateUsername(etUser, username)) {
            return;
        }

        if (!InputValidator.validatePassword(etPwd, password)) {
            return;
        }
        getPresenter().updateCredentials(username, password);
    }

    @Override
    public void onResume2() {
        // The null check keeps a single watcher across repeated resumes instead of adding another
        // each time.
        if (loginHelper == null) {
            loginHelper = new PasswordMaskWatcher(etPwd.getEtInput());
            etPwd.getEtInput().addTextChangedListener(loginHelper);
        }

    }

    @Override
    public void onDestroy2() {
        // 跳转到 MainTabActivity，并传递 intent_login 参数
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.putExtra("intent_login", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to the running screen clears credentials again, just as loadAccountInfo
        // does.
        getPresenter().clearCredentials();
    }

    @Override
    public void loadAccountInfo() {
        // Only a forced update is shown here: the dialog cannot be dismissed; confirming opens the
        // upgrade and then exits the process.
        AppVersionManager.getInstance().checkNewVersion((force, version, content, url) -> {
            // Non-forced updates are ignored here.
            if (!force) return;
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setTitle(R.string.key_update_remind_title);
            dialog.setMessage(getString(R.string.key_update_remind_content));
            dialog.setConfirmButton(R.string.key_confirm, () -> {
                dialog.dismiss();
                AppVersionManager.getInstance().upgradeWithPlay(activity);
                // The process ends right after the upgrade is started.
                System.exit(0);
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        });
        getPresenter().clearCredentials();
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        setTransparentTitleBar(false);
        // Both fields start disabled; the posted runnable enables them after the current message
        // is handled, and its null check covers views that were unbound before it runs.
        etUser.setEnabled(false);
        etPwd.setEnabled(false);
        etUser.post(()->{
            if (etUser == null) return;
            etUser.setEnabled(true);
            etPwd.setEnabled(true);
        });

        InputValidator.applyUsernameFilterToView(etUser);
        InputValidator.requireInput(etUser, R.string.key_username_cannot_empty);
        // The password charset filter goes on the inner EditText, while the username filter is
        // applied to the whole view.
        InputValidator.applyCharsetFilter(etPwd.getEtInput(), false, 16);
        InputValidator.requireInput(etPwd, R.string.key_password_cannot_empty);
    }

    @Override
    public void showSavedPassword() {
        // Shows a fixed row of mask characters, not the stored password text.
        etPwd.setEditText("●●●●●●●●●●●●●●●");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initListeners() {
        initStatusLayout(tbMain);
    }

    @Override
    public void showMessage(String message) {
        // Writes the message into the username field, replacing whatever was typed.
        etUser.setEditText(message);
    }

    @Override
    public PasswordEntryPresenter createPresenter() {
        return new PasswordEntryPresenter(new AppCredentialPresenterImpl(), this);
    }
}
