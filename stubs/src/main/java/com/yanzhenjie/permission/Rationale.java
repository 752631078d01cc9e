// Replacement for AndPermission (com.yanzhenjie.permission, not served by any registry here): asked to
// explain permissions the user denied before; it goes on with executor.execute() or stops with
// executor.cancel().
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
