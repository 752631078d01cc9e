package com.taltalia.qvfun.publico.util;

import android.content.Context;

import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.thomson.athomesecurity.R;

/**
 * Asks the user to confirm an action with a message and runs the callback on confirm.
 */
public class TitleBarHelper {
    private final Context context;
    private Callback callback;

    public TitleBarHelper(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setRightAction(Callback callback) {
        setCallback(callback);
    }

    /**
     * Shows the message with confirm and cancel; confirm runs the callback.
     */
    public void request(String message) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(message);
        dialog.setConfirmButton(R.string.key_confirm, () -> {
            // The dialog is closed before the callback runs.
            dialog.dismiss();
            // The callback is read at confirm time, so one set after request() still applies.
            // onProceed runs before onClick; both default to doing nothing.
            if (callback != null) {
                callback.onProceed();
                callback.onClick();
            }
        });
        dialog.setCancelButton(R.string.key_cancel, dialog::dismiss);
        dialog.show();
    }

    public void setRightText(String message) {
        request(message);
    }

    public interface Callback {
        default void onProceed() {
        }

        default void onClick() {
        }
    }
}
