package com.taltalia.publico.entity;

/**
 * An invitation to share a device: the page and code the invitee opens, the owner and how long it holds.
 */
public class QvShareInviteInfo {
    private String invitePage;
    private String inviteCode;
    private String ownerId;
    /**
     * Kept as the text given and never parsed here.
     */
    private String expireMinutes;

    /**
     * Every field is set once here; there are no setters, so an instance never changes after it is
     * built.
     */
    public QvShareInviteInfo(String invitePage, String inviteCode, String ownerId, String expireMinutes) {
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
