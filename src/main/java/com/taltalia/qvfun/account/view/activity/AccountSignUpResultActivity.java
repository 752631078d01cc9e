/*
 * Final sign-up screen. It shows a success message built with the app name and, on back or OK,
 * opens the main tab screen with "intent_login" set true.
 */
package com.taltalia.qvfun.account.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.mvp.BasePresenter2;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.thomson.athomesecurity.R;

public class AccountSignUpResultActivity extends TitlebarBaseActivity {
    @BindView(R.id.tv_hint)
    TextView tvHint;

    @Override
    public void initState(Bundle savedInstanceState) {
        setTransparentTitleBarDefault();
        // The title bar's back arrow is hidden, leaving OK and system back as the only exits.
        titleBar.getLeftImageButton().setVisibility(View.GONE);
        // The success string must take the app name as its format argument.
        String text = String.format(getString(R.string.key_sign_up_success), getString(com.taltalia.p2pv1.R.string.app_name));
        tvHint.setText(text);
    }

    /**
     * Back does not return to the verification step; it takes the same path as OK.
     */
    @Override
    public void onBackPressed() {
        startMainTabWithCallback((intent) -> intent.putExtra("intent_login", true));
    }

    @OnClick(R.id.bt_ok)
    public void onViewClicked() {
        startMainTabWithCallback((intent) -> intent.putExtra("intent_login", true));
    }

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_sign_up_result;
    }
}
