/*
 * Maps the reply to accepting a shared device into a Content with the account, a dynamic password
 * and its expiry, a data encode key, base data, and the device's model, type and channel count.
 * All eight fields are read as Strings, so Simple XML converts no numbers and callers parse what
 * they need. The header is the inherited field, and unknown elements are skipped.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A no-login share that was accepted: the account it was added to and the device's credentials.
 */
@Root(name = "envelope", strict = false)
public class NoLoginShareAcceptResp extends UserAuthComResp {
    /**
     * Null if the reply carries no content, so check before using any getter below.
     */
    @Element(name = "content", required = false)
    private Content content;

    public NoLoginShareAcceptResp() {
    }

    public Content getContent() {
        return content;
    }

    public NoLoginShareAcceptResp(RespHeader header, Content content) {
        this.header = header;
        this.content = content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "account", required = false)
        private String account;
        @Element(name = "dynamic-password", required = false)
        private String dynamicPassword;
        /**
         * Kept as raw text; its unit or format is not parsed here.
         */
        @Element(name = "password-expired", required = false)
        private String passwordExpired;
        /**
         * dataEncodeKey and transparentBaseData are kept as the reply sent them; nothing here
         * decodes them.
         */
        @Element(name = "data-encode-key", required = false)
        private String dataEncodeKey;
        @Element(name = "transparent-basedata", required = false)
        private String transparentBaseData;
        @Element(name = "model", required = false)
        private String model;
        @Element(name = "type", required = false)
        private String type;
        /**
         * A String, unlike the int counts in other replies, so a missing value is null and a
         * non-numeric one does not break the parse.
         */
        @Element(name = "channel-num", required = false)
        private String channelNum;

        public Content() {
        }

        public Content(String account, String dynamicPassword, String passwordExpired, String dataEncodeKey, String transparentBaseData, String model, String type, String channelNum) {
            this.account = account;
            this.dynamicPassword = dynamicPassword;
            this.passwordExpired = passwordExpired;
            this.dataEncodeKey = dataEncodeKey;
            this.transparentBaseData = transparentBaseData;
            this.model = model;
            this.type = type;
            this.channelNum = channelNum;
        }

        public String getAccount() {
            return account;
        }

        public String getDynamicPassword() {
            return dynamicPassword;
        }

        public String getPasswordExpired() {
            return passwordExpired;
        }

        public String getDataEncodeKey() {
            return dataEncodeKey;
        }

        public String getTransparentBaseData() {
            return transparentBaseData;
        }

        public String getModel() {
            return model;
        }

        public String getType() {
            return type;
        }

        public String getChannelNum() {
            return channelNum;
        }
    }
}
