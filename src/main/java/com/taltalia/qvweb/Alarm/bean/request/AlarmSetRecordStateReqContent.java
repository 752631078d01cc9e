package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * Marks alarm records read or unread (or deletes them): the operation and the records it applies to.
 */
@Root(name = "content", strict = false)
public class AlarmSetRecordStateReqContent {
    /**
     * A primitive, so the operation is always written, as 0 when it was never set.
     */
    @Element(name = "operate", required = false)
    private int operate;
    /**
     * Inline: each record is its own <record> element directly under <content>, with no wrapping
     * list element.
     */
    @ElementList(entry = "record", inline = true, required = false)
    private List<Record> recordList;

    /**
     * For the XML serializer when it reads a request back.
     */
    public AlarmSetRecordStateReqContent() {
    }

    public AlarmSetRecordStateReqContent(int operate, List<Record> recordList) {
        this.operate = operate;
        this.recordList = recordList;
    }

    public int getOperate() {
        return operate;
    }

    public List<Record> getRecordList() {
        return recordList;
    }

    /**
     * One alarm record: the device it came from, its id, and the cloud the device is bound in (3 for a
     * compatible Lt cloud).
     */
    @Root(name = "record", strict = false)
    public static class Record {
        @Element(name = "device-id", required = false)
        private String devId;
        @Element(name = "alarm-id", required = false)
        private String alarmId;
        @Element(name = "cloud-type", required = false)
        private int cloudType;

        public Record() {
        }

        /**
         * cloudType is not set here and stays 0 until setCloudType is called. Records from a
         * compatible cloud need it set before sending.
         */
        public Record(String devId, String alarmId) {
            this.devId = devId;
            this.alarmId = alarmId;
        }

        public String getDevId() {
            return devId;
        }

        public String getAlarmId() {
            return alarmId;
        }

        public int getCloudType() {
            return cloudType;
        }

        public void setCloudType(int cloudType) {
            this.cloudType = cloudType;
        }
    }
}
