/*
 * Screen measurement helpers. They give width and height in pixels from the default display,
 * convert dp to pixels, and check for a navigation bar by comparing the real display size with the
 * area the window's views occupy.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.device.util.ActivityTracker;

public class ScreenUtils2 {

    /**
     * Any non-zero value makes getDisplayMetrics2 use getRealMetrics on API 17 and above;
     * otherwise getMetrics is used.
     */
    public static int useRealMetrics = 0;

    public static int getScreenHeight(Context ctx) {

        DisplayMetrics m = getDisplayMetrics2(ctx);
        // -1 signals that no WindowManager was available.
        if (m == null) {
            return -1;
        }

        return m.heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics2(Context ctx) {

        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return null;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        if (useRealMetrics != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        return metrics;
    }

    public static int getScreenWidth(Context ctx) {
        DisplayMetrics m = getDisplayMetrics2(ctx);
        if (m == null) {
            return -1;
        }

        return m.widthPixels;
    }

    public static int dpToPx(float dp) {
        return dpToPx(ActivityTracker.getInstance(), dp);
    }

    public static int dpToPx(Context ctx, float dp) {
        // Adds 0.5 before truncating, which rounds positive values to the nearest integer. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5, i.e. 28.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean hasNavigationBar(Context context, Window window) {
        Display d = window.getWindowManager().getDefaultDisplay();

        Point realDisplaySize = new Point();
        d.getRealSize(realDisplaySize);

        View decorView = window.getDecorView();
        int orientation = context.getResources().getConfiguration().orientation;

        // In landscape, the real width is compared with the content view's width. In portrait, the
        // bottom of the visible frame is compared with the real height.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            return realDisplaySize.x != decorView.findViewById(android.R.id.content).getWidth();
        } else {
            Rect windowFrame = new Rect();
            decorView.getWindowVisibleDisplayFrame(windowFrame);
            return windowFrame.bottom != realDisplaySize.y;
        }
    }
}
