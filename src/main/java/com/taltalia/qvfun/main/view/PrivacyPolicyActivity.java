/*
 * Shows the terms-and-privacy prompt with clickable links and hands the user's choice back to the
 * caller as the result code. The hint text is formatted with the app name, and its terms and
 * privacy phrases open the matching pages. Back presses are ignored, so the screen closes only
 * through one of its two buttons.
 */
package com.taltalia.qvfun.main.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.SpanTextUtils;

import app.mvp.BasePresenter2;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.common.WebLinks;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.thomson.athomesecurity.R;

public class PrivacyPolicyActivity extends TitlebarBaseActivity {

    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.bt_disagree)
    Button btDisagree;
    @BindView(R.id.bt_agree)
    Button btAgree;

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        setTransparentTitleBar(false);
        // 条款与隐私政策文字设置为可点击链接
        SpanTextUtils.SpanItem spanItem1 = new SpanTextUtils.SpanItem(getString(R.string.key_terms), true, R.color.link, view -> WebLinks.openTermsOfService(activity));
        SpanTextUtils.SpanItem spanItem2 = new SpanTextUtils.SpanItem(getString(R.string.key_privacy_policy), true, R.color.link, view -> WebLinks.openPrivacyPolicy(activity));
        String sequence = String.format(getString(R.string.key_terms_and_policy_hint), getString(com.taltalia.p2pv1.R.string.app_name));
        SpanTextUtils.setClickableText(tvHint, sequence, spanItem1, spanItem2);
    }

    @Override
    public BasePresenter2 createPresenter() {
        // This screen runs without a presenter.
        return null;
    }

    /**
     * Left empty so back cannot dismiss the prompt without an answer.
     */
    @Override
    public void onBackPressed() {

    }

    @OnClick({R.id.bt_agree, R.id.bt_disagree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_disagree:
                // Disagreeing returns RESULT_OK, which MainTabActivity handles in its non-zero
                // branch.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.bt_agree:
                // Agreeing returns RESULT_CANCELED (0), the value on which MainTabActivity
                // refreshes, and sets the setAap2 flag before closing.
                setResult(RESULT_CANCELED);
                AppSettings.getInstance().setAap2(true);
                finish();
                break;
        }
    }

}
