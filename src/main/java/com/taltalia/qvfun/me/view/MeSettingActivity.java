package com.taltalia.qvfun.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.gallery.contract.SettingsView;
import app.gallery.contract.UserView;
import app.media.DeviceCleaner;
import app.presenter.AccountPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.account.view.activity.AccountPasswordModifyActivity;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.common.UserSession;
import com.thomson.athomesecurity.R;

/**
 * Account screen of the Me tab: the account name, the nickname and log out. In no-login mode the
 * account shows as not logged in and the nickname and password cannot be changed.
 */
public class MeSettingActivity extends TitlebarBaseActivity<UserView> implements SettingsView {
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.ll_nickname)
    LinearLayout llNickname;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.bt_save_nickname)
    Button btSaveNickname;
    @BindView(R.id.bt_modify_password)
    Button btModifyPassword;
    @BindView(R.id.bt_logout)
    Button btLogout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_setting;
    }

    @Override
    public UserView createPresenter() {
        return new AccountPresenter(new DeviceCleaner(), this);
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.me_account));
    }

    @Override
    public void initData() {
        // The screen is filled from the session's current user each time data is loaded.
        getPresenter().showUser(UserSession.getCurrentUser());
    }

    @OnClick({R.id.bt_save_nickname, R.id.bt_modify_password, R.id.bt_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_save_nickname:
                // The nickname is trimmed before it is saved, so " Ann " is saved as "Ann". A
                // blank field is passed on as "".
                getPresenter().showUserName(etNickname.getText().toString().trim());
                break;
            case R.id.bt_modify_password:
                startActivity(new Intent(this, AccountPasswordModifyActivity.class));
                break;
            case R.id.bt_logout:
                getPresenter().logout();
                break;
            // Only the three bound buttons reach this method, so any other id is ignored.
            default:
        }
    }

    /**
     * Logged out: on to the login screen, where one logs in again or signs up.
     */
    @Override
    public void clearSettings() {
        // CLEAR_TOP with SINGLE_TOP reuses a login screen already on the back stack and drops the
        // screens above it, instead of stacking a second login screen.
        openActivityConfigured(LoginActivity.class,
                in -> in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // Finishing keeps Back on the login screen from returning to the account of the user who
        // has logged out.
        finish();
    }

    /** The nickname. */
    @Override
    public void setPassword(String password) {
        etNickname.setText(password);
    }

    /** The account name. */
    @Override
    public void setDeviceName(String name) {
        tvAccount.setText(name);
    }

    /** Whether the nickname and password can be changed (not in no-login mode). */
    @Override
    public void setRecordEnabled(boolean enabled) {
        // GONE rather than INVISIBLE, so the hidden rows take no space and the logout button moves
        // up.
        llNickname.setVisibility(enabled ? View.VISIBLE : View.GONE);
        btModifyPassword.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
