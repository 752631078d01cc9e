/*
 * Contract for the account settings screen: its settings, the push switch, the current user and a
 * UI refresh.
 */
package app.ui.contract;

import com.taltalia.qvfun.publico.entity.User;

import app.mvp.BasePresenter2;

public interface AccountSettingsView extends BasePresenter2 {
    void showSettings();
    void setPushEnabled(boolean enabled);
    User getUser();
    void refreshUI();
}
