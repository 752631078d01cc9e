/*
 * Handles GeTui push callbacks and turns transparent data messages into the QvPushInfo or
 * QvSharePushInfo objects that the subclass callbacks consume. onReceiveMessageData acknowledges
 * each message with a feedback call and decodes the payload as text. Text that contains
 * SrcAccountId is routed as a share request, and any other text as an alarm. The client id is
 * forwarded to QvPushHelper with push mode 0. Command results are dispatched by action code to two
 * handlers that only log. Notification arrivals, clicks, online state and the service pid are only
 * logged.
 */
package com.taltalia.qvpushgt.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.taltalia.publico.common.QvPushServiceInterface;
import com.taltalia.publico.entity.QvPushInfo;
import com.taltalia.publico.entity.QvSharePushInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.Alarm.QvPushHelper;
import com.taltalia.qvfun.push.getui.PushPayload;

/**
 * Abstract because the two delivery callbacks it calls are left for a subclass to implement.
 */
public abstract class QvGTPushService extends GTIntentService implements QvPushServiceInterface {

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        LogUtil.i("onNotificationMessageArrived: " + msg.getTitle() + "\n" + msg.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        LogUtil.i("onNotificationMessageClicked: " + msg.getTitle() + "\n" + msg.getContent());
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        LogUtil.i("onReceiveClientId -> " + "clientId = " + clientId);
        // Forwards the client id as the registration value with push mode 0.
        QvPushHelper.PushModeInit(getApplication(), 0, clientId);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        LogUtil.i("onReceiveCommandResult -> " + cmdMessage);
        // The casts below rely on the action code matching the concrete message type. Any other
        // action is logged above and then ignored.
        int cmd = cmdMessage.getAction();
        // 10009: set tag result, 10006: feedback result
        if (cmd == 10009) {
            handleSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if (cmd == 10006) {
            handleFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskId = msg.getTaskId();
        String messageId = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkgName = msg.getPkgName();
        String cid = msg.getClientId();

        // Send feedback result message.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
        LogUtil.i("call sendFeedbackMessage = " + (result ? "success" : "failed"));
        LogUtil.i("onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskId + "\nmessageid = " + messageId + "\npkg = "
                + pkgName + "\ncid = " + cid);

        if (payload == null) {
            LogUtil.i("receiver payload = null");
        } else {
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);
            if (TextUtils.isEmpty(data)) {
                LogUtil.i("receiver payload = null");
            } else {
                LogUtil.i("receiver payload = " + data);
                // Routing is a plain substring test on the whole text, so SrcAccountId appearing
                // anywhere, even inside a value, selects the share path.
                if (data.contains("SrcAccountId")) {
                    // Gson returns null for some inputs such as JSON null, which the check below
                    // drops. Malformed JSON throws and the message is dropped too.
                    QvSharePushInfo sharePushInfo;
                    try {
                        sharePushInfo = new Gson().fromJson(data, QvSharePushInfo.class);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                        return;
                    }
                    if (null == sharePushInfo) {
                        return;
                    }
                    onQvShareMessageReceived(sharePushInfo);
                } else {
                    PushPayload alarmPayload = new Gson().fromJson(data, PushPayload.class);
                    // A JSON null or an empty document gives null, and the message is then dropped
                    // without delivery.
                    if (null == alarmPayload) {
                        return;
                    }
                    // Each numeric field is parsed on its own and stays 0 on failure, so one bad
                    // field does not drop the alarm. AlarmEvent "5" with AlarmState "x" gives
                    // event 5 and state 0. A missing field hands parseInt a null, which also
                    // throws and leaves 0.
                    int AlarmEvent = 0, NotReadCount = 0, AlarmState = 0;

                    try {
                        AlarmEvent = Integer.parseInt(alarmPayload.AlarmEvent);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }

                    try {
                        NotReadCount = Integer.parseInt(alarmPayload.NotReadCount);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }

                    try {
                        AlarmState = Integer.parseInt(alarmPayload.AlarmState);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }

                    // Uses the shorter constructor, and SensorChNo goes through as the payload
                    // holds it, with no channel offset.
                    QvPushInfo qvPushInfo = new QvPushInfo(alarmPayload.AlarmId,
                            alarmPayload.DevUmid,
                            alarmPayload.SensorChNo,
                            alarmPayload.CameraName,
                            NotReadCount,
                            AlarmEvent,
                            alarmPayload.AlarmTime,
                            alarmPayload.AlarmSource,
                            alarmPayload.AlarmSourceName,
                            alarmPayload.AlarmInfo, AlarmState);
                    onQvMessageReceived(qvPushInfo);
                }
            }
        }

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        LogUtil.i("onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtil.i("onReceiveServicePid -> " + pid);
    }

    /**
     * The code must be a numeric string, because Integer.valueOf converts it and the result is
     * unboxed for the switch. Codes without a case keep the default text assigned first. The
     * chosen text is only logged, together with sn and code.
     */
    private void handleSetTagResult(SetTagCmdMessage tagCmdMsg) {
        String sn = tagCmdMsg.getSn();
        String code = tagCmdMsg.getCode();

        String text = "\u8bbe\u7f6e\u6807\u7b7e\u5931\u8d25, \u672a\u77e5\u5f02\u5e38";
        switch (Integer.valueOf(code)) {
            case 0:
                text = "\u8bbe\u7f6e\u6807\u7b7e\u6210\u529f";
                break;

            case 20001:
                text = "\u8bbe\u7f6e\u6807\u7b7e\u5931\u8d25, tag\u6570\u91cf\u8fc7\u5927, \u6700\u5927\u4e0d\u80fd\u8d85\u8fc7200\u4e2a";
                break;

            case 20002:
                text = "\u8bbe\u7f6e\u6807\u7b7e\u5931\u8d25, \u9891\u7387\u8fc7\u5feb, \u4e24\u6b21\u95f4\u9694\u5e94\u5927\u4e8e1s\u4e14\u4e00\u5929\u53ea\u80fd\u6210\u529f\u8c03\u7528\u4e00\u6b21";
                break;

            case 20003:
                text = "\u8bbe\u7f6e\u6807\u7b7e\u5931\u8d25, \u6807\u7b7e\u91cd\u590d";
                break;

            case 20004:
                text = "\u8bbe\u7f6e\u6807\u7b7e\u5931\u8d25, \u670d\u52a1\u672a\u521d\u59cb\u5316\u6210\u529f";
                break;

            case 20006:
                text = "\u8bbe\u7f6e\u6807\u7b7e\u5931\u8d25, tag \u4e3a\u7a7a";
                break;

            case 20008:
                text = "\u8fd8\u672a\u767b\u9646\u6210\u529f";
                break;

            case 20009:
                text = "\u8be5\u5e94\u7528\u5df2\u7ecf\u5728\u9ed1\u540d\u5355\u4e2d,\u8bf7\u8054\u7cfb\u552e\u540e\u652f\u6301!";
                break;

            case 20010:
                text = "\u5df2\u5b58 tag \u8d85\u8fc7\u9650\u5236";
                break;
        }

        LogUtil.i("settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    /**
     * Gathers every field of the feedback result into one log line, and nothing else reads them.
     */
    private void handleFeedbackResult(FeedbackCmdMessage cmdMessage) {
        String appid = cmdMessage.getAppid();
        String taskid = cmdMessage.getTaskId();
        String actionid = cmdMessage.getActionId();
        String result = cmdMessage.getResult();
        long timestamp = cmdMessage.getTimeStamp();
        String cid = cmdMessage.getClientId();

        LogUtil.i("onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid
                + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }
}
