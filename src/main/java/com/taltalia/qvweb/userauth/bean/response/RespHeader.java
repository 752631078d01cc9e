/*
 * Simple XML maps the header element of a reply envelope onto this bean; strict = false lets
 * unknown elements pass, and every element is optional, so an absent command or message stays
 * null.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Header of a cloud reply: the command answered and its result (0 = success, else the error code).
 */
@Root(name = "header", strict = false)
public class RespHeader {
    @Element(name = "command", required = false)
    private String command;
    /**
     * With no result element in the XML, the int keeps Java's default 0, the same value the class
     * comment gives for success.
     */
    @Element(name = "result", required = false)
    private int result;
    @Element(name = "message", required = false)
    private String message;

    /**
     * Simple XML builds the bean through this no-argument constructor before it fills the fields.
     */
    public RespHeader() {
    }

    public RespHeader(String command, int result, String message) {
        this.command = command;
        this.result = result;
        this.message = message;
    }

    public String getCommand() {
        return command;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
