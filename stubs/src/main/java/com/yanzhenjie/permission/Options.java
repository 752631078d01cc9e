// Replacement for AndPermission (com.yanzhenjie.permission, not served by any registry here): what
// AndPermission.with gives.
package com.yanzhenjie.permission;

import android.content.Context;

public class Options {

    private final Context context;

    Options(Context context) {
        this.context = context;
    }

    public RuntimeOption runtime() {
        return new RuntimeOption(context);
    }
}
