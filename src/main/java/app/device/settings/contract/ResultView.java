/*
 * List view contract that adds a single onResult callback.
 */
package app.device.settings.contract;

import app.mvp.BaseListView;

public interface ResultView extends BaseListView {
    void onResult();
}
