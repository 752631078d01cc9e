// Replacement for AndPermission (com.yanzhenjie.permission, not served by any registry here): the
// headless fragment through which an activity asks the system for permissions and opens the
// settings page, and which receives the answers.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;

@SuppressWarnings("deprecation")
public class PermissionFragment extends Fragment {

    interface Callback {
        void onResult();
    }

    private static final String TAG = "AndPermission";
    private static final int REQUEST_PERMISSIONS = 1;
    private static final int REQUEST_SETTING = 2;

    static PermissionFragment get(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    private Callback permissionCallback;
    private Setting.Action settingAction;

    public PermissionFragment() {
    }

    void request(String[] permissions, Callback callback) {
        permissionCallback = callback;
        requestPermissions(permissions, REQUEST_PERMISSIONS);
    }

    void startSetting(Intent intent, Setting.Action comeback) {
        settingAction = comeback;
        startActivityForResult(intent, REQUEST_SETTING);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS && permissionCallback != null) {
            Callback callback = permissionCallback;
            permissionCallback = null;
            callback.onResult();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTING && settingAction != null) {
            Setting.Action action = settingAction;
            settingAction = null;
            action.onAction();
        }
    }
}
