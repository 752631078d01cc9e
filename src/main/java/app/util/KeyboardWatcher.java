package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Detects soft keyboard show and hide from changes in the visible window height.
 */
public class KeyboardWatcher {

    public interface KeyboardListener {
        /**
         * @param open   true when show, false hide
         * @param height the height of keyboard
         */
        void onKeyboardChanged(boolean open, int height);
    }

    private View decorView;
    private int lastVisibleHeight;
    private KeyboardListener listener;

    public KeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();

        // Without a live observer the listener is never attached and no callbacks ever fire.
        if (!decorView.getViewTreeObserver().isAlive()) {
            DebugLog.info("not alive");
            return;
        }
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);

                /** height of the visible window frame */
                int visibleHeight = rect.height();
                // The first layout only records a baseline and reports nothing.
                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = visibleHeight;
                    return;
                }

                // if lastVisibleHeight equals visibleHeight, it means keyboard status is not changed
                if (lastVisibleHeight == visibleHeight) {
                    return;
                }

                // Visible height shrank by more than 300, it means show keyboard
                if (lastVisibleHeight - visibleHeight > 300) {
                    if (listener != null) {
                        listener.onKeyboardChanged(true, lastVisibleHeight - visibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                    return;
                }


                // Visible height grew by more than 300, it means hide keyboard
                if (visibleHeight - lastVisibleHeight > 300) {
                    if (listener != null) {
                        listener.onKeyboardChanged(false, visibleHeight - lastVisibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                    return;
                }
            }
        });
    }

    public void setOnSoftKeyBoardChangeListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * The watcher is not kept, and the global layout listener is never removed.
     */
    public static void watch(Activity activity, KeyboardListener listener) {
        new KeyboardWatcher(activity).setOnSoftKeyBoardChangeListener(listener);
    }
}
