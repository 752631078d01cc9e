/*
 * Keeps one process-wide static list of User objects and lets callers look users up by id or
 * replace the list. setUserList merges by account, so existing User objects stay in place and are
 * refreshed with the new data. updateUserList swaps the contents without merging.
 */
package com.taltalia.qvfun.publico.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表的临时列表
 */
public class UserList {

    /**
     * Shared and directly writable by any caller. The lookups below call getId on each stored
     * user, so each one must have a non-null id.
     */
    public static List<User> mUserList = new ArrayList<>();

    /**
     * Compares the argument with each user's id, not its nick, and returns the first match or
     * null.
     */
    public static User getUser(String nick) {
        for (int i = 0; i < mUserList.size(); i++) {
            User user = mUserList.get(i);
            if (user.getId().equals(nick)) {
                return user;
            }
        }
        return null;
    }

    public static boolean isContainUser(User user) {
        for (int i = 0; i < mUserList.size(); i++) {
            if (mUserList.get(i).getId().equals(user.getId())) {
                return true;
            }
        }
        return false;
    }

    //账号相同的成员沿用已有对象，并用新数据更新它
    public static void setUserList(List<User> list) {
        // Without this check, clear() below would empty the source list before addAll could copy
        // it.
        if (list == mUserList) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < mUserList.size(); j++) {
                if (mUserList.get(j).getAccount().equals(list.get(i).getAccount())) {
                    User newUser = list.get(i);
                    User oldUser = mUserList.get(j);
                    updateUser(oldUser, newUser, false);
                    // Writes the reused object back into the caller's list, so that list is
                    // modified too. Example: stored [A with account "a"] and incoming [A2 with
                    // "a", B] give [A holding A2's data, B].
                    list.set(i, oldUser);
                    break;
                }
            }
        }
        mUserList.clear();
        mUserList.addAll(list);
    }

    /**
     * Copies account, nick, memo name, status, token, powers, periods, weekdays, avatar and share
     * status; keepToken is not consulted, so the token is always overwritten.
     */
    private static void updateUser(User oldUser, User newUser, boolean keepToken) {
        oldUser.setAccount(newUser.getAccount());
        oldUser.setNick(newUser.getNick());
        oldUser.setMemoName(newUser.getMemoName());
        oldUser.setStatus(newUser.getStatus());
        oldUser.setToken(newUser.getToken());
        oldUser.setPowers(newUser.getPowers());
        oldUser.setPeriods(newUser.getPeriods());
        oldUser.setWeekdays(newUser.getWeekdays());
        oldUser.setAvatar(newUser.getAvatar());
        oldUser.setShareStatus(newUser.getShareStatus());
    }

    /**
     * Previously stored objects are dropped, not refreshed.
     */
    public static void updateUserList(List<User> list) {
        mUserList.clear();
        mUserList.addAll(list);
    }
}
