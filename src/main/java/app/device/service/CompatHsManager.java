/*
 * Declares the alarm side of a device service as abstract methods on top of BaseLoadHelper:
 * converting alarm event types, mapping channels, querying alarm pages as an RxJava Observable of
 * AlarmRequest, subscribing, clearing and refreshing alarms, reading pending and unread counts,
 * listing LAN devices and resolving a device through a LoadListener callback. AlarmRequest carries
 * the query parameters to the subscriber, together with the AlarmApi to run them on.
 */
package app.device.service;

import app.common.callback.BaseLoadHelper;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.qvweb.Alarm.api.AlarmApi;

import io.reactivex.Observable;

public abstract class CompatHsManager extends BaseLoadHelper {

    public abstract int convertAlarmEvent(int type);

    public abstract int getAlarmChannel(String deviceId, int channel);

    public abstract Observable<AlarmRequest> queryAlarms(AlarmApi api, int page, String deviceId);

    public abstract void clearAlarms(String deviceId);

    public abstract void subscribeAlarm(String deviceId, String uid, String token, int alivePeriod, int expire);

    public abstract int getAlarmVersion(String deviceId);

    public abstract void initialize();

    public abstract void setAlarmMode(int mode);

    public abstract boolean isCompatMode();

    public abstract boolean isAlarmReady();

    public abstract void stopAlarm();

    public abstract QvLanSearchInfo[] getLanDevices();

    public abstract int getPendingCount();

    public abstract int getUnreadCount();

    public abstract void refreshAlarms();

    public abstract void resolveDevice(QvDevice qvDevice, LoadListener<QvDevice> loadListener);

    public static class AlarmRequest {
        /**
         * Starts at -1. Only api has a setter, so every other field keeps its initial value (-1,
         * null or 0) unless code in this class assigns it.
         */
        private int page = -1;
        private String eventType;
        private String deviceId;
        private int channel;
        private String startTime;
        private String endTime;
        private int pageSize;
        private AlarmApi api;

        public AlarmApi getApi() {
            return api;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getPageSize() {
            return pageSize;
        }

        public String getEventType() {
            return eventType;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public int getChannel() {
            return channel;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getPage() {
            return page;
        }

        /**
         * This is the only setter; queryAlarms implementations use it to hand the AlarmApi they
         * were given on to the subscriber.
         */
        public void setApi(AlarmApi api) {
            this.api = api;
        }
    }
}
