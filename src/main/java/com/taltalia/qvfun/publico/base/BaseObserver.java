/*
 * Minimal RxJava observer that logs completion and any error, leaving onNext to subclasses;
 * onSubscribe ignores the Disposable, so subscriptions made through it are not tracked for
 * disposal.
 */
package com.taltalia.qvfun.publico.base;

import app.util.DebugLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {
    @Override
    public void onComplete() {
        DebugLog.info("MyObserver: onComplete");
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        DebugLog.logException(e);
    }
}
