/*
 * Shared base for the app's MVP activities: on creation it runs the app-wide initializer, it turns
 * numeric error codes into text through the device manager for toasts, and it offers helpers that
 * open the main tab screen and close the current one. A keyboard-driven layout adjuster is created
 * lazily by initStatusLayout and released in onDestroy, so subclasses call initStatusLayout once
 * their root view exists. The lifecycle hooks initState, initData and bindListeners are left empty
 * for subclasses to override.
 */
package com.taltalia.qvfun.publico.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.mvp.BaseListView;
import app.mvp.BasePresenter2;
import app.util.KeyboardWatcher;
import app.util.ToastHelper;

import com.velvelix.mvpart.base.QvActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.manager.AppInitializer;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.util.KeyboardLayoutAdjuster;
import com.thomson.athomesecurity.R;

public abstract class BaseActivity<P extends BasePresenter2> extends com.velvelix.mvpart.base.QvActivity<P> implements BaseListView {

    private KeyboardLayoutAdjuster statusLayout;

    protected void initStatusLayout(View rootView) {
        // The null check makes repeat calls no-ops, so only one adjuster and one keyboard watcher
        // are registered per activity instance.
        if ( statusLayout == null ) {
            statusLayout = new KeyboardLayoutAdjuster(rootView);
            KeyboardWatcher.watch(this, (open,h) -> {
                if ( open ) {
                    statusLayout.onKeyboardShown();
                }else {
                    statusLayout.onKeyboardHidden();
                }
            });
        }
    }

    protected void goToMainTab() {
        Intent intent = new Intent(this, MainTabActivity.class);
        startActivity(intent);
        // finish removes this screen from the back stack, so Back from the main tab does not
        // return here.
        finish();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.colorPrimary;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on each activity creation, after the parent setup has completed.
        AppInitializer.getInstance().init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only set if initStatusLayout was called; nulling it lets a later initStatusLayout build
        // a fresh adjuster.
        if(statusLayout != null){
            statusLayout.release();
            statusLayout = null;
        }
    }

    @Override
    public void showError(int code) {
        String errMessage = DeviceManager.getInstance().getMessageByCode(code);
        showToast(errMessage);
    }

    @Override
    public void showMessage(int id, String tip) {
        // The toast shows the caller's tip on the first line and the device manager's message for
        // id on the second.
        ToastHelper.showToast(tip + "\n" + DeviceManager.getInstance().getRetMessage(id, false));
    }

    protected void startMainTabWithCallback(QvActivity.IntentConfigurer configurer) {
        // Unlike goToMainTab, the intent comes from createIntent, so a subclass override adds its
        // extras before the configurer adds its own.
        Intent intent = createIntent(MainTabActivity.class);
        configurer.configure(intent);
        startActivity(intent);
        finish();
    }

    @Override
    public void initState(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }


    @Override
    public void bindListeners() {

    }
}
