/*
 * Presenter contract: load-complete and refresh callbacks, a Pir toggle, and selection by index.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;

public interface ZoneView extends BasePresenter2 {

    void onLoadComplete();

    void togglePirEnabled();

    void refresh();

    void selectItem(int index);
}
