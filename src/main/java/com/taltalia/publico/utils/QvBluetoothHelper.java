/*
 * Lazily created singleton that answers whether phone audio goes over Bluetooth. It asks the
 * AudioManager of the context kept in SDKVariates.
 */
package com.taltalia.publico.utils;

import android.content.Context;
import android.media.AudioManager;

import com.taltalia.publico.common.SDKVariates;

public class QvBluetoothHelper {
    /**
     * volatile lets the double-checked creation in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile QvBluetoothHelper instance;

    public static QvBluetoothHelper getInstance() {
        if (instance == null) {
            synchronized (QvBluetoothHelper.class) {
                if (instance == null) {
                    instance = new QvBluetoothHelper();
                }
            }
        }
        return instance;
    }

    private QvBluetoothHelper() {
    }

    /**
     * True while a Bluetooth headset carries the phone's audio.
     */
    public boolean isConnectHeadset() {
        Context context = SDKVariates.applicationContext;
        if (context == null) {
            // Before the SDK has stored a context there is nothing to query, so the answer is
            // false.
            return false;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A2DP carries media audio and SCO carries call audio; either one counts.
        return am != null && (am.isBluetoothA2dpOn() || am.isBluetoothScoOn());
    }
}
