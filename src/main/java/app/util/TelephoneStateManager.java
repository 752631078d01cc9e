/*
 * Turns the phone's call state into a single boolean for a CallStateCallback: ringing and off-hook
 * both report true, and idle reports false. startListening registers one PhoneCallListener with
 * the TelephonyManager and does nothing more while one is registered. stopListening removes it
 * with LISTEN_NONE and clears the field so listening can start again. The callback is read as each
 * event arrives, so setCallback and clearCallback work before or after listening starts. With no
 * callback set, an event is only logged.
 */
package app.util;

import android.app.Activity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.phone.callstate.PhoneCallListener;

public class TelephoneStateManager {

    public interface CallStateCallback {

        void onCallStateChanged(boolean offhook);
    }

    private PhoneCallListener phoneListener;
    private CallStateCallback callback;

    public void startListening(Activity activity) {
        DebugLog.info("QvTelephoneManager start");
        if (phoneListener != null) {
            return;
        }
        // If the service is unavailable, nothing is registered and phoneListener stays null, so a
        // later call tries again.
        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE);
        if (manager != null) {
            try {
                phoneListener = new PhoneCallListener(new PhoneCallListener.CallStateCallback() {
                    @Override
                    public void onRinging() {
                        if (callback == null) {
                            DebugLog.info("callBack is null");
                        } else {
                            callback.onCallStateChanged(true);
                        }
                    }

                    @Override
                    public void onOffHook() {
                        if (callback == null) {
                            DebugLog.info("callBack is null");
                        } else {
                            callback.onCallStateChanged(true);
                        }
                    }

                    @Override
                    public void onIdle() {
                        if (callback == null) {
                            DebugLog.info("callBack is null");
                        } else {
                            callback.onCallStateChanged(false);
                        }
                    }
                });
                manager.listen(this.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {
                DebugLog.logException(e);
            }

        }
    }

    public void setCallback(CallStateCallback callback) {
        this.callback = callback;
    }

    public void stopListening(Activity activity) {
        DebugLog.info("QvTelephoneManager end");
        if (phoneListener == null) {
            return;
        }
        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE);
        if (manager != null) {
            try {
                manager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
        // Cleared even when no TelephonyManager was found or listen threw, so the next
        // startListening registers a fresh listener.
        phoneListener = null;
    }

    public void clearCallback() {
        this.callback = null;
    }
}
