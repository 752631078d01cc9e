/*
 * Stand-in (not the camera maker's code): an error of the stand-in cloud or camera. Its message is
 * the numeric code, which is how the app's ObservableHelper reads an error code out of a failed
 * Observable.
 */
package com.taltalia.core.standin;

public class StandinError extends Exception {
    private final int code;

    public StandinError(int code) {
        super(String.valueOf(code));
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * The code carried by a throwable: a StandinError's code, else -1.
     */
    public static int codeOf(Throwable e) {
        return e instanceof StandinError ? ((StandinError) e).getCode() : -1;
    }
}
