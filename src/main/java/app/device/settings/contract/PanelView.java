package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;

/**
 * Presenter contract to set panel text, show the panel and signal when done.
 */
public interface PanelView extends BaseDevicePresenter {
    void setPanelText(String text);

    void onPanelDone();

    void showPanel();
}
