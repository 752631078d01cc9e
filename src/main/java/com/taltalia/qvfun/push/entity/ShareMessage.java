/*
 * Holds a share request from a push payload in public fields and moves it through Parcels inside
 * an AlarmMessageInfo. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, so the two must change together. Because the fields are public and mutable, any
 * holder can alter them after the object is unparcelled.
 */
package com.taltalia.qvfun.push.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A share request carried by an AlarmMessageInfo (event 100002). Fields keep the push payload's names.
 */
public class ShareMessage implements Parcelable {
    public String DestName;
    public String SrcAccountId;
    public String SrcName;
    /**
     * 1 = a device was shared, else a share was withdrawn.
     */
    public int RequestType;
    public String DevInfo;
    public int NotReadCount;
    public String AdditionalInfo;
    public String RequestTime;

    /**
     * Stores each argument as given, without checks; null strings are allowed because writeString
     * and readString carry null through.
     */
    public ShareMessage(String destName, String srcAccountId, String srcName, int requestType, String devInfo,
                        int notReadCount, String additionalInfo, String requestTime) {
        this.DestName = destName;
        this.SrcAccountId = srcAccountId;
        this.SrcName = srcName;
        this.RequestType = requestType;
        this.DevInfo = devInfo;
        this.NotReadCount = notReadCount;
        this.AdditionalInfo = additionalInfo;
        this.RequestTime = requestTime;
    }

    /**
     * Mirrors writeToParcel position for position, including where the two ints sit among the
     * strings.
     */
    protected ShareMessage(Parcel in) {
        DestName = in.readString();
        SrcAccountId = in.readString();
        SrcName = in.readString();
        RequestType = in.readInt();
        DevInfo = in.readString();
        NotReadCount = in.readInt();
        AdditionalInfo = in.readString();
        RequestTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format that the Parcel constructor depends on.
        dest.writeString(DestName);
        dest.writeString(SrcAccountId);
        dest.writeString(SrcName);
        dest.writeInt(RequestType);
        dest.writeString(DevInfo);
        dest.writeInt(NotReadCount);
        dest.writeString(AdditionalInfo);
        dest.writeString(RequestTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareMessage> CREATOR = new Creator<ShareMessage>() {
        @Override
        public ShareMessage createFromParcel(Parcel in) {
            return new ShareMessage(in);
        }

        @Override
        public ShareMessage[] newArray(int size) {
            return new ShareMessage[size];
        }
    };

    @Override
    public String toString() {
        // Leaves SrcAccountId, NotReadCount and AdditionalInfo out of the text.
        return "ShareMessage{DestName=" + DestName + ", SrcName=" + SrcName + ", RequestType=" + RequestType
                + ", DevInfo=" + DevInfo + ", RequestTime=" + RequestTime + "}";
    }
}
