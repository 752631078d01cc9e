/*
 * Page-turn callbacks from PagedDragDropGrid, one before the change, one after.
 */
package com.taltalia.qvfun.publico.widget.playwindow;

public interface OnPageChangedListener {

    void onPageChanged(PagedDragDropGrid grid, int page);

    void onPageChangedBefore(int page);
}
