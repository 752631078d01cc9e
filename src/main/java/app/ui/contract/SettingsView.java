package app.ui.contract;

import app.mvp.BaseListView;

/**
 * List view of the Me tab: the mobile-data hint switch, the device count and the login state.
 */
public interface SettingsView extends BaseListView {
    void setMobileTipEnabled(boolean enabled);
    void setVolume(int value);
    void setTimeout(int timeout);
    void openActivity2(Class<?> cls);
    void showMessage(final String message);
}
