/*
 * Serves as a base fragment that caches its inflated root view and drives an MVP page through the
 * fragment lifecycle. onAttach and onCreateView store the context, and onCreateView inflates the
 * layout only once, binding ButterKnife to it each time. onActivityCreated then runs initialize,
 * which registers EventBus, creates the presenter and calls initState, initData and bindListeners.
 * onDestroyView undoes the presenter, EventBus and binding and clears the context, but keeps
 * rootView and the dialog for reuse. It also holds loading-dialog, toast and activity-launch
 * helpers that share the stored context.
 */
package com.velvelix.mvpart.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.util.FragmentBackHandler;
import app.util.ToastHelper;

import app.mvp.core.R;
import app.mvp.BaseListView;
import app.mvp.BasePresenter2;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

public abstract class QvFragment<P extends BasePresenter2> extends Fragment implements MvpPageView<P>, BaseListView, FragmentBackHandler.BackHandler {

    /**
     * Set in onAttach and again in onCreateView, and cleared in onDestroyView; the dialog and
     * intent helpers use it.
     */
    protected Context context;

    private ProgressDialog progressDialog;

    private P presenter;

    public QvFragment(){
        getClass().getSimpleName();
    }

    /**
     * Built once with the context current at the first call; onDestroyView doesn't clear it, so it
     * survives view recreation.
     */
    private void createProgressDialog(){
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, R.style.CustomDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }
    /**
     * 启动流程：
     * initState()->initData()->bindListeners()
     *
     */
    private void initialize(Bundle savedInstanceState){

        if (usesEventBus()) {
            EventBus.getDefault().register(this);
        }

        // The presenter is created before initState, so the hooks can use it; onDestroyView
        // destroys it again.
        presenter = createPresenter();

        initState(savedInstanceState);

        initData();//加载数据
        bindListeners();
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so views bound by ButterKnife are ready when the hooks
        // run.
        initialize(savedInstanceState);
    }

    private Unbinder unbinder;

    protected View rootView;

    public boolean shouldBindViews() {
        return true;
    }

    public boolean usesEventBus(){
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // onDestroyView nulls context and onAttach doesn't run again on view recreation, so it is
        // restored here.
        context = getContext();
        // The view is inflated only the first time; later calls reuse the cached rootView and
        // bind it again.
        if(rootView == null){
            // With a non-positive layout id, rootView stays null and both onRootViewReady and the
            // return value get null.
            if (getLayoutId() > 0) {
                rootView = inflater.inflate(getLayoutId(), null);

                if(shouldBindViews()){
                    unbinder = ButterKnife.bind(this, rootView);
                }
            }
        }
        else {
            //  缓存的rootView需要判断是否已经被加过parent
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                // A view can have only one parent, so the cached view is detached before the
                // fragment container adds it again.
                p.removeView(rootView);
            }

            if(shouldBindViews()){
                unbinder = ButterKnife.bind(this, rootView);
            }
        }

        onRootViewReady(rootView);
        return rootView;
    }

    public void onRootViewReady(View rootView){

    }

    /**
     * 注意：
     * rootView在Fragment中缓存，但在销毁时，并未进行置空；
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (usesEventBus()) {
            EventBus.getDefault().unregister(this);
        }

        if (presenter != null){
            presenter.onDestroy();
            presenter = null;
        }

        // A reused rootView is bound again in onCreateView after this unbind.
        if(unbinder != null && unbinder != Unbinder.EMPTY){
            unbinder.unbind();
            unbinder = null;
        }

        // Cleared here, so the dialog and intent helpers need onCreateView to run again before
        // they work.
        context = null;
    }

    @Override
    public boolean onBackPressed() {
        // Returns whatever FragmentBackHandler decides for this fragment's children.
        return FragmentBackHandler.handleChildBack(this);
    }

    /*------------------------------------  BaseListView  ------------------------------------*/

    @Override
    public void showMessage(int type, int resId) {
        showMessage(type, getString(resId));
    }

    @Override
    public void showToast(String msg) {
        ToastHelper.showToast(msg);
    }

    @Override
    public void showToastRes(int resId) {
        ToastHelper.showToast(getString(resId));
    }

    @Override
    public void showLoadingDialog(boolean no_cancelable) {
        createProgressDialog();
        if (progressDialog != null && !progressDialog.isShowing()) {
            //true: 可撤销 | false: 不可撤销
            progressDialog.setCancelable(!no_cancelable);
            progressDialog.show();
            progressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog(false);
    }

    @Override
    public void hideLoading() {
        // Unlike the activity version, this only dismisses the dialog and leaves the system UI
        // flags alone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /*----------------------------------- 界面跳转 -------------------------------------*/

    protected void openActivityDirect(Class<?> activityClass){
        // Builds the intent directly, so an override of createIntent doesn't apply to this launch.
        startActivity(new Intent(context, activityClass));
    }

    public void openActivity(Class activityClass){
        startActivity(createIntent(activityClass));
    }

    protected Intent createIntent(Class activityClass){
        return new Intent(context, activityClass);
    }

    public void openActivityConfigured(Class activityClass, QvActivity.IntentConfigurer configurer){
        Intent intent = createIntent(activityClass);
        // The configurer runs before the launch and must not be null.
        configurer.configure(intent);

        startActivity(intent);
    }
}
