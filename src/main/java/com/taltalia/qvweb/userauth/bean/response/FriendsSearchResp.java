/*
 * Maps the XML reply of an account search into a Content holding one account's id, name, nick,
 * avatar, memo name and status. Simple XML fills it from the envelope, the header comes from
 * UserAuthComResp, and unknown elements are ignored.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The account found by a search; account-id "0" or empty means none.
 */
@Root(name = "envelope", strict = false)
public class FriendsSearchResp extends UserAuthComResp {
    /**
     * Null if the reply has no content element.
     */
    @Element(name = "content", required = false)
    private Content content;

    public FriendsSearchResp() {
    }

    public Content getContent() {
        return content;
    }

    public FriendsSearchResp(RespHeader header, Content content) {
        this.header = header;
        this.content = content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * This class does not test for a no-match value. Callers compare accountId themselves, and
         * it is null when the element is missing.
         */
        @Element(name = "account-id", required = false)
        private String accountId;
        @Element(name = "account", required = false)
        private String account;
        @Element(name = "nick", required = false)
        private String nick;
        @Element(name = "avatar", required = false)
        private String avatar;
        @Element(name = "memo-name", required = false)
        private String memoName;
        /**
         * An int, so an absent status reads as 0.
         */
        @Element(name = "status", required = false)
        private int status;

        public Content() {
        }

        public Content(String accountId, String account, String nick, String avatar, String memoName, int status) {
            this.accountId = accountId;
            this.account = account;
            this.nick = nick;
            this.avatar = avatar;
            this.memoName = memoName;
            this.status = status;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getAccount() {
            return account;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMemoName() {
            return memoName;
        }

        public int getStatus() {
            return status;
        }
    }
}
