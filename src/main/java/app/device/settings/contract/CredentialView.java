/*
 * Presenter contract taking a flag, an account name and a password entered twice, plus a
 * completion callback.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;

public interface CredentialView extends BasePresenter2 {
    void saveCredential(boolean optionA, String accountName, String newPassword, String confirmPassword);
    void onCredentialDone();
}
