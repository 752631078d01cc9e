package app.ui.contract;

/**
 * Progress and error display supplied to ViewBoundPresenter.
 */
public interface PresenterCallback {
    void setProgressVisible(boolean visible);
    void showError();
    void hideProgress();
}
