/*
 * Forwards Android call-state changes to a CallStateCallback: idle, ringing and off-hook each go
 * to their own callback method with a log line, and other states are ignored. The listener
 * receives states only after it is registered with TelephonyManager.
 */
package app.phone.callstate;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.util.DebugLog;

/**
 * 监听手机通话状态变化
 */
public class PhoneCallListener extends PhoneStateListener {
    private CallStateCallback callback;

    public PhoneCallListener(CallStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // A null callback skips dispatch, but the superclass is still notified below.
        if (callback != null) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    DebugLog.info(" 手机空闲起来了 ");
                    callback.onIdle();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    DebugLog.info(" 手机铃声响了 ");
                    callback.onRinging();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    callback.onOffHook();
                    DebugLog.info(" 手机电话被挂起了 ");
                    break;
                default:
                    break;
            }
        }
        super.onCallStateChanged(state, incomingNumber);
    }

    public interface CallStateCallback {

        void onIdle();

        void onRinging();

        void onOffHook();
    }
}
