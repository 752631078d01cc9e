/*
 * Contract for the push message screen. It shows a title, alarm items, pushed payloads together
 * with the devices that have unread messages, and the unread total. It also clears pushes and sets
 * the device filter, which can be switched on or off.
 */
package app.ui.contract;

import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.push.getui.PushPayload;

import app.device.query.DeviceFilter;

import app.mvp.BasePresenter2;

import java.util.List;

public interface PushView extends BasePresenter2 {
    void showTitle(String title);
    void showAlarms(List<QvAlarmMsgItem> list);
    void onPushDevices(List<PushPayload> messageList, List<Device> unreadList);
    void clearPushMessages();
    void showUnreadCount(int totalCnt);
    void setFilter(DeviceFilter filter);
    void setFilterEnabled(boolean enabled, DeviceFilter filter);
}
