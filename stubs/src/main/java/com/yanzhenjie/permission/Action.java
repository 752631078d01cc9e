// Replacement for AndPermission (com.yanzhenjie.permission, not served by any registry here): told the
// outcome of a request, with the permissions it concerns.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
