package app.device.add.presenter;

import app.util.DebugLog;
import app.util.WifiHelper;

import io.reactivex.ObservableEmitter;

/**
 * Turns Wi-Fi connect events into one emission of 0 followed by completion. A disconnect also lets
 * the chain continue. The callback argument is not kept.
 */
class ConnectStateListener implements WifiHelper.WifiConnectCallback {
    final ObservableEmitter emitter;

    ConnectStateListener(WifiHelper.WifiResultCallback callback, ObservableEmitter e) {
        emitter = e;
    }

    @Override
    public void onConnect() {
        DebugLog.info("onConnect");
        // Skips emitting when the subscriber has already disposed, for example after the screen is
        // gone.
        if (!emitter.isDisposed()) {
            emitter.onNext(0);
            emitter.onComplete();
        }
    }

    @Override
    public void onDisConnect(int reason) {
        DebugLog.info("onDisConnect: " + reason);
        if (!emitter.isDisposed()) {
            emitter.onNext(0);
            emitter.onComplete();
        }
    }
}
