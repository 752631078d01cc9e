/*
 * Models an XML reply, read and written through the Simple XML framework, that returns a device's
 * dynamic password and related access data. The envelope pairs a header inherited from
 * UserAuthComResp with an optional content element. Content holds scalar fields such as the device
 * id, keys, auth codes and schedule strings, plus a list of ShareSubDev entries. Every class uses
 * strict = false, so XML elements that no field maps are skipped instead of failing the read. Only
 * device-id is required; any other absent element leaves its field null, or 0 for the one int
 * flag.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Maps to the root element named envelope and lets any unmapped child elements pass without an
 * error.
 */
@Root(name = "envelope", strict = false)
public class DevDynamicPwdResp extends UserAuthComResp {
    /**
     * Optional, so an envelope holding only a header still reads successfully and content stays
     * null; callers must check it before use.
     */
    @Element(name = "content", required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Leaves both header and content null, so an empty instance can be created and then filled
     * field by field.
     */
    public DevDynamicPwdResp() {

    }

    /**
     * Sets the header field declared in UserAuthComResp along with the content, so a complete
     * reply can be built in one step.
     */
    public DevDynamicPwdResp(RespHeader header, DevDynamicPwdResp.Content content) {
        this.header = header;
        this.content = content;
    }

    /**
     * One shared sub-device inside the share-subs list; every element in it is optional.
     */
    @Root(name = "item", strict = false)
    public static class ShareSubDev {
        @Element(name = "subcode", required = false)
        private String subcode;
        @Element(name = "submemo", required = false)
        private String submemo;
        @Element(name = "dynamic-password", required = false)
        private String dynamicPassword;
        @Element(name = "periods", required = false)
        private String periods;
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;

        /**
         * Each getter here turns a missing value into an empty string and stores it back, so the
         * first call on a null field changes the object. Example: with no dynamic-password in the
         * XML, getDynamicPassword returns "" and the field stays "" from then on, so a later write
         * would include that element with empty text.
         */
        public String getDynamicPassword() {
            return dynamicPassword == null ? dynamicPassword = "" : dynamicPassword;
        }

        public String getPeriods() {
            return periods == null ? periods = "" : periods;
        }

        public String getPowers() {
            return powers == null ? powers = "" : powers;
        }

        public String getSubcode() {
            return subcode == null ? subcode = "" : subcode;
        }

        public String getSubmemo() {
            return submemo == null ? submemo = "" : submemo;
        }

        public String getWeekdays() {
            return weekdays == null ? weekdays = "" : weekdays;
        }

        /**
         * Setters store the value as given, null included; the getters above still map a stored
         * null to "".
         */
        public void setDynamicPassword(String dynamicPassword) {
            this.dynamicPassword = dynamicPassword;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }

        public void setPowers(String powers) {
            this.powers = powers;
        }

        public void setSubcode(String subcode) {
            this.subcode = subcode;
        }

        public void setSubmemo(String submemo) {
            this.submemo = submemo;
        }

        public void setWeekdays(String weekdays) {
            this.weekdays = weekdays;
        }
    }

    /**
     * A read of this element fails with a missing-value error if device-id is absent, because it
     * is the only element not marked optional.
     */
    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "device-id")
        private String deviceid;
        @Element(name = "dynamic-password", required = false)
        private String dynamicPwd;
        @Element(name = "password-expired", required = false)
        private String pwdExpired;
        @Element(name = "data-encode-key", required = false)
        private String dataEncodeKey;
        @Element(name = "transparent-basedata", required = false)
        private String transparentBasedata;
        /**
         * A primitive int, so an absent element leaves 0, which cannot be told apart from an
         * explicit 0 in the XML.
         */
        @Element(name = "is-default-out-authcode", required = false)
        private int isDefaultOutAuthcode;
        @Element(name = "default-out-auth-code", required = false)
        private String defaultOutAuthCode;
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;
        /**
         * Filled from the out-auth-code element; the two multi-argument constructors pass it in
         * under the parameter names authcode and checkcode.
         */
        @Element(name = "out-auth-code", required = false)
        private String authCode;
        /**
         * Integer rather than int, so this field and the next two stay null when their elements
         * are missing instead of defaulting to 0.
         */
        @Element(name = "is-hs-device", required = false)
        private Integer isHsDevice;
        @Element(name = "channel-num", required = false)
        private Integer channelNum;
        @Element(name = "from-share", required = false)
        private Integer fromShare;
        @Element(name = "share-mode", required = false)
        private String shareMode;
        /**
         * Starts as an empty list, and the no-argument and 13-argument constructors leave it that
         * way. The 16-argument constructor stores whatever list it is given, null included. On
         * write the list is wrapped in a share-subs element with one child per ShareSubDev.
         */
        @ElementList(name = "share-subs", required = false)
        private List<ShareSubDev> shareSubDevs = new ArrayList<>();

        public Content() {};

        /**
         * Builds the content without share data: fromShare and shareMode stay null and
         * shareSubDevs keeps its empty initial list. The authcode argument goes to authCode, and
         * defaultauth fills the int flag.
         */
        public Content(String deviceid, String dynamicPwd, String pwdexpired, String dataEncodeKey, String basedata, int defaultauth, String defaultOutAuthCode, String powers, String weekdays, String periods, String authcode, Integer ishs, Integer channelNum) {
            this.deviceid = deviceid;
            this.dynamicPwd = dynamicPwd;
            this.pwdExpired = pwdexpired;
            this.dataEncodeKey = dataEncodeKey;
            this.transparentBasedata = basedata;
            this.isDefaultOutAuthcode = defaultauth;
            this.defaultOutAuthCode = defaultOutAuthCode;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
            this.authCode = authcode;
            this.isHsDevice = ishs;
            this.channelNum = channelNum;
        }

