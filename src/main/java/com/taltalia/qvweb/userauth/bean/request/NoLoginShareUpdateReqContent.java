/*
 * Holds the content of a request that changes an existing group, picked by group-id, with a new
 * powers string and group name.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Changes a no-login share group.
 */
@Root(name = "content", strict = false)
public class NoLoginShareUpdateReqContent {
    @Element(name = "group-id", required = false)
    private String groupId;
    /**
     * Either powers or groupName may be null, in which case Simple XML omits that element from the
     * request.
     */
    @Element(name = "powers", required = false)
    private String powers;
    @Element(name = "group-name", required = false)
    private String groupName;

    public NoLoginShareUpdateReqContent() {
    }

    public NoLoginShareUpdateReqContent(String groupId, String powers, String groupName) {
        this.groupId = groupId;
        this.powers = powers;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getPowers() {
        return powers;
    }

    public String getGroupName() {
        return groupName;
    }
}
