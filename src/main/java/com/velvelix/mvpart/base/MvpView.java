/*
 * Declares the hooks that QvActivity and QvFragment call while building a screen: layout id,
 * presenter factory, state restore, data loading and listener binding.
 */
package com.velvelix.mvpart.base;

import android.os.Bundle;

import app.mvp.BasePresenter2;

/**
 *
 *  启动流程：
 *  initState()->initData()->bindListeners()
 *  getLayoutId()->创建presenter->initState()->initData()->bindListeners()
 */
public interface  MvpView<P extends BasePresenter2> {
    //  获取布局ID
    int getLayoutId();

    //  创建BasePresenter;
    P createPresenter();
    //  加载数据
    void initData();//在init方法中调用

    //  绑定控件与监听
    void bindListeners();

    /**
     * Called right after createPresenter, so the presenter is available here; the Bundle is null
     * on a fresh start.
     */
    void initState(Bundle savedInstance);
}
