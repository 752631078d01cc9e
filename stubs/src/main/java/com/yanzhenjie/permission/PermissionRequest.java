// Replacement for AndPermission (com.yanzhenjie.permission, not served by any registry here): one
// runtime permission request. Permissions already granted (ContextCompat.checkSelfPermission) need no
// asking; for the others the rationale, if any, is shown first for those denied before, then the
// system is asked through the activity, and onGranted or onDenied is told the outcome. From a context
// that is no activity nothing can be asked, so what is not granted is reported denied.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest implements RequestExecutor {

    private final Context context;
    private String[] permissions = new String[0];
    private Rationale<List<String>> rationale;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    PermissionRequest(Context context) {
        this.context = context;
    }

    public PermissionRequest permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        List<String> deniedList = getDeniedPermissions();
        // From a context that is no activity, this stub asks nothing and reports every ungranted
        // permission as denied; AndPermission asks through an activity of its own.
        if (deniedList.isEmpty() || !(context instanceof Activity)) {
            dispatchResult();
            return;
        }
        List<String> rationaleList = new ArrayList<>();
        for (String permission : deniedList) {
            if (((Activity) context).shouldShowRequestPermissionRationale(permission)) {
                rationaleList.add(permission);
            }
        }
        if (!rationaleList.isEmpty() && rationale != null) {
            rationale.showRationale(context, rationaleList, this);
        } else {
            execute();
        }
    }

    @Override
    public void execute() {
        if (!(context instanceof Activity)) {
            dispatchResult();
            return;
        }
        List<String> deniedList = getDeniedPermissions();
        PermissionFragment.get((Activity) context).request(deniedList.toArray(new String[0]), this::dispatchResult);
    }

    @Override
    public void cancel() {
        dispatchResult();
    }

    private List<String> getDeniedPermissions() {
        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

    private void dispatchResult() {
        List<String> deniedList = getDeniedPermissions();
        if (deniedList.isEmpty()) {
            if (granted != null) {
                granted.onAction(Arrays.asList(permissions));
            }
        } else if (denied != null) {
            denied.onAction(deniedList);
        }
    }
}
