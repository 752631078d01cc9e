package com.taltalia.qvfun.account.common;

import android.content.Intent;
import android.os.Bundle;

import app.mvp.BasePresenter2;

import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

/**
 * Base for the sign-up and password screens: the account info arrives through the Intent and is
 * passed on to every screen opened from here.
 */
public abstract class BaseSignActivity<P extends BasePresenter2> extends TitlebarBaseActivity<P> {
    protected AccountInfo accountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, because the hooks run there already read it.
        accountInfo = getIntent().getParcelableExtra("intent_account_info");

        super.onCreate(savedInstanceState);
    }

    @Override
    protected Intent createIntent(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        // Every screen opened through createIntent carries the same account info on, so the chain
        // keeps it to the end.
        intent.putExtra("intent_account_info", accountInfo);
        return intent;
    }

    /**
     * Returns to the login screen already in the back stack, closing the screens above it.
     */
    protected void backToLogin(IntentConfigurer configurer) {
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP closes the screens above the login screen; SINGLE_TOP hands it this Intent
        // instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The configurer adds its extras before the start and must not be null.
        configurer.configure(intent);
        startActivity(intent);
        // This screen closes too, even when it sits below the login screen.
        finish();
    }
}
