/*
 * List view that holds the inputs for a new share and reports progress and the result of adding
 * it.
 */
package app.share.view;

import app.mvp.BaseListView;

public interface ShareAddView extends BaseListView {

    void fillShareInfo(String sharedAccount, String sharePassword, String endTime);

    void clearInputs();

    void showAddResult(String message, String temp);

    void showProgress(int msgId);

}
