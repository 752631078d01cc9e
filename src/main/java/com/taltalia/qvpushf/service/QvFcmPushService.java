/*
 * Turns Firebase data messages into the app's push objects and hands them to subclass callbacks.
 * onMessageReceived picks one of four layouts by the keys the data map holds: a CameraId alarm, a
 * SrcAccountId share request, a pipe-delimited message_content cloud alarm, or a default alarm
 * read from flat keys. Share requests go to onQvShareMessageReceived and return early. The other
 * paths build a QvPushInfo, and any one left non-null reaches onQvMessageReceived at the end.
 * Token refreshes go to QvPushHelper with push mode 1, and send errors are only logged.
 */
package com.taltalia.qvpushf.service;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.taltalia.publico.common.QvPushServiceInterface;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvPushInfo;
import com.taltalia.publico.entity.QvSharePushInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.Alarm.QvPushHelper;
import com.taltalia.qvfun.push.getui.ApsPayload;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Abstract because onQvMessageReceived and onQvShareMessageReceived are called here but not
 * implemented, so a concrete subclass supplies them.
 */
public abstract class QvFcmPushService extends FirebaseMessagingService implements QvPushServiceInterface {
    private final Gson gson = new Gson();
    /**
     * Both formatters are created lazily by formatAlarmTime on first use and then reused for the
     * life of this service instance.
     */
    private SimpleDateFormat inputFormat;
    private SimpleDateFormat outputFormat;

