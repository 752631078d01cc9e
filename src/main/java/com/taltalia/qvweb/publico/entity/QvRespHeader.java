package com.taltalia.qvweb.publico.entity;

/**
 * Header of a cloud reply: result 0 is success, anything else the error code.
 */
public class QvRespHeader {
    /**
     * An instance from the empty constructor holds 0, which by the class rule reads as success
     * until a result is set.
     */
    private int result;
    private String message;

    public QvRespHeader() {
    }

    public QvRespHeader(int result, String message) {
        this.result = result;
        this.message = message;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
