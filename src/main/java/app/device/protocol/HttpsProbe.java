/*
 * Wraps a device HTTPS-use query in a cold Observable that runs on the RxJava io scheduler. Each
 * subscription checks the device's username, IP and port. It then opens a new QvDeviceCtrlCore
 * session, runs the query and closes the session if it logged in. Finally it emits one integer
 * code and completes.
 */
package app.device.protocol;

import android.text.TextUtils;

import app.device.control.DeviceManager;
import com.taltalia.core.QvDeviceCtrlCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

public class HttpsProbe {
    /**
     * The holder class delays creating the instance until getInstance first reads it, and JVM
     * class initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final HttpsProbe INSTANCE = new HttpsProbe();
    }

    private HttpsProbe() {}

    public static HttpsProbe getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Observable<Integer> queryIsUseHttps(final QvDevice device) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                // A nonzero code from the check or from openDevice skips the later steps and
                // becomes the emitted value.
                int ret = checkDeviceParams(device);
                if (ret == 0) {
                    QvDeviceCtrlCore deviceCtrlCore = new QvDeviceCtrlCore(device);
                    ret = deviceCtrlCore.openDevice();
                    if (ret == 0) {
                        ret = deviceCtrlCore.queryIsUseHttps(device.isLocalMode());
                    }
                    // Closing depends on the login state, not on ret, so a session that logged in
                    // but failed the query is still closed.
                    if (deviceCtrlCore.isLoginDevice()) {
                        deviceCtrlCore.closeDevice();
                    }
                }
                LogUtil.d("queryIsUseHttps ret = " + ret);

                emitter.onNext(ret);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns -4 when the device, username or IP is missing, and -10007 when no positive port is
     * found. Otherwise it returns 0 and writes the port it found into the device, which changes
     * the caller's object.
     */
    private int checkDeviceParams(QvDevice device) {
        if (device == null || TextUtils.isEmpty(device.getUsername()) || TextUtils.isEmpty(device.getIp())) {
            return -4;
        }
        int port = DeviceManager.getInstance().getPortOrCgiPort(device, true);
        if (port <= 0) {
            return -10007;
        }
        device.setPort(port);
        LogUtil.i("checkDevParamValid streamPort = " + port);

        return 0;
    }
}
