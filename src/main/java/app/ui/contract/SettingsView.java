package app.ui.contract;

import app.mvp.BaseListView;

/**
 * List view for the mute, volume and timeout settings.
 */
public interface SettingsView extends BaseListView {
    void setMuted(boolean muted);
    void setVolume(int value);
    void setTimeout(int timeout);
    void openActivity2(Class<?> cls);
    void showMessage(final String message);
}
