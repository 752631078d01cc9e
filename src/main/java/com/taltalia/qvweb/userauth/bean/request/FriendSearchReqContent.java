package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Looks an account up by its name (e-mail or phone).
 */
@Root(name = "content", strict = false)
public class FriendSearchReqContent {
    /**
     * A null account sends an empty content element.
     */
    @Element(name = "account", required = false)
    private String account;

    public FriendSearchReqContent() {
    }

    public FriendSearchReqContent(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
