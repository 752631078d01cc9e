package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.ManageView;

/**
 * Receives a username and password together, and separately an integer status code.
 */
public interface PasswordView2 extends ManageView {
    void setCredentials(String username, String password);

    void showStatus(int code);
}