    /**
     * Parses the text with the compact pattern yyyyMMddHHmmss and reformats it with separators as
     * yyyy-MM-dd HH:mm:ss. If parsing throws, for example on null or on another layout, the error
     * is logged and the input is returned unchanged.
     */
    private String formatAlarmTime(String alarmTime) {
        if (null == inputFormat) {
            inputFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        }

        if (null == outputFormat) {
            outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        }

        try {
            Date date = inputFormat.parse(alarmTime);
            alarmTime = outputFormat.format(date);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return alarmTime;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Received message ID
        LogUtil.i("Receive message ID: " + remoteMessage.getMessageId());

        // Received message data payload
        if (remoteMessage.getData().size() > 0) {
            LogUtil.i("Receive data Message data payload: " + remoteMessage.getData());
        }

        // Received message notification Body
        if (remoteMessage.getNotification() != null) {
            LogUtil.i("Receive Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Stays null when a branch fails to build it, so the final check drops the message.
        QvPushInfo qvPushInfo=null;
        Map<String, String> map = remoteMessage.getData();
        // AlarmEvent and DevChNo must parse as integers, or qvPushInfo stays null. The channel is
        // shifted by one, so DevChNo "0" becomes channel 1, and the event code is mapped through
        // the compat manager.
        if (!TextUtils.isEmpty(map.get("CameraId"))) {
            try {
                int event = Integer.parseInt(map.get("AlarmEvent"));
                qvPushInfo = new QvPushInfo(map.get("AlarmId"),
                        map.get("DevUmid"),
                        Integer.parseInt(map.get("DevChNo")) + 1,
                        map.get("CameraName"), 0,
                        SDKVariates.getCompatManager().convertAlarmEvent(event), map.get("AlarmTime"),
                        "", "",
                        "", -1, 2);
                // The aps JSON only adds title and body. A parse failure here is caught after
                // qvPushInfo already exists, so the alarm is still delivered without them.
                String aps = map.get("aps");
                if (!TextUtils.isEmpty(aps)) {
                    ApsPayload payload = gson.fromJson(aps, ApsPayload.class);
                    if (null != payload && null != payload.getAlert()) {
                        qvPushInfo.setTitle(payload.getAlert().getTitle());
                        qvPushInfo.setBody(payload.getAlert().getBody());
                    }
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        } else if (!TextUtils.isEmpty(map.get("SrcAccountId"))) {
            // If RequestType or NotReadCount fails to parse, the message is dropped.
            QvSharePushInfo pushInfo;
            try {
                pushInfo = new QvSharePushInfo(
                    map.get("DestName"),
                    map.get("SrcAccountId"),
                    map.get("SrcName"),
                    Integer.parseInt(map.get("RequestType")),
                    map.get("DevInfo"),
                    Integer.parseInt(map.get("NotReadCount")),
                    map.get("AdditionalInfo"),
                    map.get("RequestTime")
            );
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                return;
            }
            // Returning keeps share requests out of the alarm delivery at the bottom.
            onQvShareMessageReceived(pushInfo);
            return;
        } else if (map.containsKey("message_content")) { //云盘告警消息
            String messageContent = map.get("message_content");
            if (TextUtils.isEmpty(messageContent)) {
                return;
            }
            // The pipe is escaped because split takes a regex. Part 0 is not read, and parts 1 to
            // 4 are cid, channel, event and time. For example, x|C1|0|7|T gives cid C1, channel 1
            // and event 7 after the cloud mapping.
            String[] contentArr = messageContent.split("\\|");
            if (contentArr.length < 5) return;
            qvPushInfo = new QvPushInfo();
            qvPushInfo.setCid(contentArr[1]);
            qvPushInfo.setCloudType(3);
            String channel = contentArr[2], alarmEvent = contentArr[3], alarmTime = contentArr[4];
            try {
                // Steps run in order, so a failure leaves every later field unset while earlier
                // ones are kept.
                qvPushInfo.setChannel(Integer.parseInt(channel) + 1);
                int event = Integer.parseInt(alarmEvent);
                qvPushInfo.setAlarmEvent(SDKVariates.getCompatManager2().convertCloudAlarmEvent(event));
                qvPushInfo.setAlarmTime(formatAlarmTime(alarmTime));
                //这里alarmId取不到, 用告警时间代替
                qvPushInfo.setAlarmId(qvPushInfo.getAlarmTime());
                // The name is the text between the first [ and the last ] of part 5, so Cam[Front]
                // gives Front. A missing part 5 or a missing ] throws, is logged, and leaves the
                // name unset for the fallback below.
                String name = contentArr[5];
                qvPushInfo.setCameraName(name.substring(name.indexOf("[") + 1, name.lastIndexOf("]")));
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
            // Falls back to the cid as the display name. After handlePush, this alarm also reaches
            // the final check, so onQvMessageReceived receives it as well.
            if (TextUtils.isEmpty(qvPushInfo.getCameraName())) {
                qvPushInfo.setCameraName(qvPushInfo.getCid());
            }
            //处理云盘推送
            SDKVariates.getCompatManager2().handlePush(qvPushInfo);
        } else {
            // SensorChNo is optional and becomes -1 when it is absent or not numeric, and it is
            // passed without the one offset. NotReadCount, AlarmEvent and AlarmState are required,
            // and if any of them fails to parse, the message is dropped.
            String sensorChNo=map.get("SensorChNo");
            int sensorCh=-1;
            if (!TextUtils.isEmpty(sensorChNo)) {
                try {
                    sensorCh=Integer.parseInt(sensorChNo);
                } catch (Exception e) {
                    LogUtil.i("Integer.parseInt fail: "+sensorChNo);
                    sensorCh=-1;
                }
            }
            try {
                qvPushInfo = new QvPushInfo(map.get("AlarmId"),
                        map.get("DevUmid"),
                        sensorCh,
                        map.get("CameraName"),
                        Integer.parseInt(map.get("NotReadCount")),
                        Integer.parseInt(map.get("AlarmEvent")),
                        map.get("AlarmTime"),
                        map.get("AlarmSource"),
                        map.get("AlarmSourceName"),
                        map.get("AlarmInfo"),
                        Integer.parseInt(map.get("AlarmState")),
                        1, "", "",
                        map.get("RecordResUrl"),
                        map.get("RecordSubResUrl"));
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
        if (null == qvPushInfo) {
            return;
        }
        onQvMessageReceived(qvPushInfo);
    }

    /**
     * Called if FCM registration token is updated.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        LogUtil.i("onNewToken: " + token);
        // Registers the new token with push mode 1, where the GeTui service passes 0.
        QvPushHelper.PushModeInit(getApplication(), 1, token);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);

        LogUtil.i("onSendError: " + s);
        LogUtil.printStackTrace(e);
    }
}
