/*
 * Shows toasts through the ToastUtils library. The static block runs once, on first use of the
 * class. It initializes ToastUtils with the ActivityTracker instance and places toasts at the
 * bottom, raised by 100 dp converted to pixels. Every show method, whether given text or a
 * resource id, ends in ToastUtils.show.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;

import app.device.util.ActivityTracker;

import com.hjq.toast.ToastUtils;

public class ToastHelper {

    static {
        ToastUtils.init(ActivityTracker.getInstance());
        ToastUtils.setGravity(Gravity.BOTTOM, 0, ScreenUtils2.dpToPx(100.0F));
    }


    public static void showToast(CharSequence msg) {
        showToastInContext(ActivityTracker.getInstance(), msg);
    }

    public static void showToastResId(int resId) {
        showToastResIdInContext(ActivityTracker.getInstance(), resId);
    }

    public static void showToastInContext(Context context, CharSequence msg) {
        ToastUtils.show(msg);
    }

    public static void showToastResIdInContext(Context context, int resId) {
        ToastUtils.show(resId);
    }

    public static void showToastRes(int res) {
        showToastResInContext(ActivityTracker.getInstance(), res);
    }

    public static void showToastResInContext(Context context, int res) {
        ToastUtils.show(res);
    }
}
