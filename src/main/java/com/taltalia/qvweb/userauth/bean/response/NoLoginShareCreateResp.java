/*
 * Maps the reply to creating a share group into a Content holding the device, the new group's id
 * and code, a page value and an expiry in minutes. Simple XML fills it from the envelope, with the
 * header in the inherited field.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A new no-login share group: its device, id, code, page and minutes until it expires.
 */
@Root(name = "envelope", strict = false)
public class NoLoginShareCreateResp extends UserAuthComResp {
    @Element(name = "content", required = false)
    private Content content;

    public NoLoginShareCreateResp() {
    }

    public Content getContent() {
        return content;
    }

    public NoLoginShareCreateResp(RespHeader header, Content content) {
        this.header = header;
        this.content = content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * The device-id element lands in a field named uid, so getUid returns the device id. The
         * field can be renamed freely, because the mapping follows the annotation's name.
         */
        @Element(name = "device-id", required = false)
        private String uid;
        @Element(name = "group-id", required = false)
        private String groupId;
        @Element(name = "code", required = false)
        private String code;
        @Element(name = "invite-page", required = false)
        private String invitePage;
        /**
         * Held as a String, so a caller who needs a number must parse it, for example "30" to 30,
         * and must handle null when the element is absent.
         */
        @Element(name = "expire-minutes", required = false)
        private String expireMinutes;

        public Content() {
        }

        public Content(String uid, String groupId, String code, String invitePage, String expireMinutes) {
            this.uid = uid;
            this.groupId = groupId;
            this.code = code;
            this.invitePage = invitePage;
            this.expireMinutes = expireMinutes;
        }

        public String getUid() {
            return uid;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getCode() {
            return code;
        }

        public String getInvitePage() {
            return invitePage;
        }

        public String getExpireMinutes() {
            return expireMinutes;
        }
    }
}
