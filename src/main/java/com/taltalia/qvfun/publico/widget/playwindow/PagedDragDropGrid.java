/*
 * refresh is the one place that fills this view: it drops every child, takes the current page's
 * cell views from the adapter and records them by their position over all pages. setCurrentPage
 * clamps the page, notifies before and after, and refreshes in between; a finished swipe in
 * onTouchEvent calls it with the neighbouring page. Measuring and layout cut the view into columns
 * by columns equal cells, filled row by row in the order the cells were added. When scrolling is
 * off, touches go untouched to the cells and the superclass.
 */
package com.taltalia.qvfun.publico.widget.playwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one page of an adapter's cells at a time, as a square of columns x columns, and turns the
 * page on a horizontal swipe while scrolling is allowed.
 */
public class PagedDragDropGrid extends ViewGroup {
    private PageableGrid adapter;
    private OnPageChangedListener pageChangedListener;
    private int currentPage = 0;
    private boolean scrollable = true;
    /**
     * Cells currently attached, keyed by position over all pages; cleared and refilled by each
     * refresh.
     */
    private final Map<Integer, View> shownViews = new HashMap<>();
    /**
     * Touch-down point, shared by onInterceptTouchEvent and onTouchEvent so that a swipe taken
     * over mid-gesture still measures from where it began.
     */
    private float downX;
    private float downY;
    private final int touchSlop;

    public PagedDragDropGrid(Context context) {
        this(context, null);
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PageableGrid adapter) {
        this.adapter = adapter;
        refresh();
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        this.pageChangedListener = listener;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int page) {
        if (adapter == null) {
            return;
        }
        // At least one page even when the adapter reports none, so the clamp below never gives a
        // negative page.
        int pages = Math.max(1, adapter.getRows());
        page = Math.max(0, Math.min(page, pages - 1));
        // An unchanged page is only laid out again, without callbacks; this is also what a swipe
        // past the first or last page does.
        if (page == currentPage) {
            refresh();
            return;
        }
        if (pageChangedListener != null) {
            // Called while getCurrentPage still returns the old page.
            pageChangedListener.onPageChangedBefore(page);
        }
        currentPage = page;
        refresh();
        if (pageChangedListener != null) {
            pageChangedListener.onPageChanged(this, page);
        }
    }

    /**
     * The view shown for a cell position, or null when it is not on the current page.
     */
    public View findViewAt(int position) {
        return shownViews.get(position);
    }

    /**
     * Lays the current page out again from the adapter.
     */
    public void refresh() {
        removeAllViews();
        shownViews.clear();
        if (adapter == null) {
            return;
        }
        int pages = Math.max(1, adapter.getRows());
        // Pulls the page back when the adapter now has fewer pages.
        if (currentPage >= pages) {
            currentPage = pages - 1;
        }
        int size = adapter.getPageSize(currentPage);
        // The first position is the page number times this page's size: page 2 with 9 cells shows
        // positions 18 to 26.
        int first = currentPage * size;
        for (int i = 0; i < size; i++) {
            View cell = adapter.getCellView(first + i);
            // A cell view can still be attached from a previous refresh or to another parent, and
            // addView throws for a view that already has a parent.
            ViewParent parent = cell.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(cell);
            }
            addView(cell);
            shownViews.put(first + i, cell);
        }
        requestLayout();
    }

    private int columns() {
        // At least one column, so the divisions in measuring and layout never divide by zero.
        return adapter == null ? 1 : Math.max(1, adapter.getColumns());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int columns = columns();
        // Each cell gets an exact share, e.g. 900 px over 3 columns is 300 px; leftover pixels
        // stay empty.
        int cellWidth = width / columns;
        int cellHeight = height / columns;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        int cellWidth = (r - l) / columns;
        int cellHeight = (b - t) / columns;
        for (int i = 0; i < getChildCount(); i++) {
            // Children are placed row by row in the order refresh added them; any beyond columns
            // squared fall below the view's height.
            int row = i / columns;
            int column = i % columns;
            getChildAt(i).layout(column * cellWidth, row * cellHeight,
                    (column + 1) * cellWidth, (row + 1) * cellHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!scrollable) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                // Takes over only a move longer than the touch slop and more horizontal than
                // vertical, leaving taps and vertical moves to the cells.
                return dx > touchSlop && dx > Math.abs(event.getY() - downY);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollable) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Claiming the down is what brings the rest of the gesture here.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                // A swipe must cover more than a quarter of the width, e.g. 200 px on an 800 px
                // view; a leftward swipe (negative dx) goes to the next page.
                if (Math.abs(dx) > getWidth() / 4f) {
                    setCurrentPage(currentPage + (dx < 0 ? 1 : -1));
                }
                return true;
            default:
                return true;
        }
    }
}
