package app.device.add.presenter;

import app.util.DebugLog;
import app.util.WifiHelper;

import com.taltalia.publico.utils.EmitterUtils;

import io.reactivex.ObservableEmitter;

/**
 * Turns Wi-Fi connect events into one emission of 0 followed by completion, or an error with the
 * failure code when the network was not joined. The callback argument is not kept.
 */
class ConnectStateListener implements WifiHelper.WifiConnectCallback {
    final ObservableEmitter emitter;

    ConnectStateListener(WifiHelper.WifiResultCallback callback, ObservableEmitter e) {
        emitter = e;
    }

    @Override
    public void onConnected() {
        DebugLog.info("onConnect");
        // Skips emitting when the subscriber has already disposed, for example after the screen is
        // gone.
        if (!emitter.isDisposed()) {
            emitter.onNext(0);
            emitter.onComplete();
        }
    }

    @Override
    public void onFailed(int reason) {
        DebugLog.info("onDisConnect: " + reason);
        if (!emitter.isDisposed()) {
            EmitterUtils.onError(emitter, reason);
        }
    }
}
