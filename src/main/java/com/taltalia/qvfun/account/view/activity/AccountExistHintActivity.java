/*
 * Tells the user that the account being signed up already exists and offers two ways on: reset the
 * password, or return to sign-up with another email or phone. initData reads accountInfo from
 * BaseSignActivity and closes the screen when it is absent.
 */
package com.taltalia.qvfun.account.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.mvp.BasePresenter2;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.account.common.BaseSignActivity;
import com.thomson.athomesecurity.R;

public class AccountExistHintActivity extends BaseSignActivity {
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.bt_change)
    Button btChange;

    @OnClick({R.id.bt_reset_password, R.id.bt_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_reset_password:
                openActivity(AccountRetPwdActivity.class);
                // Each button finishes this screen, so going back skips the hint.
                finish();
                break;
            case R.id.bt_change:
                openActivity(AccountSignUpActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public BasePresenter2 createPresenter() {
        // No presenter is created, since the screen only shows text and navigates.
        return null;
    }

    @Override
    public void initView(Bundle bundle) {
        setTransparentTitleBar(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_exist_hint;
    }

    @Override
    public void initData() {
        super.initData();
        // Type 1 selects the phone wording, and every other type, including 0, selects the email
        // wording.
        if (accountInfo == null)
            finish();
        else if (accountInfo.getType() != 1) {
            tvHint.setText(R.string.key_account_sign_up_email_exist_hint);
            btChange.setText(R.string.key_change_email);
        } else {
            tvHint.setText(R.string.key_account_sign_up_phone_exist_hint);
            btChange.setText(R.string.key_change_phone);
        }
    }
}
