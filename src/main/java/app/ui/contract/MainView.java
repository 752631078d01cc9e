package app.ui.contract;

import mvp.base.BaseListView;

/**
 * List view notified when it is shown, hidden or reset.
 */
public interface MainView extends BaseListView {
    void onShow();
    void onHide();
    void onReset();
}
