package com.taltalia.publico.utils;

import android.text.TextUtils;

import com.taltalia.publico.common.SDKVariates;

import java.util.Locale;

public class QvLanguageUtil {

    /**
     * The language of alarm notifications: the one set in SDKVariates.NOTIFY_LANGUAGE, else the phone's
     * ("en", "zh", ...), which is then kept there.
     */
    public static String initMsgNotifyLang() {
        if (TextUtils.isEmpty(SDKVariates.NOTIFY_LANGUAGE)) {
            // Only the language code, without country; once stored, a later locale change is not
            // picked up.
            SDKVariates.NOTIFY_LANGUAGE = Locale.getDefault().getLanguage();
        }
        return SDKVariates.NOTIFY_LANGUAGE;
    }
}
