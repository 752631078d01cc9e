/*
 * Serves as a base activity that drives an MVP screen through its lifecycle. onCreate may finish
 * early, registers the activity with ActivityTracker, sets and binds the layout, then calls
 * initialize. initialize registers EventBus, creates the presenter and runs the subclass hooks in
 * a fixed order. onDestroy releases ImmersionBar, EventBus, the presenter and the view binding,
 * then removes the tracker entry. The class also shares one lazily built ProgressDialog for
 * loading states, toggles the immersive navigation-bar flags, builds ImmersionBar on first resume
 * and wraps activity launches around one overridable createIntent.
 */
package com.velvelix.mvpart.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import app.device.util.ActivityTracker;
import app.util.DebugLog;
import app.util.FragmentBackHandler;
import app.util.ToastHelper;

import app.mvp.core.R;
import app.mvp.BaseListView;
import app.mvp.BasePresenter2;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 启动流程：
 * initState()->initData()->bindListeners()
 *
 */

public abstract class QvActivity<P extends BasePresenter2> extends AppCompatActivity implements MvpView<P>, BaseListView {

    /**
     * Lets a caller add extras or flags to the Intent built by createIntent before
     * openActivityConfigured or openActivityForResultConfigured starts it.
     */
    public interface IntentConfigurer{
        void configure(Intent intent);
    }

    /**
     * Called 300 ms after showNavigationBar or hideNavigationBar changes the flags.
     */
    public interface OnCompleteListener{
        void onComplete();
    }

    /**
     * Set to this in onCreate and cleared in onDestroy; isActivityAttached reads it, and
     * createProgressDialog uses it as the dialog context.
     */
    protected Activity activity;

    /**
     * Set only when getLayoutId is positive and shouldBindViews returns true.
     */
    private Unbinder unbinder;

    /**
     * Read only in onConfigurationChanged, when a rotation to portrait recolors the status bar.
     */
    protected abstract int getStatusBarColor();

    private boolean immersive;
    /**
     * Read only when ImmersionBar is first built in onResume, so setDarkFont must be called before
     * that first resume to take effect.
     */
    private boolean darkFont;
    /**
     * Built at most once, in onResume on API 23 and later; below that it stays null, and onDestroy
     * and onConfigurationChanged skip it.
     */
    private ImmersionBar immersionBar;

    protected ProgressDialog progressDialog;
    /**
     * Created in initialize and destroyed and nulled in onDestroy; it stays null if
     * isLaunchAllowed refused the launch.
     */
    protected P presenter;

    public QvActivity(){
        getClass().getSimpleName();
    }

    public P getPresenter() {
        return presenter;
    }

    /**
     * Return false to skip ButterKnife binding; unbinder then stays null and onDestroy does no
     * unbind.
     */
    public boolean shouldBindViews() {
        return true;
    }

    /**
     * Read in both onCreate and onDestroy, so it must return the same value for the whole lifetime
     * or register and unregister won't pair up.
     */
    public boolean usesEventBus(){
        return false;
    }

    /**
     * Returning false finishes the activity before tracking, layout, presenter creation or any
     * hook runs.
     */
    protected boolean isLaunchAllowed(){
        return true;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The presenter is created before any hook, so initState and the hooks after it can use it.
     * The whole chain runs once per onCreate.
     */
    private void initialize(Bundle savedInstanceState){
        if (usesEventBus()) {
            EventBus.getDefault().register(this);
        }

        presenter = createPresenter();

        initState(savedInstanceState);
        initView(savedInstanceState);

        initData();//只在onCreate中调用一次；准备数据;
        loadAccountInfo();
        loadData();
        bindListeners();//绑定
        initListeners();
        initListener();
    }

    /** Hooks of the other screen schemes, run by initialize with the three above. */
    public void initView(Bundle savedInstanceState) {
    }

    public void loadAccountInfo() {
    }

    public void loadData() {
    }

    public void initListeners() {
    }

    public void initListener() {
    }

    /**
     * onCreate always passes null here, and calls it only when a layout id was set.
     */
    public void onLayoutComplete(View container) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Assigned before the launch check, so isActivityAttached and createProgressDialog work
        // even in subclasses that refuse the launch.
        activity = this;

        if(!isLaunchAllowed()){
            finish();
            return;
        }

        ActivityTracker.addActivity(this);

        // A non-positive id means the subclass sets its own content; binding and onLayoutComplete
        // are then skipped, but initialize still runs.
        if (getLayoutId() > 0){
            // 在activity中设置布局
            setContentView(getLayoutId());

            if(shouldBindViews()){
                unbinder = ButterKnife.bind(this);
            }

            onLayoutComplete(null);
        }

        initialize(savedInstanceState);
    }

