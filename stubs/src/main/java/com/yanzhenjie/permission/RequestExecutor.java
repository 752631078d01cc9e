// Replacement for AndPermission (com.yanzhenjie.permission, not served by any registry here): a
// request waiting on its rationale.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    /**
     * Asks the system for the permissions.
     */
    void execute();

    /**
     * Gives up; the request is reported as denied.
     */
    void cancel();
}
