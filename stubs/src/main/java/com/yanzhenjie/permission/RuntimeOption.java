// Replacement for AndPermission (com.yanzhenjie.permission, not served by any registry here): the
// runtime-permission requests of one context.
package com.yanzhenjie.permission;

import android.content.Context;

public class RuntimeOption {

    private final Context context;

    RuntimeOption(Context context) {
        this.context = context;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(context).permission(permissions);
    }

    public Setting setting() {
        return new Setting(context);
    }
}
