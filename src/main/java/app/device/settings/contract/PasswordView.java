/*
 * View contract: showNetworkConfig takes a flag and three password strings, and onPasswordDone
 * signals completion.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

public interface PasswordView extends BaseDeviceView {
    void showNetworkConfig(boolean optionA, String oldPassword, String newPassword, String confirmPassword);
    void onPasswordDone();
}
