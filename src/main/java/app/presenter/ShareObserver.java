/*
 * Receives exported log file names for AboutPresenter. Each name hides loading and is shared from
 * the log output directory, and an error hides loading and shows its text in a toast. Both are
 * skipped once the view is detached.
 */
package app.presenter;

import app.report.LogReporter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class ShareObserver implements Observer<String> {
    final AboutPresenter presenter;

    ShareObserver(AboutPresenter presenter1) {
        presenter = presenter1;
    }

    public void onSubscribe(Disposable d) {}

    public void onNext(String fileName) {
        if (!presenter.isViewAttached()) return;

        presenter.getView().hideLoading();
        presenter.shareFile(fileName, LogReporter.getInstance().getLogOutDir());
    }

    public void onError(Throwable e) {
        if (!presenter.isViewAttached()) return;

        presenter.getView().hideLoading();
        presenter.getView().showToast("error: " + e.toString());
    }

    public void onComplete() {}
}
