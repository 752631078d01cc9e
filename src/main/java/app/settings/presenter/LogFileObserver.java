/*
 * Receives the name of each exported log file for SettingsPresenterImpl: it hides the loading
 * indicator and hands the name, with LogReporter's output directory, to shareLogFile, or shows the
 * error text in a toast. Both paths do nothing once the presenter's view has detached.
 */
package app.settings.presenter;

import app.report.LogReporter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class LogFileObserver implements Observer<String> {
    final SettingsPresenterImpl presenter;

    LogFileObserver(SettingsPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String name) {
        if (!presenter.isViewAttached()) return;
        presenter.getView().hideLoading();

        String dir = LogReporter.getInstance().getLogOutDir();
        presenter.shareLogFile(name, dir);
    }

    @Override
    public void onError(Throwable e) {
        if (!presenter.isViewAttached()) return;
        presenter.getView().hideLoading();
        presenter.getView().showToast("error: " + e.toString());
    }

    @Override
    public void onComplete() {
    }
}
