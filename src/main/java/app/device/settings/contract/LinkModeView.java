package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

/**
 * Link mode as an int, an enable flag, a dialog, and reset and save notices.
 */
public interface LinkModeView extends BaseDeviceView {
    void setLinkMode(int mode);

    void setLinkEnabled(boolean on);

    void onLinkReset();

    void showLinkDialog();

    void onLinkSaved();
}
