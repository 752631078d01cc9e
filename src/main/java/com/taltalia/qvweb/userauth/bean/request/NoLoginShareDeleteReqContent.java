package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Deletes a no-login share group; the devices it gave away go with it.
 */
@Root(name = "content", strict = false)
public class NoLoginShareDeleteReqContent {
    /**
     * A null id sends a content element with no group-id inside it.
     */
    @Element(name = "group-id", required = false)
    private String groupId;

    public NoLoginShareDeleteReqContent() {
    }

    public NoLoginShareDeleteReqContent(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
