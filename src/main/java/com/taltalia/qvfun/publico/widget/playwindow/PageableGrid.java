package com.taltalia.qvfun.publico.widget.playwindow;

import android.view.View;

/**
 * What a PagedDragDropGrid asks of its adapter: pages of cells laid out in a square of columns.
 */
public interface PageableGrid {

    /**
     * Number of pages.
     */
    int getRows();

    /**
     * Number of cells on the given page.
     */
    int getPageSize(int page);

    /**
     * Both the columns and the rows of a page; the grid treats values below 1 as 1.
     */
    int getColumns();

    /**
     * The view of the cell at a position counted over all pages; the same position gives the same
     * view.
     */
    View getCellView(int position);
}
