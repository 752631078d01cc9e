/*
 * Loads the page named in the intent into a WebView under a title bar with a back button.
 */
package com.taltalia.qvfun.me.view;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.mvp.BasePresenter2;

import butterknife.BindView;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.thomson.athomesecurity.R;

/**
 * Shows one web page: the address comes in "intent_target_url", the title as a string resource id
 * in "intent_title".
 */
public class WebCommonActivity extends TitlebarBaseActivity {
    @BindView(R.id.wv_content)
    WebView wvContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_common;
    }

    @Override
    public BasePresenter2 createPresenter() {
        // No presenter: the screen has no logic beyond loading the page.
        return null;
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        // Without an intent_title extra, the app name is used as the title.
        setTitleWithBack(getString(getIntent().getIntExtra("intent_title", R.string.app_name)));
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        wvContent.setWebViewClient(new WebViewClient());
        wvContent.loadUrl(getIntent().getStringExtra("intent_target_url"));
    }
}
