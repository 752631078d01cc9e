package com.taltalia.publico.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DataUtils {
    private static final String SP_NAME = "qv_sdk";
    private static final String KEY_UNIQUE_ID = "unique_id";

    /**
     * True when value is one of values.
     */
    public static boolean checkIntValue(int value, int... values) {
        // With no values given the loop never runs and the answer is false.
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * An id of this phone that stays the same across starts: the Android id, or else a random id kept
     * in the SDK's preferences.
     */
    public static String getUniqueId(Application application) {
        String id = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty Android id falls through to the stored id.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        id = sp.getString(KEY_UNIQUE_ID, null);
        if (TextUtils.isEmpty(id)) {
            // 32 hex characters: the 36-character UUID without its four dashes.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply writes in the background, but the in-memory preferences hold the id at once,
            // so the next call returns the same id.
            sp.edit().putString(KEY_UNIQUE_ID, id).apply();
        }
        return id;
    }
}
