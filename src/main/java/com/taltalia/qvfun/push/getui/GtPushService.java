/*
 * Getui counterpart of the FCM service: it receives push callbacks and republishes them as
 * AlarmMessageInfo events on the default EventBus, tagged with push mode 0. Each callback logs its
 * payload and posts nothing while UserSession.isFeatureEnabled() is true. Unlike the FCM service,
 * it leaves token refresh to the superclass.
 */
package com.taltalia.qvfun.push.getui;

import app.util.DebugLog;

import com.taltalia.publico.entity.QvPushInfo;
import com.taltalia.publico.entity.QvSharePushInfo;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvfun.push.entity.ShareMessage;
import com.taltalia.qvpushgt.service.QvGTPushService;

import org.greenrobot.eventbus.EventBus;

public class GtPushService extends QvGTPushService {

    @Override
    public void onQvMessageReceived(QvPushInfo msgInfo) {
        // A null payload throws here, before the check.
        DebugLog.info("onQvMessageReceived: " + msgInfo.toString());
        if (UserSession.isFeatureEnabled()) {
            DebugLog.info("not disturb");
            return;
        }
        // push mode 0: Getui
        AlarmMessageInfo info = new AlarmMessageInfo(msgInfo, 0);
        EventBus.getDefault().post(info);
    }

    @Override
    public void onQvShareMessageReceived(QvSharePushInfo pushInfo){
        DebugLog.info("onQvShareMessageReceived: " + pushInfo.toString());
        if (UserSession.isFeatureEnabled()) {
            DebugLog.info("not disturb");
            return;
        }
        AlarmMessageInfo info = new AlarmMessageInfo();
        // The arguments are positional; their order must match the ShareMessage constructor.
        ShareMessage message = new ShareMessage(
            pushInfo.getDestName(),
            pushInfo.getSrcAccountId(),
            pushInfo.getSrcName(),
            pushInfo.getRequestType(),
            pushInfo.getDevInfo(),
            pushInfo.getNotReadCount(),
            pushInfo.getAdditionalInfo(),
            pushInfo.getRequestTime());
        info.setShareMessage(message);
        // share request event
        info.setAlarmEvent(100002);
        // Mode 0 keeps share events consistent with onQvMessageReceived above.
        info.setPushMode(0);

        // Posted on the default bus, the same one the FCM service uses.
        EventBus.getDefault().post(info);
    }
}
