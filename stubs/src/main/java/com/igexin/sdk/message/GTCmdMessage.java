// Stand-in for the Getui push SDK (com.igexin, not served by any registry here): the result of a
// command the app gave the push service; action tells which command (10006 feedback, 10009 set tag).
package com.igexin.sdk.message;

public class GTCmdMessage extends BaseMessage {
    private int action;

    public GTCmdMessage() {
    }

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{action=" + action + '}';
    }
}
