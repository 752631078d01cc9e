package app.ui.base;

import app.ui.contract.PresenterCallback;

import app.mvp.BasePresenter2;

import com.taltalia.qvfun.publico.base.TitlebarBaseFragment;

/**
 * Fragment base that forwards progress and error display to an optional PresenterCallback; every
 * call does nothing until setView supplies one.
 */
public abstract class ViewBoundPresenter<P extends BasePresenter2> extends TitlebarBaseFragment<P> {
    private PresenterCallback view;

    protected void setProgressVisible(boolean visible) {
        if (view != null) {
            view.setProgressVisible(visible);
        }
    }

    protected void createProgressDialog() {
        // Despite the name, this hides progress on the attached callback.
        if (view != null) {
            view.hideProgress();
        }
    }

    protected void showError() {
        if (view != null) {
            view.showError();
        }
    }

    public abstract void initData2();

    public void setView(PresenterCallback view) {
        this.view = view;
    }
}
