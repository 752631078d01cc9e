// Stand-in for the Getui push SDK (com.igexin, not served by any registry here): dispatches the push
// core's timer events.
package com.igexin.push.core.action;

import com.igexin.base.common.log.Logger;

public class ActionManager {

    private static final ActionManager INSTANCE = new ActionManager();

    public static ActionManager getInstance() {
        return INSTANCE;
    }

    public void onHeartbeatTimer() {
        Logger.log("ActionManager|onHeartbeatTimer");
    }
}
