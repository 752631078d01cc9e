/*
 * Contract to set a username and password and to show a status code.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;

public interface PasswordView2 extends BasePresenter2 {
    void setCredentials(String username, String password);

    void showStatus(int code);
}
