/*
 * Reports the horizontal scroll offset of a horizontal scroll view to one optional listener. It
 * reports on every scroll change and again after each layout pass that changed the layout.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MenuScrollPanel extends HorizontalScrollView{

    public interface ScrollListener{
        void onScroll(int x);
    }

    private ScrollListener scrollListener;

    public MenuScrollPanel(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only on a changed layout is the current scroll X passed on, so the listener gets a value before
        // any scrolling happens.
        if (changed && scrollListener!= null) {
            scrollListener.onScroll(getScrollX());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new left offset is passed on; the vertical values are ignored.
        if (scrollListener!=null) {
            scrollListener.onScroll(l);
        }
    }

    public void setScrollListener(ScrollListener scrollListener) {
        // A single listener is kept; a new one replaces the old, and null stops all reports.
        this.scrollListener = scrollListener;
    }

    public MenuScrollPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MenuScrollPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
