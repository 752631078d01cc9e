/*
 * Pairs a status code with a value of type T. Constructors that take no code leave it 0, so an
 * object built with no arguments or from a result alone counts as a success.
 */
package com.taltalia.publico.entity;

/**
 * Result of a request: a code (0 = success) and the value it loaded.
 */
public class QvResult<T> {
    private int code;
    private T result;

    public QvResult() {
    }

    public QvResult(int code) {
        this.code = code;
    }

    public QvResult(T result) {
        this.result = result;
    }

    public QvResult(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    /**
     * Any code other than 0, negative or positive, is a failure; the result is not checked, so a
     * success may still carry a null result.
     */
    public boolean retSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "QvResult{code=" + code + ", result=" + result + "}";
    }
}
