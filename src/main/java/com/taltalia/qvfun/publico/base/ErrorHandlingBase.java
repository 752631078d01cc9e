/*
 * Fragment counterpart of BaseActivity's error reporting: numeric codes are turned into text by
 * the device manager and toasted, and showMessage joins the caller's tip and the code's message on
 * two lines.
 */
package com.taltalia.qvfun.publico.base;

import app.util.FragmentBackHandler;
import app.util.ToastHelper;

import app.mvp.BaseListView;
import app.mvp.BasePresenter2;

import com.velvelix.mvpart.base.QvFragment;
import com.taltalia.qvfun.publico.manager.DeviceManager;

public abstract class ErrorHandlingBase<P extends BasePresenter2> extends QvFragment<P> implements BaseListView, FragmentBackHandler.BackHandler {

    @Override
    public void showMessage(int id, String tip) {
        ToastHelper.showToast(tip + "\n" + DeviceManager.getInstance().getRetMessage(id, false));
    }

    @Override
    public void showError(int code) {
        String errMessage = DeviceManager.getInstance().getMessageByCode(code);
        showToast(errMessage);
    }
}