    // 注意: 注册了事件就要调用其对应的取消注册方法；
    @Override
    protected void onDestroy(){
        // Even an activity that isLaunchAllowed refused reaches this teardown, with presenter and
        // unbinder still null.
        super.onDestroy();

        if(immersionBar != null){
            immersionBar.destroy();
        }

        if(usesEventBus()){
            EventBus.getDefault().unregister(this);
        }

        if (presenter != null){
            presenter.onDestroy();
            presenter = null;
        }

        // The EMPTY unbinder that ButterKnife returns when it has no bindings is skipped.
        if(unbinder != null && unbinder != Unbinder.EMPTY){
            unbinder.unbind();
            unbinder = null;
        }

        // After this, isActivityAttached returns false.
        activity = null;

        ActivityTracker.removeActivity(this);
    }

    // 隐藏键盘
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Using the decor view's window token hides the keyboard whichever view in the window
            // has focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Every openActivity variant builds its intent here, so a subclass can override this one
     * method to change all launches.
     */
    protected Intent createIntent(Class activityClass){
        return new Intent(this, activityClass);
    }

    public void openActivity(Class activityClass){
        startActivity(createIntent(activityClass));
    }

    public void openActivityForResult(Class activityClass, int requestCode){
        startActivityForResult(createIntent(activityClass), requestCode);
    }

    public void openActivityForResultConfigured(Class activityClass, int requestCode, IntentConfigurer configurer){
        Intent intent = createIntent(activityClass);
        // The configurer runs after the intent is built and before the launch; a null configurer
        // throws a NullPointerException.
        configurer.configure(intent);

        startActivityForResult(intent, requestCode);
    }

    public void openActivityConfigured(Class activityClass, IntentConfigurer configurer){
        Intent intent = createIntent(activityClass);
        configurer.configure(intent);

        startActivity(intent);
    }

