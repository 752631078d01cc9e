// Stand-in for the Getui push SDK (com.igexin, not served by any registry here): a pass-through
// message: the app's own payload, with the task and message it belongs to.
package com.igexin.sdk.message;

public class GTTransmitMessage extends BaseMessage {
    private String taskId;
    private String messageId;
    private byte[] payload;

    public GTTransmitMessage() {
    }

    public GTTransmitMessage(String taskId, String messageId, byte[] payload) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.payload = payload;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
