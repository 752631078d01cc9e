package com.taltalia.publico.common;

import com.taltalia.publico.entity.QvPushInfo;
import com.taltalia.publico.entity.QvSharePushInfo;

/**
 * What a push service (Getui, FCM) hands to the app once it has read a message.
 */
public interface QvPushServiceInterface {
    void onQvMessageReceived(QvPushInfo pushInfo);

    /**
     * Share messages arrive here as QvSharePushInfo, not through onQvMessageReceived.
     */
    void onQvShareMessageReceived(QvSharePushInfo pushInfo);
}
