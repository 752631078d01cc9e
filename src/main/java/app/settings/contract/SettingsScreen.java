/*
 * Settings screen callbacks SettingsPresenterImpl uses to show the log folder, server, push token
 * and type, OEM profile and connection status, and to launch a share intent.
 */
package app.settings.contract;

import android.content.Intent;

import app.mvp.BaseListView;

public interface SettingsScreen extends BaseListView {

    void showLogDirectory(String dir);

    void showServerName(String serverName);

    void showPushToken(String token);

    void setPushType(int type);

    void showOemProfile(String profile, boolean isMainOem);

    void showP2pStatus(String status, boolean initialize);

    void launchShare(Intent intent);

}
