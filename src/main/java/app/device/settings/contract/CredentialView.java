package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;

/**
 * Passes both password fields so a match can be checked before saving.
 */
public interface CredentialView extends BaseDevicePresenter {
    void saveCredential(boolean optionA, String accountName, String newPassword, String confirmPassword);
    void onCredentialDone();
}
