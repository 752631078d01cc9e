/*
 * Process-wide singleton that drives the online check and binding steps of adding a device.
 * pollDeviceStatus resets status tracking at once and returns an Observable that checks the device
 * every two seconds on an io thread. It emits 100 the first time the device shows up, then either
 * 1 and completion after a successful LAN check, or 0 and completion once the device is P2P online
 * and no longer waiting. bindDevice first learns whether weak binding is supported and fetches a
 * reset code if one is needed. It then hands off to bindDeviceWithRetry, which repeats until
 * success. Every retry loop ends once the given QvObservable reports stop.
 */
package com.taltalia.qvfun.device.add.common;

import android.text.TextUtils;

import app.device.control.SdkManager;
import app.device.protocol.DeviceStatusManager;
import app.util.DebugLog;
import app.util.DelayUtils;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

public class DeviceBinder {
    /**
     * Set at the start of each poll, cleared when state 0 or 2 is seen, and read by both the poll
     * loop and isWaiting.
     */
    private boolean waiting;

    private DeviceBinder() {
    }

    public static DeviceBinder getInstance() {
        return DeviceBinder.InstanceHolder.INSTANCE;
    }

    /**
     * The instance is created on the first getInstance call, through class initialization of this
     * holder.
     */
    private static class InstanceHolder {
        private static final DeviceBinder INSTANCE = new DeviceBinder();
    }

