/*
 * Presenter base that wraps load callbacks so each result first hides the loading indicator and is
 * dropped when the view is no longer attached. The wrappers differ in where loading is shown and
 * whether a non-zero result code becomes an error instead of reaching the wrapped listener.
 */
package com.taltalia.qvfun.publico.base;

import app.mvp.BaseListView;
import app.mvp.BaseView;
import app.mvp.BasePresenter;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.thomson.athomesecurity.R;

public abstract class LoadingPresenter<M extends BaseView, V extends BaseListView>  extends BasePresenter<M, V> {
    public LoadingPresenter(M model, V view) {
        super(model, view);
    }

    protected void showEmptyInputTip() {
        if ( isViewAttached() )
            getView().showToastRes(R.string.key_input_empty);
    }

    protected SimpleLoadListener wrapLoadListener(SimpleLoadListener listener) {
        // Only hides loading; the caller must have shown it, and every result code, zero or not,
        // reaches listener.
        return ret -> {
            if ( !isViewAttached() ) {
                return;
            }
            getView().hideLoading();

            listener.onResult(ret);
        };
    }

    protected SimpleLoadListener wrapLoadListenerNoView(SimpleLoadListener listener) {
        // Passing null makes the result hide loading on the presenter's own view, which this
        // method does not show first.
        return wrapLoadListenerWithView(null, listener);
    }

    protected <T extends BaseListView> SimpleLoadListener wrapLoadListenerWithView(T customView, SimpleLoadListener listener) {
        if (customView != null) {
            // Loading appears on the given view, and the result hides loading on that same view.
            customView.showLoading();
        }
        return ret -> {
            if ( !isViewAttached() ) {
                return;
            }

            if (customView != null) {
                customView.hideLoading();
            } else {
                getView().hideLoading();
            }
            // Any non-zero code, e.g. 5, goes to showError on the presenter's view even when
            // customView was given, and listener is skipped; only 0 is passed on.
            if (ret != 0) {
                getView().showError(ret);
                return;
            }

            listener.onResult(ret);
        };
    }

    protected <T> LoadListener<T> wrapGenericLoadListener(LoadListener<T> listener) {
        // Typed form of wrapLoadListener: no code check, every res is passed on.
        return res -> {
            if ( !isViewAttached() ) {
                return;
            }

            getView().hideLoading();

            listener.onResult(res);
        };
    }
}
