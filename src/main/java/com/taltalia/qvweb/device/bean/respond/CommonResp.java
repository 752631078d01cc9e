package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A device's reply to a command: the command it answers and, when it failed, the error. A reply
 * without an error, or with code 0, is a success; otherwise the code is the device's error code
 * and the message carries it as text.
 */
@Root(name = "envelope", strict = false)
public class CommonResp {
    @Element(name = "command", required = false)
    private String command;
    @Element(name = "error", required = false)
    private Error error;

    public CommonResp() {
    }

    public CommonResp(String command, Error error) {
        this.command = command;
        this.error = error;
    }

    public String getCommand() {
        return command;
    }

    public Error getError() {
        return error;
    }

    /**
     * Two cases count as success: an envelope with no error element, and an error whose code is 0.
     * A missing code element also leaves the code at 0.
     */
    public boolean isSuccess() {
        return error == null || error.getCode() == 0;
    }

    /**
     * The device's code: 0 for success.
     */
    public int getCode() {
        // Agrees with isSuccess: 0 whenever there is no error, so callers can compare codes
        // without a null check.
        return error == null ? 0 : error.getCode();
    }

    @Root(name = "error", strict = false)
    public static class Error {
        /**
         * An int, so an error element without a code reads as 0 and the reply as a success.
         */
        @Element(name = "code", required = false)
        private int code;
        @Element(name = "message", required = false)
        private String message;

        public Error() {
        }

        public Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
