package app.ui.contract;

/**
 * What the main tab screen does for a tab fragment (ViewBoundPresenter): its bottom tabs shown or
 * hidden, the device tab, and the check showError runs.
 */
public interface PresenterCallback {
    void setTabsVisible(boolean visible);
    void showError();
    void showDeviceTab();
}
