/*
 * Fills in the CompatHsManager contract with fixed answers: each method ignores its arguments,
 * returns a constant or does nothing, and keeps no state. Callers therefore see a manager that is
 * never in compat mode yet always reports alarms ready, with zero counts and versions.
 */
package app.device.service;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.Alarm.api.AlarmApi;

import io.reactivex.Observable;

public class CompatHsManagerImpl extends CompatHsManager {
    @Override
    public int convertAlarmEvent(int arg) {
        return 0;
    }

    @Override
    public int getAlarmChannel(String deviceId, int channel) {
        return -1;
    }

    @Override
    public Observable<AlarmRequest> queryAlarms(AlarmApi api, int page, String eventType) {
        // Only the api is set, so the emitted request has page -1 and null or zero for the rest;
        // Observable.just emits it once and then completes.
        AlarmRequest alarmRequest = new AlarmRequest();
        alarmRequest.setApi(api);
        return Observable.just(alarmRequest);
    }

    @Override
    public void clearAlarms(String deviceId) {
    }

    @Override
    public void subscribeAlarm(String deviceId, String token, String proxy, int version, int retry) {
    }

    @Override
    public int getAlarmVersion(String deviceId) {
        return 0;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void setAlarmMode(int mode) {

    }

    @Override
    public boolean isCompatMode() {
        return false;
    }

    @Override
    public boolean isAlarmReady() {
        return true;
    }

    @Override
    public void stopAlarm() {

    }

    @Override
    public QvLanSearchInfo[] getLanDevices() {
        // Returns an empty array rather than null, so callers can iterate the result without a
        // check.
        return new QvLanSearchInfo[0];
    }

    @Override
    public int getPendingCount() {
        return 0;
    }

    @Override
    public int getUnreadCount() {
        return 0;
    }

    @Override
    public void refreshAlarms() {
    }

    @Override
    public void resolveDevice(QvDevice device, LoadListener<QvDevice> loadListener) {
        // Calls back synchronously with a QvResult built from -1, before resolveDevice returns.
        loadListener.onResult(new QvResult<>(-1));
    }
}
