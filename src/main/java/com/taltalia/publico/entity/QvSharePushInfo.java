package com.taltalia.publico.entity;

/**
 * A share request pushed to the account (a device shared to it, or a share withdrawn). The field names
 * are those of the push payload, which Gson reads straight into this class.
 */
public class QvSharePushInfo {
    /**
     * The capitalised names must match the payload keys exactly, since Gson maps by field name; a
     * renamed field stays null or 0.
     */
    private String DestName;
    private String SrcAccountId;
    private String SrcName;
    /**
     * 1 = a device was shared, else a share was withdrawn.
     */
    private int RequestType;
    private String DevInfo;
    /**
     * 0 when the payload has no such key.
     */
    private int NotReadCount;
    private String AdditionalInfo;
    private String RequestTime;

    /**
     * Gson sets the fields directly, so this constructor serves only code that builds an instance
     * itself.
     */
    public QvSharePushInfo(String destName, String srcAccountId, String srcName, int requestType, String devInfo,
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

    public String getDestName() {
        return DestName;
    }

    public String getSrcAccountId() {
        return SrcAccountId;
    }

    public String getSrcName() {
        return SrcName;
    }

    public int getRequestType() {
        return RequestType;
    }

    public String getDevInfo() {
        return DevInfo;
    }

    public int getNotReadCount() {
        return NotReadCount;
    }

    public String getAdditionalInfo() {
        return AdditionalInfo;
    }

    public String getRequestTime() {
        return RequestTime;
    }

    @Override
    public String toString() {
        // Prints every field, DevInfo and AdditionalInfo included, exactly as received.
        return "QvSharePushInfo{DestName=" + DestName + ", SrcAccountId=" + SrcAccountId + ", SrcName=" + SrcName
                + ", RequestType=" + RequestType + ", DevInfo=" + DevInfo + ", NotReadCount=" + NotReadCount
                + ", AdditionalInfo=" + AdditionalInfo + ", RequestTime=" + RequestTime + "}";
    }
}
