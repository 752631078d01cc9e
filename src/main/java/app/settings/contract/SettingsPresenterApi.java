/*
 * Settings actions implemented by SettingsPresenterImpl: log export, loading values, region and
 * server changes, and a connection test.
 */
package app.settings.contract;

import app.mvp.BasePresenter2;

public interface SettingsPresenterApi extends BasePresenter2 {

    void exportLog();

    void loadSettings();

    void applyRegionSetting(String region);

    void applyServerSetting(String server);

    void testConnection(boolean isConnect);

}
