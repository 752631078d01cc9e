/*
 * Calls the presenter's start when state is set up, then logs in during initData. Every login
 * callback calls setMuted(true) on the presenter, whatever code it returns. The presenter moves on
 * through navigateTo, which opens the given screen and closes the splash.
 */
package com.taltalia.qvfun.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.home.presenter.SplashPresenter;
import app.ui.contract.NavigationView;
import app.ui.contract.PlayerView;
import app.ui.impl.AudioViewImpl;

import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.manager.LoginManager;
import com.thomson.athomesecurity.R;

/**
 * Launcher splash: logs in with what is stored and goes on to the main tabs once the login result
 * is in, or after the presenter's timer.
 */
public class LoadingActivity extends BaseActivity<PlayerView> implements NavigationView {

    @Override
    public int getLayoutId() {
        return R.layout.activity_loading;
    }

    @Override
    public PlayerView createPresenter() {
        return new SplashPresenter(new AudioViewImpl(), this);
    }

    @Override
    public void initState(Bundle savedInstance) {
        getPresenter().start();
    }

    @Override
    public void initData() {
        String username = AppInfo.getInstance().getUsername();
        String password = AppInfo.getInstance().getPassword();
        // The stored account is used only when auth mode is off and both username and password are
        // non-empty; in every other case the app logs in anonymously.
        if (!UserSession.isAuthModeOn() && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            LoginManager.getInstance().loginWithAccount(username, password, code -> getPresenter().setMuted(true));
        } else {
            LoginManager.getInstance().loginAnonymously(code -> getPresenter().setMuted(true));
        }
    }

    @Override
    public void navigateTo(Class<?> cls) {
        // Once a first navigateTo has called finish, isFinishing is true, so a later call, from
        // the timer or the login, opens nothing more.
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, cls));
        finish();
    }
}
