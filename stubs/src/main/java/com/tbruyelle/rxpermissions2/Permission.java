// Replacement for RxPermissions (com.tbruyelle.rxpermissions2, not served by any registry here): the
// outcome of one permission request.
package com.tbruyelle.rxpermissions2;

/**
 * Unlike the library's, there is no equals or hashCode here.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    /**
     * Whether the system would show a rationale: denied, but not "never ask again".
     */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
