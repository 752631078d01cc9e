/*
 * Content of the memo-edit command: the friend by account id and account name, and the memo to
 * set.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Sets the memo name the signed-in user keeps for a friend.
 */
@Root(name = "content", strict = false)
public class FriendMemoEditReqContent {
    /**
     * The helper fills this from its friendId argument, so it holds the friend's id and not the
     * signed-in user's.
     */
    @Element(name = "account-id", required = false)
    private String accountId;
    @Element(name = "account", required = false)
    private String account;
    @Element(name = "memo", required = false)
    private String memo;

    public FriendMemoEditReqContent() {
    }

    /**
     * Nothing here checks the arguments. A null memo simply leaves the memo element out of the
     * request.
     */
    public FriendMemoEditReqContent(String accountId, String account, String memo) {
        this.accountId = accountId;
        this.account = account;
        this.memo = memo;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccount() {
        return account;
    }

    public String getMemo() {
        return memo;
    }
}
