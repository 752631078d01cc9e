/*
 * Presenter contract to change a password from old, new and verification strings.
 */
package account.contract;

import app.mvp.BasePresenter2;

public interface PasswordChangeContract extends BasePresenter2 {

    void changePassword(String oldPassword, String newPassword, String verifyPassword);
}
