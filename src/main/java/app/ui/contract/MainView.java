/*
 * List view contract for a screen that is told when it is shown, hidden or reset.
 */
package app.ui.contract;

import app.mvp.BaseListView;

public interface MainView extends BaseListView {
    void onShow();
    void onHide();
    void onReset();
}
