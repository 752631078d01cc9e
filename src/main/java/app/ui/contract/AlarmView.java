/*
 * Contract for the alarm list screen: alarm sound and per-channel alarm state, clearing or showing
 * alarm messages, records found for a device channel, and the filter for a view mode.
 */
package app.ui.contract;

import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import app.gallery.model.ViewMode;

import app.mvp.BaseListView;

public interface AlarmView extends BaseListView {
    void setAlarmSoundEnabled(boolean warning);

    void setAlarmState(boolean enabled, int channelId);

    void clearAlarms();

    void showAlarm(QvAlarmMsg alarmMsg);

    void showRecords(String cid, int channelId, QvSearchMedia results);

    void showFilter(ViewMode viewMode);
}
