/*
 * Turns device tilt angles into Activity orientation requests, choosing portrait, landscape or
 * reverse landscape. The angle ranges are wider on the side of the current mode, so a reading near
 * a boundary keeps the current mode. A manually set orientation holds until the sensor reports the
 * same kind (portrait or landscape). Readings are ignored while locked, and enable starts
 * listening only when rotation is allowed both here and in system settings.
 */
package com.taltalia.qvfun.publico.orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import app.util.DebugLog;

public class ScreenOrientationListener extends OrientationEventListener {

    /**
     * -1 means no manual orientation is pending; otherwise it holds the value given to
     * setOrientation.
     */
    private int requestedOrientation = -1;
    /**
     * The last requested mode; onOrientationChanged shifts its angle thresholds by 20 degrees
     * depending on it.
     */
    private boolean portrait = true;
    private boolean orientationLocked = false;
    private boolean autoRotateAllowed = true;
    private Activity activity;


    public ScreenOrientationListener(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * 设置屏幕朝向
     */
    public void setOrientation(int orientation) {
        this.requestedOrientation = orientation;
        portrait = isPortraitOrientation(orientation);
        activity.setRequestedOrientation(orientation);
    }

    /**
     * 设置方向锁定状态
     */
    public void setOrientationLocked(boolean locked) {
        this.orientationLocked = locked;
    }

    /**
     * 设置 竖屏/横屏 模式
     */
    public void setPortrait(boolean portrait) {
        setOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void disable() {
        // Both branches call super.disable, so disabling stops listening whatever
        // autoRotateAllowed is.
        if (!autoRotateAllowed) {
            super.disable();
            return;
        }
        super.disable();
    }

    @Override
    public void enable() {
        // With rotation not allowed, listening is not started and the call simply returns.
        if (!autoRotateAllowed) {
            return;
        }
        // 检查系统是否允许自动旋转屏幕
        boolean autoRotate = true;
        try {
            // If the setting is missing, the exception is logged and autoRotate stays true, so
            // listening starts.
            autoRotate = (Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) != 0);
        } catch (Settings.SettingNotFoundException e) {
            DebugLog.logException(e);
        }
        if (!autoRotate) {
            return;
        }
        super.enable();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientationLocked) {
            return;
        }
        // In portrait, 0 to 45 or 315 and above gives portrait; in landscape this narrows to 0 to
        // 25 or 335 and above, so 30 keeps landscape. An unknown reading of -1 matches no branch.
        if (orientation >= 0 && orientation <= (45 - (portrait ? 0 : 20)) || orientation >= (315 + (portrait ? 0 : 20))) { // 设置竖屏
            requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // In portrait this range is 225 to 295; in landscape it widens to 225 to 315.
        if (orientation >= 225 && orientation <= (315 - (portrait ? 20 : 0))) { // 设置横屏
            requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // In portrait this range is 45 to 135, in landscape 65 to 135. At exactly 45 in portrait,
        // the portrait branch and this one both fire, and this later request is the one left in
        // effect.
        if (orientation >= (45 + (portrait ? 0 : 20)) && orientation <= 135) { // 反向横屏
            requestOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }

    private void requestOrientation(int orientation) {
        // 手动设置的方向与新方向同为竖屏或同为横屏时，解除手动设置，之后跟随传感器
        if (requestedOrientation != -1 && isPortraitOrientation(requestedOrientation) == isPortraitOrientation(orientation)) {
            requestedOrientation = -1;
        }
        // 手动设置仍然有效时，只接受与之相同的方向
        if (requestedOrientation != -1 && requestedOrientation != orientation) {
            return;
        }
        // Reached when no manual orientation remains or the sensor matches it exactly.
        portrait = isPortraitOrientation(orientation);
        activity.setRequestedOrientation(orientation);
    }

    public void setAutoRotateAllowed(boolean autoRotateAllowed) {
        this.autoRotateAllowed = autoRotateAllowed;
    }

    public boolean isPortrait() {
        return portrait;
    }

    private boolean isPortraitOrientation(int orientation) {
        // Any value other than the two landscape constants, such as unspecified, counts as
        // portrait.
        return orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }
}
