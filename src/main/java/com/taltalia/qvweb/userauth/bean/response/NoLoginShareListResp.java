/*
 * Maps the reply that lists one device's share groups. Simple XML reads content into Content,
 * which holds a count, a page value and the share-groups list. Each group element in that list
 * becomes a ShareGroup with an id, name, share code, powers, limits, use count and expiry. The
 * header is inherited, and non-strict roots skip unknown elements.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The no-login share groups of one device.
 */
@Root(name = "envelope", strict = false)
public class NoLoginShareListResp extends UserAuthComResp {
    /**
     * Null when the reply has no content element.
     */
    @Element(name = "content", required = false)
    private Content content;

    public NoLoginShareListResp() {
    }

    public Content getContent() {
        return content;
    }

    public NoLoginShareListResp(RespHeader header, Content content) {
        this.header = header;
        this.content = content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * Read separately from share-groups: nothing here checks it against the list size, and it
         * reads as 0 when absent.
         */
        @Element(name = "count", required = false)
        private int count;
        @Element(name = "invite-page", required = false)
        private String invitePage;
        @ElementList(name = "share-groups", required = false)
        private List<ShareGroup> shareGroupList;

        public Content() {
        }

        public Content(int count, String invitePage, List<ShareGroup> shareGroupList) {
            this.count = count;
            this.invitePage = invitePage;
            this.shareGroupList = shareGroupList;
        }

        public int getCount() {
            return count;
        }

        public String getInvitePage() {
            return invitePage;
        }

        public List<ShareGroup> getShareGroupList() {
            return shareGroupList;
        }
    }

    /**
     * limits is how often the code may be used, count how often it was.
     */
    @Root(name = "group", strict = false)
    public static class ShareGroup {
        @Element(name = "id", required = false)
        private String id;
        @Element(name = "group-name", required = false)
        private String groupName;
        @Element(name = "share-code", required = false)
        private String shareCode;
        @Element(name = "powers", required = false)
        private String powers;
        /**
         * An int here, while the create request sends limits as a String; a reply value that is
         * not an integer fails the parse.
         */
        @Element(name = "limits", required = false)
        private int limits;
        /**
         * A field separate from Content.count, though both map to an element named count at
         * different levels. It reads as 0 when absent.
         */
        @Element(name = "count", required = false)
        private int count;
        /**
         * Kept as text; no date parsing happens here.
         */
        @Element(name = "expire-time", required = false)
        private String expireTime;

        public ShareGroup() {
        }

        public ShareGroup(String id, String groupName, String shareCode, String powers, int limits, int count, String expireTime) {
            this.id = id;
            this.groupName = groupName;
            this.shareCode = shareCode;
            this.powers = powers;
            this.limits = limits;
            this.count = count;
            this.expireTime = expireTime;
        }

        public String getId() {
            return id;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getShareCode() {
            return shareCode;
        }

        public String getPowers() {
            return powers;
        }

        public int getLimits() {
            return limits;
        }

        public int getCount() {
            return count;
        }

        public String getExpireTime() {
            return expireTime;
        }
    }
}
