// Replacement for BasePopupWindow (razerdp.basepopup, not served by any registry here): a popup over
// the whole window. A subclass gives its content view (onCreateContentView); the popup shows it at
// the set gravity over a background of the set colour, and a tap on that background dismisses the
// popup unless setOutSideDismiss(false).
package razerdp.basepopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    private final Context context;
    private final FrameLayout rootView;
    private final View contentView;
    private final PopupWindow popupWindow;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int gravity = Gravity.CENTER;
    private boolean outSideDismiss = true;

    public BasePopupWindow(Context context) {
        this.context = context;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(Color.parseColor("#8f000000"));
        rootView.setOnClickListener(v -> {
            if (outSideDismiss) {
                dismiss();
            }
        });
        contentView = onCreateContentView();
        if (contentView != null) {
            contentView.setClickable(true);
            rootView.addView(contentView, contentLayoutParams());
        }
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The popup's content, usually createPopupById(layout).
     */
    public abstract View onCreateContentView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, rootView, false);
    }

    public Context getContext() {
        return context;
    }

    public View findViewById(int id) {
        return contentView != null ? contentView.findViewById(id) : null;
    }

    private FrameLayout.LayoutParams contentLayoutParams() {
        return new FrameLayout.LayoutParams(width, height, gravity);
    }

    private void updateContentLayout() {
        if (contentView != null) {
            contentView.setLayoutParams(contentLayoutParams());
        }
    }

    public BasePopupWindow setWidth(int width) {
        this.width = width;
        updateContentLayout();
        return this;
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        this.gravity = gravity;
        updateContentLayout();
        return this;
    }

    /**
     * The colour of the background around the content.
     */
    public BasePopupWindow setBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
        return this;
    }

    public BasePopupWindow setOutSideDismiss(boolean outSideDismiss) {
        this.outSideDismiss = outSideDismiss;
        return this;
    }

    public BasePopupWindow setPopupFadeEnable(boolean fadeEnable) {
        popupWindow.setAnimationStyle(fadeEnable ? android.R.style.Animation_Toast : 0);
        return this;
    }

    /**
     * Shows the popup over the window the anchor is in.
     */
    public void showPopupWindow(View anchorView) {
        if (anchorView == null || popupWindow.isShowing()) {
            return;
        }
        // Only the anchor's window is used here: the popup always covers that whole window from
        // its top left corner. The library's showPopupWindow(View) instead places the popup
        // relative to the anchor.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
