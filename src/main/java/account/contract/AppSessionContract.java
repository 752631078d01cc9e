package account.contract;

import app.base.ui.mvp.BaseListView;

/**
 * Lifecycle hooks and message display.
 */
public interface AppSessionContract extends BaseListView{

    void onResume2();
    void onPause();
    void onDestroy2();

    void showMessage(String msg);
}
