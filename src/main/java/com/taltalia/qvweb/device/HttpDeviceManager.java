package com.taltalia.qvweb.device;

import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.qvweb.device.bean.requset.Envelope;
import com.taltalia.qvweb.device.bean.respond.CommonResp;
import com.taltalia.qvweb.device.bean.respond.SetPTZPresetResp;
import com.taltalia.qvweb.device.bean.respond.SetWifiInfoResp;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import io.reactivex.Observable;
import retrofit2.HttpException;

/**
 * Sends DeviceRequestHelp's XML envelopes to a device's CGI and reads the replies. A command the
 * device refused comes back as its code: as the emitted value for the setters, as the error
 * message for the requests that return data. An HTTP error (401 for wrong credentials) comes back
 * as the HTTP status.
 */
public class HttpDeviceManager {

    /**
     * Private: use getInstance.
     */
    private HttpDeviceManager() {
    }

    public static HttpDeviceManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Motion detection of channel 1: the fields of the config that are set (enable, sensitivity,
     * siren, alarm light).
     */
    public Observable<Integer> setMotionDetectionSensitivity(QvDevice device, QvAlarmConfig config) {
        // Emits the device's code rather than failing on a refusal; 0 means the settings were
        // applied.
        return sendForCode(device, DeviceRequestHelp.setMotionDetectionSensitivity(device, config));
    }

    public Observable<Integer> setHumanDetection(QvDevice device, QvAlarmConfig config) {
        return sendForCode(device, DeviceRequestHelp.setHumanDetection(device, config));
    }

    /**
     * Stores the current position as a preset named by the Base64 name; emits the id the device
     * gave it.
     */
    public Observable<String> setPTZPresetEx(QvDevice device, String base64Name) {
        return send(device, DeviceRequestHelp.setPTZPreset(device, base64Name), SetPTZPresetResp.class)
                .map(resp -> {
                    // A refusal fails with the code as the message before any content is read.
                    checkSuccess(resp);
                    // A reply without content or without a preset id emits "" rather than null.
                    return resp.getContent() == null || resp.getContent().getPresetId() == null ? "" : resp.getContent().getPresetId();
                });
    }

    /**
     * Hands the device the Wi-Fi to join (SSID and key in Base64); emits the reset code the device
     * gives back, if any.
     */
    public Observable<QvSetWifiRetInfo> setWifiInfoEx(QvDevice device, String base64Ssid, String base64Password) {
        return send(device, DeviceRequestHelp.setWifiInfo(device, base64Ssid, base64Password), SetWifiInfoResp.class)
                .map(resp -> {
                    checkSuccess(resp);
                    String resetCode = resp.getContent() == null ? null : resp.getContent().getResetCode();
                    // An absent or empty reset code becomes a null reset info, not an empty one.
                    return new QvSetWifiRetInfo(resetCode == null || resetCode.isEmpty() ? null : new QvResetInfo(resetCode));
                });
    }

    /**
     * Emits the device's code for the command, 0 when it succeeded.
     */
    Observable<Integer> sendForCode(QvDevice device, Envelope envelope) {
        // The code is emitted even when nonzero. Only transport and parse failures end in an
        // error.
        return send(device, envelope, CommonResp.class).map(CommonResp::getCode);
    }

    /**
     * Posts the envelope and reads the reply as the given type. HTTP errors surface with the
     * status as their message.
     */
    <T> Observable<T> send(QvDevice device, Envelope envelope, Class<T> type) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.request(envelope))
                .map(body -> {
                    try {
                        // A non-strict read skips reply elements the type does not declare. The
                        // body is closed whether or not the read succeeds.
                        return RetrofitUtil.getSerializer().read(type, body.charStream(), false);
                    } finally {
                        body.close();
                    }
                })
                .onErrorResumeNext((Throwable e) -> {
                    // The HTTP status becomes the message, e.g. "401" for wrong credentials, with
                    // the original kept as the cause. Other errors pass through unchanged.
                    if (e instanceof HttpException) {
                        return Observable.error(new Exception(String.valueOf(((HttpException) e).code()), e));
                    }
                    return Observable.error(e);
                });
    }

    /**
     * Throws with the device's code as the message, the same way HTTP errors carry their status.
     */
    static void checkSuccess(CommonResp resp) throws Exception {
        if (!resp.isSuccess()) {
            throw new Exception(String.valueOf(resp.getCode()));
        }
    }

    private static class InstanceHolder {
        private static final HttpDeviceManager instance = new HttpDeviceManager();
    }
}
