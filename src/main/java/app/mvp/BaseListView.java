package app.mvp;

import android.app.Activity;

public interface BaseListView {

    void showResult(int code, int msgId);

    void showMessage(int code, String text);

    void showError(int code);

    void showText(String value);

    void showToast(int msg);

    void showProgress();

    void hideProgress();

    void setLoading(boolean isLoading);

    /**
     * Presenters take their context from this once, in their constructor.
     */
    Activity getActivity();
}
