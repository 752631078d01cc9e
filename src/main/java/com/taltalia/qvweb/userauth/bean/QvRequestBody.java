/*
 * The XML envelope of each user-auth request: a header naming the command and the session's
 * account and token, plus a content element with the command's parameters. The command is fixed
 * when the body is built. The account id and token start null and are filled later through the
 * Header setters.
 */
package com.taltalia.qvweb.userauth.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One request to the cloud's user-auth service: the header names the command and, once the channel
 * has filled them in, the account and token of the session; the content carries the parameters.
 */
@Root(name = "envelope", strict = false)
public class QvRequestBody {
    @Element(name = "header", required = false)
    private Header header;
    @Element(name = "content", required = false)
    private Object content;

    /**
     * The no-argument form leaves header null so the serializer can fill it when reading. Until
     * then, getCommand returns null.
     */
    public QvRequestBody() {
    }

    public QvRequestBody(String command, Object content) {
        this.header = new Header(command);
        this.content = content;
    }

    public Header getHeader() {
        return header;
    }

    public Object getContent() {
        return content;
    }

    public String getCommand() {
        return header == null ? null : header.getCommand();
    }

    @Root(name = "header", strict = false)
    public static class Header {
        @Element(name = "command", required = false)
        private String command;
        /**
         * accountId and token stay null, and are left out of the XML, until setAccountId and
         * setToken are called.
         */
        @Element(name = "account-id", required = false)
        private String accountId;
        @Element(name = "token", required = false)
        private String token;

        public Header() {
        }

        public Header(String command) {
            this.command = command;
        }

        public String getCommand() {
            return command;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
