/*
 * Simple XML reads a reply envelope into this bean: the header element goes to the field inherited
 * from UserAuthComResp, and the content element goes into the nested Content. Every Content field
 * is optional text, so any of them may be null after parsing. The minutes until expiry are kept as
 * the text that was read and are never parsed into a number here.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An invite code for one device: the page to show, the code, its owner and minutes until it expires.
 */
@Root(name = "envelope", strict = false)
public class ShareDeviceGetInvitationCodeResp extends UserAuthComResp {
    @Element(name = "content", required = false)
    private Content content;

    public ShareDeviceGetInvitationCodeResp() {
    }

    public Content getContent() {
        return content;
    }

    /**
     * Sets the inherited protected header directly, so a reply can be built in code without
     * parsing XML.
     */
    public ShareDeviceGetInvitationCodeResp(RespHeader header, Content content) {
        this.header = header;
        this.content = content;
    }

    /**
     * The class is static so that Simple XML can create it without an enclosing reply instance.
     */
    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "invite-page", required = false)
        private String invitePage;
        @Element(name = "invite-code", required = false)
        private String inviteCode;
        @Element(name = "owner-id", required = false)
        private String ownerId;
        @Element(name = "expire-minutes", required = false)
        private String expireMinutes;

        /**
         * Simple XML needs this no-argument constructor to build Content before it fills the four
         * fields.
         */
        public Content() {
        }

        public Content(String invitePage, String inviteCode, String ownerId, String expireMinutes) {
            this.invitePage = invitePage;
            this.inviteCode = inviteCode;
            this.ownerId = ownerId;
            this.expireMinutes = expireMinutes;
        }

        public String getInvitePage() {
            return invitePage;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public String getExpireMinutes() {
            return expireMinutes;
        }
    }
}
