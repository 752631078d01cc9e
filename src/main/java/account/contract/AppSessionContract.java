/*
 * List-view callback for resume, destroy, showing a saved password, and text messages.
 */
package account.contract;

import app.mvp.BaseListView;

public interface AppSessionContract extends BaseListView{

    void onResume2();
    void showSavedPassword();
    void onDestroy2();

    void showMessage(String msg);
}
