/*
 * State is split between the pull in progress (downY, dragState, pullOffset) and the running work
 * (refreshing, loadingMore). At most one job runs at a time, because each start method and each
 * can-check refuses while either flag is set. onInterceptTouchEvent claims a vertical move past
 * the touch slop only when the matching can-check passes. onTouchEvent then sizes the header or
 * footer with the pull and, on a release past the threshold, starts the work. The header and
 * footer are TextViews added around the child after inflation and sized through showHint.
 */
package com.taltalia.qvfun.publico.widget.XRefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.qvfun.publico.widget.XRefreshView.condition.LoadMoreCondition;
import com.taltalia.qvfun.publico.widget.XRefreshView.condition.RefreshCondition;
import com.taltalia.qvfun.publico.widget.XRefreshView.log.Logger;
import com.thomson.athomesecurity.R;

/**
 * Pull-to-refresh container around one scrolling child (the first child in the layout). Pulling
 * down while the child is at its top shows a header and, once released past the threshold, calls
 * onRefresh(); pulling up while the child is at its end (and load-more is enabled) shows a footer
 * and calls onLoadMore(). The owner ends each with stopRefresh() / stopLoadMore().
 */
public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Listener with empty bodies, so a caller overrides only what it needs.
     */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
        }
    }

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    private final TextView headerView;
    private final TextView footerView;
    private final int touchSlop;
    /**
     * A pull must reach this distance in pixels (60dp) to trigger the work; it is also the height
     * the header or footer keeps while the work runs.
     */
    private final int threshold;

    private View contentView;
    private XRefreshViewListener listener;
    private RefreshCondition refreshCondition;
    private LoadMoreCondition loadMoreCondition;
    private boolean pullLoadEnable = false;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Stays -1 until a refresh finishes; stopRefresh sets it, and restoreLastRefreshTime lets the
     * owner set it back.
     */
    private long lastRefreshTime = -1;

    private float downY;
    private int dragState = DRAG_NONE;
    /**
     * Height in pixels of the header or footer during the current pull: half of the finger's
     * travel.
     */
    private int pullOffset;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        headerView = createHintView(context);
        footerView = createHintView(context);
    }

    private TextView createHintView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the header is inserted at index 0, which would otherwise become child 0.
        contentView = getChildAt(0);
        if (contentView != null) {
            // Zero height with weight 1 gives the child all the space the header and footer leave,
            // so it shrinks as they grow.
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
            contentView.setLayoutParams(lp);
        }
        // Both start at zero height; their LayoutParams exist only from here on, so showHint calls
        // made before this change only text and visibility.
        addView(headerView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    /**
     * Decides when the child counts as being at its top; without one, the child's own scroll
     * state decides.
     */
    public void setOnTopRefreshTime(RefreshCondition condition) {
        this.refreshCondition = condition;
    }

    public void setOnBottomLoadMoreTime(LoadMoreCondition condition) {
        this.loadMoreCondition = condition;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
        // A load-more that is already running keeps its footer until stopLoadMore.
        if (!enable && !loadingMore) {
            showHint(footerView, 0, null);
        }
    }

    /**
     * The time (ms) the last refresh ended, or -1 before any.
     */
    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void restoreLastRefreshTime(long time) {
        this.lastRefreshTime = time;
    }

    /**
     * Shows the header and calls onRefresh(), as a completed pull-down does.
     */
    private void startRefresh() {
        // Refused while either job runs, so onRefresh is not called again before stopRefresh.
        if (refreshing || loadingMore) {
            return;
        }
        refreshing = true;
        // The header stays at threshold height with the refreshing text until stopRefresh hides
        // it.
        showHint(headerView, threshold, getContext().getString(R.string.key_xrefresh_refreshing));
        Logger.debug("XRefreshView: refresh");
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * Shows the footer and calls onLoadMore(), as a completed pull-up does. Nothing happens while
     * load-more is disabled.
     */
    private void startLoadMore() {
        if (refreshing || loadingMore || !pullLoadEnable) {
            return;
        }
        loadingMore = true;
        showHint(footerView, threshold, getContext().getString(R.string.key_xrefresh_loading));
        Logger.debug("XRefreshView: load more");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    public void stopRefresh() {
        // lastRefreshTime changes only when a refresh was running, so an extra stopRefresh leaves
        // it as it is; the header is hidden either way.
        if (refreshing) {
            refreshing = false;
            lastRefreshTime = System.currentTimeMillis();
        }
        showHint(headerView, 0, null);
    }

    public void stopLoadMore() {
        loadingMore = false;
        showHint(footerView, 0, null);
    }

    /**
     * Drops a pull in progress, leaving a running refresh or load-more as it is.
     */
    public void resetPullState() {
        dragState = DRAG_NONE;
        pullOffset = 0;
        // A running job keeps its header or footer at working height; only the hint of a bare pull
        // is hidden.
        if (!refreshing) {
            showHint(headerView, 0, null);
        }
        if (!loadingMore) {
            showHint(footerView, 0, null);
        }
    }

    /**
     * Height 0 hides the view and any positive height shows it at that size; before
     * onFinishInflate the params are null and only text and visibility change.
     */
    private void showHint(TextView view, int height, String text) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
        view.setText(text);
        view.setVisibility(height > 0 ? VISIBLE : GONE);
    }

    private boolean canRefresh() {
        if (refreshing || loadingMore) {
            return false;
        }
        if (refreshCondition != null) {
            return refreshCondition.canRefresh();
        }
        // canScrollVertically(-1) is false once the child is at its top; with no child, a pull
        // always counts.
        return contentView == null || !contentView.canScrollVertically(-1);
    }

    private boolean canLoadMore() {
        if (!pullLoadEnable || refreshing || loadingMore) {
            return false;
        }
        if (loadMoreCondition != null) {
            return loadMoreCondition.canLoadMore();
        }
        // canScrollVertically(1) is false once the child is at its end.
        return contentView == null || !contentView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts undecided; the down itself is never intercepted, so the
                // child receives it.
                downY = ev.getY();
                dragState = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // The direction is set once per gesture and not checked again, and a move the
                // checks refuse stays with the child. Example: with a 16px slop, a 20px move down
                // while the child is at its top gives DRAG_DOWN.
                if (dragState == DRAG_NONE && Math.abs(dy) > touchSlop) {
                    if (dy > 0 && canRefresh()) {
                        dragState = DRAG_DOWN;
                    } else if (dy < 0 && canLoadMore()) {
                        dragState = DRAG_UP;
                    }
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child, which gets ACTION_CANCEL,
        // and the later moves come to onTouchEvent.
        return dragState != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Claiming the down keeps the gesture here when no child took it, so the moves still
            // arrive.
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragState == DRAG_NONE) {
                    // A gesture that reached this view without being intercepted is judged here by
                    // the same slop rule.
                    return onInterceptTouchEvent(ev);
                }
                // The pull follows the finger at half speed.
                pullOffset = (int) (Math.abs(ev.getY() - downY) / 2);
                if (dragState == DRAG_DOWN) {
                    showHint(headerView, pullOffset, getContext().getString(pullOffset >= threshold
                            ? R.string.key_xrefresh_release_refresh : R.string.key_xrefresh_pull_refresh));
                } else {
                    showHint(footerView, pullOffset, getContext().getString(pullOffset >= threshold
                            ? R.string.key_xrefresh_release_load : R.string.key_xrefresh_pull_load));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int state = dragState;
                // A cancel never starts work, even when the pull passed the threshold.
                boolean passed = pullOffset >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP;
                // The reset runs first and clears the pull hint; a start call then shows its own
                // header or footer at threshold height.
                resetPullState();
                if (passed && state == DRAG_DOWN) {
                    startRefresh();
                } else if (passed && state == DRAG_UP) {
                    startLoadMore();
                }
                // The event is reported as consumed only when a pull was in progress.
                return state != DRAG_NONE;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
