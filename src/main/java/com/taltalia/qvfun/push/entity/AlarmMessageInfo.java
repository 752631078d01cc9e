/*
 * Carries one pushed alarm between app components. It is built from a QvPushInfo plus the push
 * mode, or rebuilt from a Parcel, and may hold a ShareMessage. writeToParcel and the Parcel
 * constructor must stay in step field by field, because Parcel reads are positional. After
 * construction, only alarmEvent, pushMode and shareMessage can be changed.
 */
package com.taltalia.qvfun.push.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltalia.publico.entity.QvPushInfo;

/**
 * A pushed alarm (or share request) as the app passes it around: on the EventBus and in intents
 * ("alarm_message_info").
 */
public class AlarmMessageInfo implements Parcelable {
    private String alarmId;
    private String cid;
    private int channel;
    private String cameraName;
    private int alarmEvent;
    private String alarmTime;
    private String source;
    private String sourceName;
    /**
     * The alarm's state as the device sends it (for a call: 0 = ringing, 1 = ended).
     */
    private int state;
    /**
     * 0 = Getui, 1 = FCM.
     */
    private int pushMode;
    private ShareMessage shareMessage;

    public AlarmMessageInfo() {
    }

    /**
     * Copies each alarm field from the push info; shareMessage stays null and is attached later
     * through setShareMessage. A null pushInfo throws at its first getter.
     */
    public AlarmMessageInfo(QvPushInfo pushInfo, int pushMode) {
        this.alarmId = pushInfo.getAlarmId();
        this.cid = pushInfo.getCid();
        this.channel = pushInfo.getChannel();
        this.cameraName = pushInfo.getCameraName();
        this.alarmEvent = pushInfo.getAlarmEvent();
        this.alarmTime = pushInfo.getAlarmTime();
        this.source = pushInfo.getAlarmSource();
        this.sourceName = pushInfo.getAlarmSourceName();
        this.state = pushInfo.getAlarmState();
        this.pushMode = pushMode;
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding or moving a field on one side only
     * would shift every later read.
     */
    protected AlarmMessageInfo(Parcel in) {
        alarmId = in.readString();
        cid = in.readString();
        channel = in.readInt();
        cameraName = in.readString();
        alarmEvent = in.readInt();
        alarmTime = in.readString();
        source = in.readString();
        sourceName = in.readString();
        state = in.readInt();
        pushMode = in.readInt();
        // Null when no share was attached, since writeParcelable records null and readParcelable
        // returns it as null.
        shareMessage = in.readParcelable(ShareMessage.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alarmId);
        dest.writeString(cid);
        dest.writeInt(channel);
        dest.writeString(cameraName);
        dest.writeInt(alarmEvent);
        dest.writeString(alarmTime);
        dest.writeString(source);
        dest.writeString(sourceName);
        dest.writeInt(state);
        dest.writeInt(pushMode);
        // The flags are passed on so the nested ShareMessage is written under the same conditions
        // as its holder.
        dest.writeParcelable(shareMessage, flags);
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so there are no special contents to report.
        return 0;
    }

    /**
     * Required by Parcelable; reading the "alarm_message_info" extra back as a Parcelable goes
     * through createFromParcel.
     */
    public static final Creator<AlarmMessageInfo> CREATOR = new Creator<AlarmMessageInfo>() {
        @Override
        public AlarmMessageInfo createFromParcel(Parcel in) {
            return new AlarmMessageInfo(in);
        }

        @Override
        public AlarmMessageInfo[] newArray(int size) {
            return new AlarmMessageInfo[size];
        }
    };

    public String getAlarmId() {
        return alarmId;
    }

    public String getCid() {
        return cid;
    }

    public int getChannel() {
        return channel;
    }

    public String getCameraName() {
        return cameraName;
    }

    public int getAlarmEvent() {
        return alarmEvent;
    }

    /**
     * Lets a holder change the event after construction; the event decides which screen a tapped
     * notification opens.
     */
    public void setAlarmEvent(int alarmEvent) {
        this.alarmEvent = alarmEvent;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public String getSource() {
        return source;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getState() {
        return state;
    }

    public int getPushMode() {
        return pushMode;
    }

    public void setPushMode(int pushMode) {
        this.pushMode = pushMode;
    }

    public ShareMessage getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(ShareMessage shareMessage) {
        this.shareMessage = shareMessage;
    }

    @Override
    public String toString() {
        // Nests shareMessage's own toString, or "null" when none is attached.
        return "AlarmMessageInfo{alarmId=" + alarmId + ", cid=" + cid + ", channel=" + channel + ", cameraName=" + cameraName
                + ", alarmEvent=" + alarmEvent + ", alarmTime=" + alarmTime + ", source=" + source + ", sourceName=" + sourceName
                + ", state=" + state + ", pushMode=" + pushMode + ", shareMessage=" + shareMessage + "}";
    }
}
