package com.taltalia.publico.entity;

import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;

/**
 * The friends of the signed-in account, and how many friend requests are unread.
 */
public class QvFriendsInfo {
    private int unreadApply;
    private List<QvUser> userList;

    /**
     * Both values are fixed here; there are no setters.
     */
    public QvFriendsInfo(int unreadApply, List<QvUser> userList) {
        this.unreadApply = unreadApply;
        this.userList = userList;
    }

    public int getUnreadApply() {
        return unreadApply;
    }

    /**
     * Returns the list passed to the constructor, not a copy.
     */
    public List<QvUser> getUserList() {
        return userList;
    }
}
