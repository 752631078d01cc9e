/*
 * RxJava observer of Long timer emissions that works for an AuthCodePresenterImpl. On subscribe it
 * stores the Disposable in presenter.pendingTimer so the presenter can cancel it. On each emission
 * it clears the view status, if attached, and reports -1 to the listener.
 */
package app.device.settings.presenter;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.base.BaseObserver;

import io.reactivex.disposables.Disposable;

class TimeoutSubscriber extends BaseObserver<Long> {
    final AuthCodePresenterImpl presenter;
    final SimpleLoadListener listener;

    TimeoutSubscriber(AuthCodePresenterImpl p, SimpleLoadListener listener) {
        this.presenter = p;
        this.listener = listener;
    }

    @Override
    public void onNext(Long x) {
        if (presenter.isViewAttached()) {
            presenter.getView().setStatus(null);
        }
        // The listener gets -1 even when the view is detached.
        listener.onResult(-1);
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.pendingTimer = d;
    }
}
