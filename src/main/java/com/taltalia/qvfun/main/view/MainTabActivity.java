/*
 * Hosts the main screen with three tabs (devices, messages, me) and switches between their
 * fragments by hiding and showing them inside main_content rather than replacing them. initState
 * reuses restored fragments or creates new ones, and bindListeners handles launch routing, the
 * login redirect and the version prompt. Bottom-tab taps, alarm intents and presenter callbacks
 * all go through showTab, which keeps currentTab, currentFragment and the tab highlighting in
 * step. The selected tab is saved across recreation. The privacy policy screen is launched for
 * result with request code 0, and its answer is handled in onActivityResult.
 */
package com.taltalia.qvfun.main.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.base.ViewBoundPresenter;
import app.ui.contract.AccountSettingsView;
import app.ui.contract.MainView;
import app.ui.contract.PresenterCallback;
import app.ui.impl.AccountViewImpl;
import app.home.presenter.MiuiPermissionPresenter;
import app.device.util.ActivityTracker;
import app.util.DebugLog;
import app.util.FragmentBackHandler;
import app.util.KeyguardUtil;
import app.util.WifiHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.base.ErrorHandlingBase;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.manager.AlarmTaskManager;
import com.taltalia.qvfun.publico.manager.ShareCodeManager;
import com.taltalia.qvfun.publico.version.AppVersionManager;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.thomson.athomesecurity.R;

/**
 * Serves as the MainView and PresenterCallback for its MiuiPermissionPresenter, so the presenter
 * drives tab visibility, the privacy screen and the settings dialog through the overrides below.
 */
public class MainTabActivity extends BaseActivity<AccountSettingsView> implements MainView, PresenterCallback {

    @BindView(R.id.main_iv_device)
    TextView tvDevice;
    @BindView(R.id.main_iv_callLog)
    TextView tvDiaInfo;
    @BindView(R.id.main_iv_me)
    TextView tvMe;
    /**
     * Used only in onResume, where it takes input focus while the screen is locked before the
     * clipboard is read.
     */
    @BindView(R.id.et_test)
    EditText etTest;
    /**
     * Selected tab: 1 is devices, 2 is messages, 3 is me. It stays 0 until a tab is shown or
     * restored, and it is saved under "current_fragment".
     */
    private int currentTab;

    private ViewBoundPresenter deviceFragment;
    private ViewBoundPresenter messageFragment;
    private ViewBoundPresenter meFragment;
    /**
     * Fragment last committed to main_content. showTab hides it before showing another fragment.
     */
    private ErrorHandlingBase currentFragment;

