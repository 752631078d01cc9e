/*
 * Presenter contract: a confirm action taking two strings, plus a parameterless confirm callback.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;

public interface ConfirmView extends BasePresenter2 {
    void confirmAction(String content, String errorCode);
    void onConfirm();
}
