/*
 * List view contract that clears settings or sets the password, the device name and the recording
 * flag.
 */
package app.gallery.contract;

import app.mvp.BaseListView;

public interface SettingsView extends BaseListView {
    void clearSettings();

    void setPassword(String password);

    void setDeviceName(String name);

    void setRecordEnabled(boolean enabled);
}
