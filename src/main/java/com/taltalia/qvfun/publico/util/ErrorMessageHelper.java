package com.taltalia.qvfun.publico.util;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.thomson.athomesecurity.R;

/**
 * The text shown for an error that carries a result code.
 */
public class ErrorMessageHelper {

    /**
     * The text the app has for the code; else the error's own text; else "failed".
     */
    public static String getExtErrorMessage(Context context, EmitterUtils.ExtError error) {
        String message = DeviceManager.getInstance().getMessageByCode(error.getCode());
        // An empty string from either source counts as missing, the same as null.
        if (TextUtils.isEmpty(message)) {
            message = error.getMessage();
        }
        return TextUtils.isEmpty(message) ? context.getString(R.string.key_fail) : message;
    }
}
