package app.ui.base;

import app.ui.contract.PresenterCallback;

import app.mvp.BasePresenter2;

import com.taltalia.qvfun.publico.base.TitlebarBaseFragment;

/**
 * Fragment base that forwards its calls to the main tab screen, an optional PresenterCallback;
 * every call does nothing until setView supplies one.
 */
public abstract class ViewBoundPresenter<P extends BasePresenter2> extends TitlebarBaseFragment<P> {
    private PresenterCallback view;

    protected void setTabsVisible(boolean visible) {
        if (view != null) {
            view.setTabsVisible(visible);
        }
    }

    protected void showDeviceTab() {
        if (view != null) {
            view.showDeviceTab();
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
