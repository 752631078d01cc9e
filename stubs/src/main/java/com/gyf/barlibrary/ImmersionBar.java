// Replacement for ImmersionBar (com.gyf.barlibrary, not served by any registry here): sets an
// activity's status bar and navigation bar colours, dark status bar icons and keyboard mode on its
// window when init() is called.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class ImmersionBar {

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    private Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private int navigationBarColor = Color.BLACK;
    private boolean transparent;
    private boolean darkFont;
    private float darkFontAlpha;
    private Integer keyboardMode;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both bars transparent, the content drawn under them.
     */
    public ImmersionBar transparentBar() {
        transparent = true;
        statusBarColor = Color.TRANSPARENT;
        navigationBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar statusBarColor(int statusBarColorRes) {
        transparent = false;
        statusBarColor = ContextCompat.getColor(activity, statusBarColorRes);
        return this;
    }

    public ImmersionBar navigationBarColor(int navigationBarColorRes) {
        navigationBarColor = ContextCompat.getColor(activity, navigationBarColorRes);
        return this;
    }

    /**
     * Dark status bar icons; where the system cannot draw dark icons, the status bar colour is
     * darkened by alpha instead so that light icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        darkFont = isDarkFont;
        darkFontAlpha = alpha;
        return this;
    }

    public ImmersionBar keyboardMode(int softInputMode) {
        keyboardMode = softInputMode;
        return this;
    }

    public void init() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (transparent) {
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        int statusColor = statusBarColor;
        if (darkFont) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                statusColor = blendWithBlack(statusColor, darkFontAlpha);
            }
        }
        // This stub sets only the window bar colours of API 21 and later. The library also handles
        // older systems, with translucent bars and a coloured view.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        decorView.setSystemUiVisibility(uiFlags);
        window.setStatusBarColor(statusColor);
        window.setNavigationBarColor(navigationBarColor);
        if (keyboardMode != null) {
            window.setSoftInputMode(keyboardMode);
        }
    }

    private static int blendWithBlack(int color, float alpha) {
        float keep = 1 - alpha;
        return Color.argb(Color.alpha(color) == 0 ? (int) (255 * alpha) : Color.alpha(color),
                (int) (Color.red(color) * keep), (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }

    /**
     * Lets go of the activity.
     */
    public void destroy() {
        activity = null;
    }
}