    /**
     * 轮询设备设备在线状态
     */
    public Observable<Integer> pollDeviceStatus(DeviceAddInfo deviceAddInfo){
        // Waiting starts true unless configDefault is 1. For example, with configDefault 0 the
        // P2P-online exit is held back until a poll sees state 0 or 2.
        waiting = deviceAddInfo.getDeviceConfigInfo().getConfigDefault() != 1;
        // These four steps run when the method is called, not on subscribe, so a call that is
        // never subscribed still resets status and clears LAN search results.
        DeviceStatusManager.getInstance().setStatus(150);
        DeviceManager.getInstance().addQuery(deviceAddInfo.getUid());
        QvJniApi.lanSearchClear();
        DeviceStatusManager.getInstance().reset();
        return Observable.create((ObservableEmitter<Integer> emitter)->{
            boolean seen = false;
            // onComplete also disposes the emitter, so completing on either path ends this loop at
            // its next check.
            while (!emitter.isDisposed()){
                try {
                    // An interrupted sleep ends the loop quietly, with no error and no completion.
                    Thread.sleep(2000);
                } catch (Exception e){
                    return;
                }
                QvDeviceOnlineStatus deviceStatus = DeviceManager.getInstance().getDeviceStatus(deviceAddInfo.getUid());
                int state = deviceStatus.getStatus();
                DebugLog.info("state = " + state);

                if (state == 0 || state == 2){
                    waiting = false;
                }
                if (!seen && !emitter.isDisposed() && (state == 2
                        || state == 1
                        || state == 4)){
                    // Emits 100 once, the first time the device shows up in state 1, 2 or 4.
                    seen = true;
                    emitter.onNext(100);
                }
                if (DeviceManager.getInstance().isLanReachable(deviceStatus)) {
                    // The LAN check answers through a callback while polling goes on, so it may be
                    // issued again on later passes; the isDisposed guard stops a second emission
                    // after the first success with result 0.
                    DeviceManager.getInstance().checkLanConnect(deviceStatus.getLocalIp(), deviceAddInfo.getAuthCode(), result -> {
                        if (!emitter.isDisposed() && result == 0) {
                            emitter.onNext(1);
                            emitter.onComplete();
                        }
                    });
                }
                // If waiting is still true, a P2P-online device keeps polling until state 0 or 2
                // clears it.
                if (DeviceManager.getInstance().isP2pOnline(state) && !waiting && !emitter.isDisposed()) {
                    emitter.onNext(0);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    public boolean isWaiting() {
        return waiting;
    }


    /**
     * The result of addDevice is ignored; in every case the device is then marked as needing a
     * time sync.
     */
    public void unbindDevice(DeviceAddInfo deviceAddInfo) {
        DeviceManager.getInstance().addDevice(deviceAddInfo, result -> {
            DeviceManager.getInstance().markTimeSyncNeeded(deviceAddInfo.getUid());
        });
    }

    private void bindDeviceWithRetry(DeviceAddInfo deviceAddInfo, QvObservable observable, SimpleLoadListener listener){
        DebugLog.info("bindDevice");
        // Stop is checked both before the request and inside its callback, so a stop during the
        // request drops its result.
        if (observable.isStop()) {
            return;
        }
        DeviceStatusManager.getInstance().setStatus(0);
        DeviceManager.getInstance().bindDeviceWithRetry(deviceAddInfo, 0, result -> {
            if (observable.isStop()) {
                return;
            }
            // Retries have no cap: they run every 5 seconds until success or stop. The listener is
            // called only on success, always with code 0.
            if (result.getCode() != 0) {
                // 若失败，则等待5秒后再次绑定
                DelayUtils.waitSeconds(5,() -> bindDeviceWithRetry(deviceAddInfo, observable, listener));
            } else {
                DeviceManager.getInstance().markTimeSyncNeeded(deviceAddInfo.getUid());
                listener.onResult(result.getCode());
            }
        });
    }

    public void bindDevice(DeviceAddInfo deviceAddInfo, QvObservable observable, SimpleLoadListener listener) {
        DebugLog.info("bindDeviceWithP2P: " + deviceAddInfo.getUid());
        if (observable.isStop()) {
            return;
        }
        // A null support value means it is not yet known. Each retry re-enters bindDevice, so it
        // re-checks stop and this null test.
        if (deviceAddInfo.getSupportWeakBind() == null){
            // 调用接口查询是否支持弱绑定
            SdkManager.getInstance().queryDeviceBind(deviceAddInfo.getUid(), false, result->{
                if (result.retSuccess()){
                    deviceAddInfo.setSupportWeakBind(result.getResult().getSupportWeakBind());
                }

                // 获取成功且已有值，就继续绑定
                if (deviceAddInfo.getSupportWeakBind() != null && result.retSuccess()){
                    // Success with a known value restarts bindDevice, which now takes the
                    // weak-bind branch below. Failure, or success that still leaves the value
                    // null, waits 3 seconds and queries again.
                    bindDevice(deviceAddInfo, observable, listener);
                } else {
                    // 3秒后重试
                    RxJavaUtils.Wait(3,()-> bindDevice(deviceAddInfo, observable, listener));
                }
            });
            return;
        }


        // 是否支持弱绑定，不支持正常绑定，支持-》使用查询重置码绑定，
        if (deviceAddInfo.isSupportWeakBind()){
            // 本地有，就直接绑定
            if (!TextUtils.isEmpty(deviceAddInfo.getResetCode())){
                // A reset code already held locally skips the fetch.
                bindDeviceWithRetry(deviceAddInfo, observable, listener);
            } else {
                // This is a different DeviceManager from the imported one, named in full. A
                // fetched code is stored on the info, so any later retries reuse it.
                app.device.control.DeviceManager.getInstance().getResetInfo(deviceAddInfo.getUid(), deviceAddInfo.getAuthCode(), result->{
                    if (result.retSuccess()){
                        deviceAddInfo.setResetCode(result.getResult().getCode());
                        bindDeviceWithRetry(deviceAddInfo, observable, listener);
                    } else {
                        // 3秒后重试获取绑定码
                        RxJavaUtils.Wait(3,()-> bindDevice(deviceAddInfo, observable, listener));
                    }
                });
            }
        } else {
            // Without weak-bind support, binding goes ahead with no reset code.
            bindDeviceWithRetry(deviceAddInfo, observable, listener);
        }
    }
}
