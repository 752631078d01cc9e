// Stand-in for the Getui push SDK (com.igexin, not served by any registry here): the result of setting
// tags: the request's serial number and the result code ("0" for success).
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {
    public static final int ACTION = 10009;

    private String sn;
    private String code;

    public SetTagCmdMessage() {
        super(ACTION);
    }

    public SetTagCmdMessage(String sn, String code) {
        super(ACTION);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
