package com.taltalia.qvfun.publico.widget.pager;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a horizontally scrolling RecyclerView into pages as wide as the list: a scroll that ends
 * between pages is finished to the nearest one, and the listener hears each new page.
 */
public class PageSnapHelper extends RecyclerView.OnScrollListener {
    private RecyclerView recyclerView;
    private OnPageChangeListener listener;
    private int currentPage = 0;

    /**
     * Moves this listener from the previous list to the new one, so it is never registered twice;
     * null only detaches.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(this);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(this);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Forgets the page, e.g. after the list was laid out again; the list is back at its start. */
    public void reset() {
        // Set directly, so the listener is not told of the return to page 0.
        currentPage = 0;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Jumps without animation, and only negative pages are refused. Example: width 1080 and offset
     * 1000 give dx 1160 for page 2.
     */
    public void scrollToPage(int page) {
        if (recyclerView == null || page < 0) {
            return;
        }
        int width = recyclerView.getWidth();
        int dx = page * width - recyclerView.computeHorizontalScrollOffset();
        if (dx != 0) {
            recyclerView.scrollBy(dx, 0);
        }
        setPage(page);
    }

    private void setPage(int page) {
        if (page != currentPage) {
            currentPage = page;
            if (listener != null) {
                listener.onPageChanged(page);
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
        // Only a scroll that has come to rest is snapped.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        int width = rv.getWidth();
        if (width <= 0) {
            return;
        }
        int offset = rv.computeHorizontalScrollOffset();
        // Nearest page: offset 1700 of width 1080 is 1.57, so page 2, 460 px on. The smooth scroll
        // ends in another idle state, where dx is then 0.
        int page = Math.round(offset / (float) width);
        int dx = page * width - offset;
        if (dx != 0) {
            rv.smoothScrollBy(dx, 0);
        }
        setPage(page);
    }

    public interface OnPageChangeListener {
        void onPageChanged(int page);
    }
}
