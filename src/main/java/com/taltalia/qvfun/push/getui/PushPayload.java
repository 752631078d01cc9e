/*
 * Serializable alarm push payload: public fields for the device, channel, sensor and alarm
 * details, plus a nested aps block with alert text. Only the event type and name have accessors
 * and constructor parameters; the other fields are read and written directly.
 */
package com.taltalia.qvfun.push.getui;

import java.io.Serializable;

public class PushPayload implements Serializable {

    /**
     * 告警事件类型
     */
    public String AlarmEvent;
    /**
     *告警事件
     */
    public String alarmEventName;

    public String getAlarmEventName() {
        return alarmEventName;
    }

    /**
     * Reads the AlarmEvent field; the accessor name and the field name differ.
     */
    public String getAlarmEventType() {
        return AlarmEvent;
    }

    public void setAlarmEventName(String alarmEventName) {
        this.alarmEventName = alarmEventName;
    }

    public void setAlarmEventType(String alarmEventType) {
        this.AlarmEvent = alarmEventType;
    }

    public PushPayload() {
    }

    /**
     * Sets only the event type and name; all other fields keep their defaults, null for the
     * strings and 0 for the ints.
     */
    public PushPayload(String alarmEvent, String alarmEventName) {
        AlarmEvent = alarmEvent;
        this.alarmEventName = alarmEventName;
    }

    public static final String MSG_TYPE_ALL = "-1";

    /**
     * 消息类型：侦测
     */
    public static final String MSG_TYPE_MOTION_DETECTION = "2";

    /**
     * 设备UMID
     */
    public String DevUmid;
    /**
     * 设备名称
     */
    public String CameraName;
    /**
     * 通道号
     */
    public int DevChNo;
    /**
     * 未读消息数量
     */
    public String NotReadCount;
    /**
     * 告警发生时间
     */
    public String AlarmTime;
    /**
     * 告警ID
     */
    public String AlarmId;

    /**
     * 传感器ID
     */
    public String SensorId;
    /**
     * 传感器名称
     */
    public String SensorName;
    /**
     * 传感器通道号
     */
    public int SensorChNo;
    /**
     * 告警状态 (呼叫: 0 响铃, 1 挂断)
     */
    public String AlarmState;
    /**
     * 告警来源, 如 "D1-C2"
     */
    public String AlarmSource;
    /**
     * 告警来源名称
     */
    public String AlarmSourceName;
    /**
     * 告警附加信息
     */
    public String AlarmInfo;
    /**
     * Its types must stay Serializable for this object to serialize.
     */
    public ApsPayload aps;

}
