/*
 * RxJava observer that ties a request to a presenter's view: on subscribe it registers the
 * Disposable with the presenter's CompositeDisposable and may show a loading indicator, each
 * onNext toasts an optional success message, onComplete hides the indicator, and onError hides it
 * and toasts an error text. Every view call first checks that the presenter exists and its view is
 * attached, so results arriving after the view goes away are dropped silently. A null presenter is
 * allowed; then nothing is registered or shown.
 */
package com.taltalia.qvfun.publico.base;

import android.text.TextUtils;

import app.mvp.BasePresenter;

import app.device.util.ActivityTracker;
import app.util.DebugLog;

import com.taltalia.qvfun.publico.widget.XRefreshView.log.Logger;
import com.thomson.athomesecurity.R;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeoutException;

public class CustomObserver<T> implements Observer<T> {
    private BasePresenter baseView;
    private boolean showLoading;
    private String successMessage = null;
    private String errorMessage = null;
    private CompositeDisposable disposables;

    public CustomObserver(BasePresenter baseView, boolean showLoading) {
        // Passes true for showError and keeps both messages empty, so no success toast appears and
        // errors fall back to the exception's own message.
        this(baseView, true, showLoading);
    }

    public CustomObserver(BasePresenter baseView, boolean showError, boolean showLoading) {

        initDisposable(baseView);

        this.baseView = baseView;
        this.showLoading = showLoading;
        this.successMessage = "";
        this.errorMessage = "";
    }

    public CustomObserver(BasePresenter baseView, boolean showError, boolean showLoading, String successMessage) {

        initDisposable(baseView);

        this.baseView = baseView;
        this.showLoading = showLoading;
        this.successMessage = successMessage;
        this.errorMessage = "";
    }

    public CustomObserver(BasePresenter baseView, boolean showError, boolean showLoading,
                          String successMessage, String errorMessage) {

        initDisposable(baseView);

        this.baseView = baseView;
        this.showLoading = showLoading;
        this.successMessage = successMessage;
        this.errorMessage = errorMessage;
    }

    /**
     * Sharing the presenter's composite means whoever disposes that composite also cancels this
     * subscription.
     */
    private void initDisposable(BasePresenter baseView) {
        if ( baseView != null ) {
            disposables = baseView.getDisposables();
        }
    }

    private void showLoadingIfEnabled() {
        if (showLoading) {
            if ( baseView != null && baseView.isViewAttached() ) {
                baseView.getView().showLoading();
            }
        }
    }

    private void dismissLoading() {
        if (showLoading) {
            if ( baseView != null && baseView.isViewAttached() ) {
                baseView.getView().hideLoading();
            }
        }
    }

    public void showSuccessMessage(T t) {
        if ( baseView != null && baseView.isViewAttached() ) {
            if (!TextUtils.isEmpty(successMessage)) {
                baseView.getView().showToast(successMessage);
            }
        }
    }

    public void showError(Throwable e) {
        if ( baseView != null && baseView.isViewAttached() ) {
            if (showLoading) {
                baseView.getView().hideLoading();
            }

            // A TimeoutException without a message gets the localized connect-timeout text, so the
            // user does not see an empty toast.
            if ( e.getMessage() == null &&  e instanceof TimeoutException) {
                errorMessage = ActivityTracker.getInstance().getString(R.string.key_connect_timeout);
            }
            // A preset errorMessage wins over the exception text; e.g. with errorMessage "" and an
            // exception whose message is "refused", the toast reads "refused". The result is kept
            // in the field, so a later error on this observer reuses it.
            errorMessage = TextUtils.isEmpty(errorMessage) ? e.getMessage() : errorMessage;
            if (!TextUtils.isEmpty(errorMessage)) {
                baseView.getView().showToast(errorMessage);
            }
        }
    }


    @Override
    public void onSubscribe(Disposable d) {
        DebugLog.debug("CustomObserver: onSubscribe");
        // Without a presenter there is no composite, so the subscription only ends when the stream
        // itself ends.
        if (disposables != null) {
            disposables.add(d);
        }

        showLoadingIfEnabled();
    }

    @Override
    public void onNext(T t) {
        Logger.debug("CustomObserver: onNext");
        // Runs for every item, so a multi-item stream toasts the success message once per item.
        showSuccessMessage(t);
    }

    @Override
    public void onError(Throwable e) {
        Logger.info("CustomObserver: onError");
        e.printStackTrace();
        // Loading is hidden inside showError, since RxJava never calls onComplete after onError.
        showError(e);
    }

    @Override
    public void onComplete() {
        Logger.debug("CustomObserver: onComplete");
        dismissLoading();
    }

}
