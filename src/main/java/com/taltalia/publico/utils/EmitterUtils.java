package com.taltalia.publico.utils;

import io.reactivex.ObservableEmitter;

/**
 * Ends an Observable with an SDK error. A result code travels as the error message, which
 * DeviceManager.getErrorMessage reads back as a code.
 */
public class EmitterUtils {

    /**
     * An error that carries a result code and a text.
     */
    public static class ExtError extends Exception {
        private final int code;

        public ExtError(int code, String message) {
            super(message);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static <T> void onError(ObservableEmitter<T> emitter, int code) {
        // The code travels as its decimal text, e.g. 401 becomes "401", so a reader can parse the
        // number back.
        emitter.onError(new Exception(String.valueOf(code)));
    }

    public static <T> void onError(ObservableEmitter<T> emitter, String message) {
        // A free text, not a number, so nothing can read a result code out of it.
        emitter.onError(new Exception(message));
    }
}
