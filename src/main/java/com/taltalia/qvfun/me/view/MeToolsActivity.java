/*
 * Opens the feedback screen or the developer settings from two option rows, with taps arriving
 * through onViewClicked as wired by MeToolsActivity_ViewBinding.
 */
package com.taltalia.qvfun.me.view;

import android.os.Bundle;
import android.view.View;

import app.gallery.contract.CommonView;
import app.gallery.contract.MarkerView;
import app.media.EmptyMediaHost;
import app.presenter.DefaultPresenter;

import butterknife.OnClick;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.thomson.athomesecurity.R;

/**
 * Tools of the Me tab: the feedback mail and the developer settings.
 */
public class MeToolsActivity extends TitlebarBaseActivity<MarkerView> implements CommonView {

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_tools;
    }

    @Override
    public MarkerView createPresenter() {
        return new DefaultPresenter(new EmptyMediaHost(), this);
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.me_tools));
    }

    @OnClick({R.id.ov_feedback, R.id.ov_developer_settings})
    public void onViewClicked(View view) {
        // Only the two bound ids reach here; any other id falls to the empty default and does
        // nothing.
        switch (view.getId()) {
            case R.id.ov_feedback:
                openActivity(FeedbackActivity.class);
                break;
            case R.id.ov_developer_settings:
                openActivity(DeveloperSettingsActivity.class);
                break;
            default:
        }
    }
}