    protected void showNavigationBar(OnCompleteListener onCompleteListener){
        DebugLog.info("showNavigationBar");
        View decorView = getWindow().getDecorView();
        setImmersiveMode(decorView, false);
        if (onCompleteListener != null) {
            // The listener is posted on the decor view 300 ms after the flags change; with a null
            // listener nothing is posted.
            decorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onCompleteListener.onComplete();
                }
            }, 300);
        }
    }

    /**
     * 显示加载对话框
     * @param no_cancelable 对话框不可撤消
     */
    @Override
    public void showLoadingDialog(boolean no_cancelable) {
        createProgressDialog();
        // If the dialog is already showing, nothing changes, not even its cancelable flag.
        if (progressDialog != null && !progressDialog.isShowing()) {
            //true: 可撤销 | false: 不可撤销
            progressDialog.setCancelable(!no_cancelable);
            progressDialog.show();
            // setContentView comes after show() so the custom layout replaces the content
            // ProgressDialog installs when it is first shown.
            progressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }
    }

    /* 默认：显示加载对话框；*/
    @Override
    public void showLoading() {
        // The default loading dialog can be cancelled with back.
        showLoadingDialog(false);
    }

    /* 隐藏加载对话框；*/
    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Clears the immersive flags that showLoadingFullscreen set on the dialog window, so the
        // navigation bar comes back.
        if(progressDialog != null){
            Window window = progressDialog.getWindow();
            if (window == null) {
                DebugLog.error("window is null!");
                return;
            }

            View decorView = window.getDecorView();
            setImmersiveMode(decorView, false);
        }
    }

    protected void showLoadingFullscreen(){
        createProgressDialog();

        // If the dialog has no window, this falls back to the ordinary cancelable loading dialog.
        Window window = progressDialog.getWindow();
        if (window == null) {
            DebugLog.error("window is null!");
            showLoading();
            return;
        }

        // FLAG_NOT_FOCUSABLE keeps the dialog window from taking focus while it is shown and made
        // immersive; it is cleared afterwards so the dialog can take input again.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }

        // The immersive flags are applied even when the dialog was already showing.
        View decorView = window.getDecorView();
        setImmersiveMode(decorView, true);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    protected void hideNavigationBar(OnCompleteListener onCompleteListener){
        DebugLog.info("hideNavigationBar");
        View decorView = getWindow().getDecorView();
        setImmersiveMode(decorView, true);

        if (onCompleteListener != null) {
            decorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onCompleteListener.onComplete();
                }
            }, 300);
        }
    }

    /**
     * Changes only the two navigation flags and keeps the other visibility bits. For example, if
     * uiOptions holds only the layout-stable bit, true adds HIDE_NAVIGATION and IMMERSIVE_STICKY,
     * and false clears just those two bits.
     */
    private void setImmersiveMode(View decorView, boolean immersive){
        int uiOptions = decorView.getSystemUiVisibility();
        int flags;
        if (immersive) {
            flags = uiOptions | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flags = uiOptions & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION & ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decorView.setSystemUiVisibility(flags);
    }

    protected void createProgressDialog(){
        if (progressDialog == null) {
            // The dialog is created once with the activity as its context and reused by every
            // loading method.
            progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
            // Touches outside never dismiss it; only back can, and only when the dialog is
            // cancelable.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    public boolean isActivityAttached(){
        return activity != null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // With exactly one back-stack entry, back finishes the activity instead of popping and
        // consumes the event; any other count falls through to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && getSupportFragmentManager().getBackStackEntryCount() == 1) {
            // 返回栈只剩一个时按返回键，直接finish
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Landscape gets transparent bars and portrait a black navigation bar; the 0.2f passed
        // with darkFont is the alpha argument of statusBarDarkFont.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && immersionBar == null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                immersionBar = ImmersionBar.with(this).transparentBar();
            } else {
                immersionBar = ImmersionBar.with(this).navigationBarColor(android.R.color.black);
            }

            immersionBar.statusBarDarkFont(darkFont, 0.2f)
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    .init();
        }
    }

    public void setDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
    }

    @Override
    public void onBackPressed() {
        // Fragments get the back press first through FragmentBackHandler; the default handling
        // runs only when it returns false.
        if (!FragmentBackHandler.handleActivityBack(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Runs only when immersive is set and ImmersionBar exists; then landscape makes the bars
        // transparent and portrait restores getStatusBarColor with a black navigation bar.
        if (immersive && immersionBar != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                immersionBar.transparentBar().init();
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                immersionBar.statusBarColor(getStatusBarColor())
                        .navigationBarColor(android.R.color.black)
                        .init();
            }
        }
    }

    /*------------------------------------  BaseListView  ------------------------------------*/

    @Override
    public void showMessage(int type, int resId) {
        // Resolves the string resource and delegates to the String overload.
        showMessage(type,getString(resId));
    }

    @Override
    public void showToast(String msg) {
        ToastHelper.showToast(msg);
    }

    @Override
    public void showToastRes(int resId) {
        ToastHelper.showToast(getString(resId));
    }
}
