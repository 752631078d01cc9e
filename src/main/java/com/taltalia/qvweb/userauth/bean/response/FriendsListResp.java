/*
 * Simple XML fills this class from envelope, Content from content, Friends from friends, and one
 * Item for each item element found directly inside friends. Friends also carries unread-apply as a
 * count beside the items. The header is the inherited field, and non-strict roots skip unknown
 * elements.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends of the signed-in user and how many friend requests are unread.
 */
@Root(name = "envelope", strict = false)
public class FriendsListResp extends UserAuthComResp {
    /**
     * Null when content is absent, so check it before reading friends.
     */
    @Element(name = "content", required = false)
    private Content content;

    public FriendsListResp() {
    }

    public Content getContent() {
        return content;
    }

    public FriendsListResp(RespHeader header, Content content) {
        this.header = header;
        this.content = content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "friends", required = false)
        private Friends friends;

        public Content() {
        }

        public Content(Friends friends) {
            this.friends = friends;
        }

        public Friends getFriends() {
            return friends;
        }
    }

    @Root(name = "friends", strict = false)
    public static class Friends {
        /**
         * A missing unread-apply reads as 0, the same as an explicit 0.
         */
        @Element(name = "unread-apply", required = false)
        private int unreadApply;
        /**
         * Inline entries named item sit beside unread-apply inside friends, and the initializer
         * keeps the list non-null when none appear.
         */
        @ElementList(entry = "item", inline = true, required = false)
        private List<Item> friendsList = new ArrayList<>(); // an account with no friends gets no item

        public Friends() {
        }

        /**
         * Keeps the caller's list itself, so a null argument leaves getFriendsList returning null.
         */
        public Friends(int unreadApply, List<Item> friendsList) {
            this.unreadApply = unreadApply;
            this.friendsList = friendsList;
        }

        public int getUnreadApply() {
            return unreadApply;
        }

        public List<Item> getFriendsList() {
            return friendsList;
        }
    }

    @Root(name = "item", strict = false)
    public static class Item {
        @Element(name = "account-id", required = false)
        private String accountId;
        @Element(name = "account", required = false)
        private String account;
        @Element(name = "nick", required = false)
        private String nick;
        @Element(name = "memo-name", required = false)
        private String memoName;
        /**
         * A primitive, so an absent status cannot be told apart from status 0.
         */
        @Element(name = "status", required = false)
        private int status;

        public Item() {
        }

        public Item(String accountId, String account, String nick, String memoName, int status) {
            this.accountId = accountId;
            this.account = account;
            this.nick = nick;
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

        public String getMemoName() {
            return memoName;
        }

        public int getStatus() {
            return status;
        }
    }
}
