/*
 * An RxJava Observer that ties one subscription to a presenter's view and routes each stream event
 * to hooks that subclasses can override. A constructor may show the view's loading indicator, and
 * onSubscribe registers the Disposable in the given CompositeDisposable so its owner can dispose
 * it. onNext passes data to onSuccess, onError sends the error to onExtError or onFailure, and
 * onComplete hides loading. When network checking is on and no network is available, onSubscribe
 * shows a toast, calls onNoNetwork, disposes and completes at once, and the Disposable is not
 * registered.
 */
package com.taltalia.qvfun.publico.util;

import app.device.util.ActivityTracker;
import app.util.DebugLog;
import app.util.NetworkUtils;
import app.util.ToastHelper;

import app.mvp.BasePresenter;

import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.thomson.athomesecurity.R;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeoutException;

public class CallbackObserver<T> implements Observer<T> {
    /**
     * Receives each Disposable so the owner can cancel it; when null, the subscription is kept
     * nowhere.
     */
    private CompositeDisposable disposables;
    private BasePresenter view;
    private boolean checkNetwork = false;
    /**
     * When set, this text is shown for every failure in place of any text taken from the error
     * itself.
     */
    private String errorMessage = null;
    private String successMessage = null;

    public CallbackObserver() {
    }

    public CallbackObserver(CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    public CallbackObserver(CompositeDisposable disposables, BasePresenter view) {
        this.disposables = disposables;
        this.view = view;
    }

    public CallbackObserver(CompositeDisposable disposables, BasePresenter view, boolean checkNetwork, boolean showLoading) {
        this.disposables = disposables;
        this.view = view;
        this.checkNetwork = checkNetwork;
        // Loading is shown before subscribing, so it is visible even when the network check fails;
        // the onComplete call in that path hides it again.
        if (view != null && showLoading) {
            view.getView().showLoading();
        }
    }

    public CallbackObserver(CompositeDisposable disposables, BasePresenter view, boolean checkNetwork, boolean showLoading, String errorMessage) {
        this.disposables = disposables;
        this.view = view;
        this.checkNetwork = checkNetwork;
        this.errorMessage = errorMessage;
        if (view != null && showLoading) {
            view.getView().showLoading();
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        DebugLog.debug("MyObserver: onSubscribe");
        // network check
        if (checkNetwork && !NetworkUtils.isNetworkAvailable(ActivityTracker.getInstance())) {
            ToastHelper.showToastRes(R.string.key_general_network_unavailable);
            onNoNetwork();
            // Disposing first stops the upstream work, and onComplete then hides the loading
            // indicator, because no terminal event will arrive from the stream.
            disposable.dispose();
            onComplete();
        } else if (disposables != null) {
            disposables.add(disposable);
        }
    }

    /**
     * override this method, when checkNetwork is true and
     * network unavailable will call back this method
     */
    public void onNoNetwork() {}

    /**
     * override this method
     */
    public void onSuccess(T data) {
        if (view != null && view.isViewAttached()) {
            view.getView().hideLoading();
            if (successMessage != null) {
                view.getView().showToast(successMessage);
            }
        }
    }

    @Override
    public void onComplete() {
        DebugLog.info("MyObserver: onComplete");
        if (view == null || view.isViewAttached()) {
            hideLoading();
        }
    }

    @Override
    public void onError(Throwable e) {
        DebugLog.debug("MyObserver: onError");
        DebugLog.logException(e);
        if (view == null || view.isViewAttached()) {
            // ExtError gets its text from ErrorMessageHelper using the view's activity; every
            // other Throwable goes to onFailure.
            if (e instanceof EmitterUtils.ExtError) {
                onExtError((EmitterUtils.ExtError) e);
            } else {
                onFailure(e);
            }
        }
    }

    public void onFailure(Throwable throwable) {
        if (view != null && view.isViewAttached()) {
            view.getView().hideLoading();
            // The text is chosen in order: a TimeoutException with no message sets the
            // connect-timeout string, then any preset errorMessage, then DeviceManager's text for
            // the throwable, then the throwable's own message.
            if (throwable.getMessage() == null && throwable instanceof TimeoutException) {
                errorMessage = ActivityTracker.getInstance().getString(R.string.key_connect_timeout);
            }
            if (errorMessage == null) {
                // This local hides the field, so the looked-up text is only shown and never
                // stored.
                String errorMessage = DeviceManager.getInstance().getErrorMessage(throwable);
                if (errorMessage != null) {
                    view.getView().showToast(errorMessage);
                } else {
                    view.getView().showToast(throwable.getMessage());
                }
            } else {
                view.getView().showToast(errorMessage);
            }
        }
    }

    public void onExtError(EmitterUtils.ExtError throwable) {
        if (view != null && view.isViewAttached()) {
            view.getView().hideLoading();
            view.getView().showToast(ErrorMessageHelper.getExtErrorMessage(view.getView().getActivity(), throwable));
        }
    }

    public void hideLoading() {
        if (view != null && view.isViewAttached()) {
            view.getView().hideLoading();
        }
    }

    @Override
    public void onNext(T data) {
        DebugLog.info("MyObserver: onNext");
        // With no view, onSuccess still runs, so subclass overrides get data even for observers
        // built without a presenter.
        if (view == null || view.isViewAttached()) {
            onSuccess(data);
        }
    }
}