    @Override
    public void initState(Bundle savedInstanceState) {
        // Only on recreation: fragments that the FragmentManager restored are looked up by the
        // class-name tag that showTab gave them when adding them.
        if (savedInstanceState != null) {
            // 恢复 Fragment 之前需要先拿到引用，不然即使被销毁，但是 Fragment 内部的引用
            // 在 Activity 中没有拿到
            // 这样就会导致重复创建
            FragmentManager manager = getSupportFragmentManager();
            deviceFragment = (MainDeviceListFragment) manager.findFragmentByTag(MainDeviceListFragment.class.getName());
            messageFragment = (MainMessageListFragment) manager.findFragmentByTag(MainMessageListFragment.class.getName());
            meFragment = (MainMeFragment) manager.findFragmentByTag(MainMeFragment.class.getName());
            currentTab = savedInstanceState.getInt("current_fragment");
        }
        // Any fragment not restored (first launch, or a tab never opened) gets a fresh instance,
        // so all three fields are non-null from here on.
        if (deviceFragment == null) {
            deviceFragment = new MainDeviceListFragment();
        }
        if (messageFragment == null) {
            messageFragment = new MainMessageListFragment();
        }
        if (meFragment == null) {
            meFragment = new MainMeFragment();
        }

        deviceFragment.setView(this);
        messageFragment.setView(this);
        meFragment.setView(this);
        // Points currentFragment at the restored tab's fragment so that the showTab call below
        // hides it. With currentTab 0 it stays null and nothing is hidden.
        switch (currentTab) {
            case 1:
                currentFragment = deviceFragment;
                break;
            case 2:
                currentFragment = messageFragment;
                break;
            case 3:
                currentFragment = meFragment;
                break;
        }
        // Always ends on the device tab, even after a restore. For example, a saved tab 3 hides
        // the me fragment and shows devices.
        showTab(deviceFragment, 1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.info("onActivityResult: " + requestCode + " " + resultCode);
        // Request code 0 is the privacy screen opened by onReset. That screen returns
        // RESULT_CANCELED (0) on agree, so 0 refreshes the UI. Any other result closes every
        // activity unless limited mode is on.
        if (requestCode == 0) {
            if (resultCode == 0) {
                getPresenter().refreshUI();
            } else {
                if (!UserSession.isLimitedMode()) {
                    // The user disagreed; all activities are closed unless
                    // UserSession.isLimitedMode() is true.
                    ActivityTracker.finishAllActivities();
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_tab;
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindListeners() {
        WifiHelper.getInstance().register(this);

        final String toValue = getIntent().getStringExtra("toValue");
        // An "alarm" launch extra opens the messages tab straight away.
        if (!TextUtils.isEmpty(toValue) && "alarm".equals(toValue)) {
            showTab(messageFragment, 2);
        }

        // With auth mode off, a known user and no remote flag, login is opened and the method
        // returns early, so neither the version check nor showSettings runs.
        if (!UserSession.isAuthModeOn() && currentUser() != null && !UserSession.remoteFlag) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        // The callback builds the update prompt. Outside touches never dismiss it, and a forced
        // update also blocks the back key.
        AppVersionManager.getInstance().checkNewVersion((forceUpdate, newVersion, downloadUrl, content) -> {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setTitle(R.string.key_note);
            dialog.setMessage(getString(R.string.key_update_remind_content));
            dialog.setConfirmButton(R.string.key_upgrade, () -> {
                dialog.dismiss();
                AppVersionManager.getInstance().upgradeWithPlay(activity);
                // 强制退出App
                System.exit(0);
            });
            dialog.setCanceledOnTouchOutside(false);
            if (forceUpdate) {
                dialog.setCancelable(false);
            }
            dialog.show();
        });
        getPresenter().showSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a locked screen the EditText takes focus without raising the soft keyboard. The
        // clipboard read is posted so it runs after that focus request, and focus and the keyboard
        // are cleared afterwards.
        if (KeyguardUtil.isScreenLocked()) {
            etTest.setShowSoftInputOnFocus(false);
            etTest.requestFocus();
            etTest.post(() -> {
                ShareCodeManager.getInstance().handleClipboardShareCode(activity);
                etTest.clearFocus();
                hideKeyboard();
            });
        } else {
            ShareCodeManager.getInstance().handleClipboardShareCode(activity);
        }
        // Runs on every resume, after the clipboard check.
        AlarmTaskManager.getInstance().checkAcceptTask();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A login status change makes all three fragments reload through onHide.
        if (intent.getBooleanExtra("intent_login_status_change", false)) {
            onHide();
        }

        final String toValue = intent.getStringExtra("toValue");
        // The alarm extra wins over the login extra. An intent with neither leaves the current tab
        // as it is.
        if (!TextUtils.isEmpty(toValue) && "alarm".equals(toValue)) {
            showTab(messageFragment, 2);
        } else if (intent.getBooleanExtra("intent_login", false)) {
            showTab(deviceFragment, 1);
        }
    }

    /**
     * All three bottom tabs share this handler. Taps arrive through the debouncing listeners set
     * up in the view binding.
     */
    @OnClick({R.id.main_iv_device, R.id.main_iv_callLog, R.id.main_iv_me})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_iv_device:
                showTab(deviceFragment, 1);
                break;

            case R.id.main_iv_callLog:
                showTab(messageFragment, 2);
                break;

            case R.id.main_iv_me:
                showTab(meFragment, 3);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initState to decide which restored fragment to hide.
        outState.putInt("current_fragment", currentTab);
    }

    @Override
    public void onHide() {
        DebugLog.info("updateUserInfo");
        // The null checks cover a call that arrives before initState has created the fragments.
        if (deviceFragment != null) {
            deviceFragment.initData2();
        }
        if (messageFragment != null) {
            messageFragment.initData2();
        }
        if (meFragment != null) {
            meFragment.initData2();
        }
    }

    @Override
    public void onBackPressed() {
        // Fragments get the first chance to consume back. Otherwise the task moves to the
        // background and this activity is not finished.
        if (!FragmentBackHandler.handleActivityBack(this)) {
            moveTaskToBack(false);
        }
    }

    @Override
    public void showError() {
        getPresenter().refreshUI();
    }

    @Override
    public void onReset() {
        // Request code 0 pairs with the branch in onActivityResult.
        openActivityForResult(PrivacyPolicyActivity.class, 0);
    }

    /**
     * 切换到设备tab
     */
    @Override
    public void showDeviceTab() {
        showTab(deviceFragment, 1);
    }

    /**
     * 底部设备、信息、我入口的显示与隐藏
     *
     * @param visible 是否显示
     */
    @Override
    public void setTabsVisible(boolean visible) {
        tvDevice.setVisibility(visible ? View.VISIBLE : View.GONE);
        tvDiaInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
        tvMe.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public MiuiPermissionPresenter createPresenter() {
        // The presenter gets an AccountViewImpl as its view and this activity as its callback.
        return new MiuiPermissionPresenter(new AccountViewImpl(), this);
    }

    @Override
    public void onShow() {
        // Confirm opens this app's system settings page. The cancel button instead turns on push
        // through the presenter.
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(R.string.key_miui_hint);
        dialog.setConfirmButton(R.string.key_confirm, () -> {
            dialog.dismiss();
            openAppSettings(MainTabActivity.this);
        });
        dialog.setCancelButton(R.string.key_set_miui, () -> {
            dialog.dismiss();
            getPresenter().setPushEnabled(true);
        });
        dialog.show();
    }

    /**
     * 根据导航显示不同的tab
     *
     * @param fragment 准备跳转的fragment
     * @param tab      跳转到的tab值
     */
    private void showTab(ErrorHandlingBase fragment, int tab) {
        // The icons and currentTab are updated even when the early return below is taken.
        updateTabIcons(tab);
        currentTab = tab;
        // Reselecting the tab that is already visible commits no transaction.
        if (currentFragment == fragment && fragment.isVisible()) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction t = manager.beginTransaction();
        // Fragments are hidden rather than removed, so they keep their state between tabs.
        if (currentFragment != null) {
            t.hide(currentFragment);
        }
        // On first show the fragment is added with its class name as the tag that initState
        // searches for. Later shows only unhide it. Example: going from devices to me for the
        // first time hides devices and adds me.
        if (!fragment.isAdded()) {
            t.add(R.id.main_content, fragment, fragment.getClass().getName());
        } else {
            t.show(fragment);
        }
        t.commit();
        currentFragment = fragment;
    }

    /**
     * 切换不同的tab时，底部按钮的处理
     *
     * @param tab tab的值
     */
    private void updateTabIcons(int tab) {
        // Every tab is reset to its normal look first, so exactly one is highlighted for tabs 1 to
        // 3. Any other value leaves all three normal.
        this.resetTabIcons();
        Drawable dw;

        switch (tab) {
            case 1:
                dw = getResources().getDrawable(R.drawable.main_btn_device_select);
                // setCompoundDrawables draws with the drawable's existing bounds, so the bounds
                // are set to its minimum size first.
                dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                tvDevice.setCompoundDrawables(null, dw, null, null);
                tvDevice.setTextColor(getResources().getColor(R.color.color_bottom_tab_text));
                break;

            case 2:
                dw = getResources().getDrawable(R.drawable.main_btn_calllog_select);
                dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                tvDiaInfo.setCompoundDrawables(null, dw, null, null);
                tvDiaInfo.setTextColor(getResources().getColor(R.color.color_bottom_tab_text));
                break;

            case 3:
                dw = getResources().getDrawable(R.drawable.main_btn_me_select);
                dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                tvMe.setCompoundDrawables(null, dw, null, null);
                tvMe.setTextColor(getResources().getColor(R.color.color_bottom_tab_text));
                break;
        }
    }

    /**
     * 底部tab重置
     */
    private void resetTabIcons() {

        // Fresh drawables are loaded on every reset. Each is sized to its minimum dimensions
        // before it is attached.
        Drawable device = getResources().getDrawable(R.drawable.main_btn_device);
        Drawable callLog = getResources().getDrawable(R.drawable.main_btn_calllog);
        Drawable me = getResources().getDrawable(R.drawable.main_btn_me);

        device.setBounds(0, 0, device.getMinimumWidth(), device.getMinimumHeight());
        callLog.setBounds(0, 0, callLog.getMinimumWidth(), callLog.getMinimumHeight());
        me.setBounds(0, 0, me.getMinimumWidth(), me.getMinimumHeight());

        tvDevice.setCompoundDrawables(null, device, null, null);
        tvDevice.setTextColor(getResources().getColor(R.color.color_bottom_tab_text_normal));

        tvDiaInfo.setCompoundDrawables(null, callLog, null, null);
        tvDiaInfo.setTextColor(getResources().getColor(R.color.color_bottom_tab_text_normal));

        tvMe.setCompoundDrawables(null, me, null, null);
        tvMe.setTextColor(getResources().getColor(R.color.color_bottom_tab_text_normal));
    }

    private User currentUser() {
        // Delegates to the presenter. bindListeners uses the result to decide on the login
        // redirect.
        return getPresenter().getUser();
    }

    private void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This is the system app-details settings action. The package URI points it at this app,
        // and NEW_TASK starts it in its own task.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }


}
