/*
 * Callbacks a presenter uses to show messages, errors, toasts and loading state; getActivity
 * supplies the presenter's Context.
 */
package app.mvp;

import android.app.Activity;

public interface BaseListView {

    void showMessage(int code, int msgId);

    void showMessage(int code, String text);

    void showError(int code);

    void showToast(String value);

    void showToastRes(int msg);

    void showLoading();

    void hideLoading();

    void showLoadingDialog(boolean noCancelable);

    Activity getActivity();
}