        /**
         * Adds the share fields to the shorter form. The given shareSubDevs list replaces the
         * empty default by reference, so passing null leaves the field null and later changes to
         * the caller's list show through getShareSubDevs.
         */
        public Content(String deviceid, String dynamicPwd, String pwdexpired, String dataEncodeKey, String basedata, int defaultauth, String defaultOutAuthCode, String powers, String weekdays, String periods, String checkcode, Integer ishs, Integer channelNum, Integer fromShare, String shareMode, List<ShareSubDev> shareSubDevs) {
            this.deviceid = deviceid;
            this.dynamicPwd = dynamicPwd;
            this.pwdExpired = pwdexpired;
            this.dataEncodeKey = dataEncodeKey;
            this.transparentBasedata = basedata;
            this.isDefaultOutAuthcode = defaultauth;
            this.defaultOutAuthCode = defaultOutAuthCode;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
            this.authCode = checkcode;
            this.isHsDevice = ishs;
            this.channelNum = channelNum;
            this.fromShare = fromShare;
            this.shareMode = shareMode;
            this.shareSubDevs = shareSubDevs;
        }

        public String getAuthCode() {
            return authCode;
        }

        public Integer getChannelNum() {
            return channelNum;
        }

        public String getDataEncodeKey() {
            return dataEncodeKey;
        }

        public String getDefaultOutAuthCode() {
            return defaultOutAuthCode;
        }

        public String getDeviceid() {
            return deviceid;
        }

        public String getDynamicPwd() {
            return dynamicPwd;
        }

        public Integer getFromShare() {
            return fromShare;
        }

        public int getIsDefaultOutAuthcode() {
            return isDefaultOutAuthcode;
        }

        public Integer getIsHsDevice() {
            return isHsDevice;
        }

        public String getPeriods() {
            return periods;
        }

        public String getPowers() {
            return powers;
        }

        public String getPwdExpired() {
            return pwdExpired;
        }

        public String getShareMode() {
            return shareMode;
        }

        /**
         * Returns the live list rather than a copy, so adding to it changes what this object will
         * write.
         */
        public List<ShareSubDev> getShareSubDevs() {
            return shareSubDevs;
        }

        public String getTransparentBasedata() {
            return transparentBasedata;
        }

        public String getWeekdays() {
            return weekdays;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public void setChannelNum(Integer channelNum) {
            this.channelNum = channelNum;
        }

        public void setDataEncodeKey(String dataEncodeKey) {
            this.dataEncodeKey = dataEncodeKey;
        }

        public void setDefaultOutAuthCode(String defaultOutAuthCode) {
            this.defaultOutAuthCode = defaultOutAuthCode;
        }

        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }

        public void setDynamicPwd(String dynamicPwd) {
            this.dynamicPwd = dynamicPwd;
        }

        public void setFromShare(Integer fromShare) {
            this.fromShare = fromShare;
        }

        public void setIsDefaultOutAuthcode(int isDefaultOutAuthcode) {
            this.isDefaultOutAuthcode = isDefaultOutAuthcode;
        }

        public void setIsHsDevice(Integer isHsDevice) {
            this.isHsDevice = isHsDevice;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }

        public void setPowers(String powers) {
            this.powers = powers;
        }

        public void setPwdExpired(String pwdExpired) {
            this.pwdExpired = pwdExpired;
        }

        public void setShareMode(String shareMode) {
            this.shareMode = shareMode;
        }

        public void setShareSubDevs(List<ShareSubDev> shareSubDevs) {
            this.shareSubDevs = shareSubDevs;
        }

        public void setTransparentBasedata(String transparentBasedata) {
            this.transparentBasedata = transparentBasedata;
        }

        public void setWeekdays(String weekdays) {
            this.weekdays = weekdays;
        }

        /**
         * Lists every field in declaration order; a null string prints as the word null, and
         * shareSubDevs prints through the list's own toString.
         */
        @Override
        public String toString() {
            return "Content{" +
                    "deviceid='" + deviceid + '\'' +
                    ", dynamicPwd='" + dynamicPwd + '\'' +
                    ", pwdExpired='" + pwdExpired + '\'' +
                    ", dataEncodeKey='" + dataEncodeKey + '\'' +
                    ", transparentBasedata='" + transparentBasedata + '\'' +
                    ", isDefaultOutAuthcode=" + isDefaultOutAuthcode +
                    ", defaultOutAuthCode='" + defaultOutAuthCode + '\'' +
                    ", powers='" + powers + '\'' +
                    ", weekdays='" + weekdays + '\'' +
                    ", periods='" + periods + '\'' +
                    ", authCode='" + authCode + '\'' +
                    ", isHsDevice=" + isHsDevice +
                    ", channelNum=" + channelNum +
                    ", fromShare=" + fromShare +
                    ", shareMode=" + shareMode +
                    ", shareSubDevs=" + shareSubDevs +
                    '}';
        }
    }
}
