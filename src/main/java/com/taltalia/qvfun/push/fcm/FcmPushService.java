/*
 * Receives FCM push callbacks and republishes them as AlarmMessageInfo events on the default
 * EventBus, tagged with push mode 1. Both message callbacks log the payload first, then return
 * without posting whenever UserSession.isFeatureEnabled() is true. A refreshed token goes to the
 * superclass before PushAlarmHandler.reset() runs.
 */
package com.taltalia.qvfun.push.fcm;

import app.util.DebugLog;
import app.push.alarm.PushAlarmHandler;

import com.taltalia.publico.entity.QvPushInfo;
import com.taltalia.publico.entity.QvSharePushInfo;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvfun.push.entity.ShareMessage;
import com.taltalia.qvpushf.service.QvFcmPushService;

import org.greenrobot.eventbus.EventBus;

public class FcmPushService extends QvFcmPushService {
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Runs only after the superclass has handled the new token.
        PushAlarmHandler.reset();
    }

    @Override
    public void onQvMessageReceived(QvPushInfo msgInfo) {
        // toString() is called before any check, so a null payload throws here.
        DebugLog.info("onQvMessageReceived: " + msgInfo.toString());
        if (UserSession.isFeatureEnabled()) {
            DebugLog.info("not disturb");
            return;
        }
        // push mode 1: FCM
        AlarmMessageInfo info = new AlarmMessageInfo(msgInfo, 1);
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
        // The arguments are positional, so their order must match the ShareMessage constructor's
        // parameters.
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
        // Mode 1 matches the value passed in onQvMessageReceived above.
        info.setPushMode(1);

        EventBus.getDefault().post(info);
    }
}
