/*
 * Wraps a StickyHeaderAdapter in a GroupedAdapter that maps grid cells onto the adapter's
 * positions, and gives that wrapper to the GridView. The wrapper keeps a cell table built from the
 * header ids and the column count, rebuilt when the data changes or setNumColumns gets a new
 * positive count. Header and filler cells are disabled and have view types of their own. The click
 * listeners translate grid positions back through the same table and drop clicks that land on a
 * header or filler.
 */
package com.taltalia.qvfun.publico.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that shows the items of a StickyHeaderAdapter in groups: each group starts on a new
 * row with its header, and the rest of the header row and of the group's last row stay empty.
 * Click listeners get the position in the adapter, not in the grid.
 */
public class StickyGridHeadersGridView extends GridView {
    private static final int DEFAULT_COLUMNS = 3;

    private GroupedAdapter groupedAdapter;
    /**
     * Column count used to build the cell table; it stays above zero after construction because
     * only positive counts are stored.
     */
    private int columns;

    public StickyGridHeadersGridView(Context context) {
        super(context);
        columns = DEFAULT_COLUMNS;
        super.setNumColumns(columns);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readColumns();
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readColumns();
    }

    private void readColumns() {
        // If a positive count was already stored through setNumColumns while the superclass was
        // being built, it is kept, as this field has no initializer; otherwise 3 is used.
        if (columns <= 0) {
            columns = DEFAULT_COLUMNS;
            super.setNumColumns(columns);
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        if (numColumns > 0) {
            columns = numColumns;
            if (groupedAdapter != null) {
                // The cell table depends on the column count, so it is rebuilt for the new one.
                groupedAdapter.rebuild();
            }
        }
        super.setNumColumns(numColumns);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Only a StickyHeaderAdapter is grouped; any other adapter is shown as it is and positions
        // are not translated.
        if (adapter instanceof StickyHeaderAdapter) {
            groupedAdapter = new GroupedAdapter(adapter, (StickyHeaderAdapter) adapter);
            super.setAdapter(groupedAdapter);
        } else {
            groupedAdapter = null;
            super.setAdapter(adapter);
        }
    }

    /**
     * The adapter position shown at a grid position, or -1 for a header or an empty cell.
     */
    public int toAdapterPosition(int gridPosition) {
        return groupedAdapter == null ? gridPosition : groupedAdapter.toOriginal(gridPosition);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        // Clicks on headers or fillers are swallowed; item clicks report the adapter position,
        // with the id from the grid's adapter.
        super.setOnItemClickListener((parent, view, position, id) -> {
            int original = toAdapterPosition(position);
            if (original >= 0) {
                listener.onItemClick(parent, view, original, id);
            }
        });
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        if (listener == null) {
            super.setOnItemLongClickListener(null);
            return;
        }
        super.setOnItemLongClickListener((parent, view, position, id) -> {
            int original = toAdapterPosition(position);
            // A long press on a header or filler returns false, so it is not reported as handled.
            return original >= 0 && listener.onItemLongClick(parent, view, original, id);
        });
    }

    /**
     * Lays the items of the wrapped adapter out in rows of header, filler and item cells.
     */
    private class GroupedAdapter extends BaseAdapter {
        /**
         * Negative markers never collide with adapter positions, which start at 0.
         */
        private static final int HEADER = -1;
        private static final int FILLER = -2;

        private final ListAdapter delegate;
        private final StickyHeaderAdapter headers;
        /** For each grid cell: the adapter position, or HEADER/FILLER with the group's first position. */
        private final List<int[]> cells = new ArrayList<>();

        GroupedAdapter(ListAdapter delegate, StickyHeaderAdapter headers) {
            this.delegate = delegate;
            this.headers = headers;
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    rebuild();
                }

                @Override
                public void onInvalidated() {
                    rebuild();
                    notifyDataSetInvalidated();
                }
            });
            build();
        }

        private void build() {
            cells.clear();
            int count = delegate.getCount();
            int i = 0;
            while (i < count) {
                long id = headers.getHeaderId(i);
                int first = i;
                // Each group starts a fresh row: its header cell, then fillers for the rest of
                // that row.
                cells.add(new int[]{HEADER, first});
                for (int c = 1; c < columns; c++) {
                    cells.add(new int[]{FILLER, first});
                }
                int inRow = 0;
                // A group is a run of consecutive positions with equal header ids.
                while (i < count && headers.getHeaderId(i) == id) {
                    cells.add(new int[]{i, first});
                    // inRow counts the items in the current grid row, wrapping at the column
                    // count.
                    inRow = (inRow + 1) % columns;
                    i++;
                }
                // Pads the group's last row. With 3 columns and ids A, A, A, A, B the table is
                // header A, 2 fillers, items 0 to 2, item 3, 2 fillers, header B, 2 fillers, item
                // 4, 2 fillers: 15 cells.
                while (inRow != 0) {
                    cells.add(new int[]{FILLER, first});
                    inRow = (inRow + 1) % columns;
                }
            }
        }

        void rebuild() {
            build();
            // Rebuilt before notifying, so the grid reads the new count and cells.
            notifyDataSetChanged();
        }

        int toOriginal(int gridPosition) {
            if (gridPosition < 0 || gridPosition >= cells.size()) {
                return -1;
            }
            int p = cells.get(gridPosition)[0];
            // Headers and fillers give -1, the same as positions outside the table.
            return p >= 0 ? p : -1;
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            int p = toOriginal(position);
            return p >= 0 ? delegate.getItem(p) : null;
        }

        @Override
        public long getItemId(int position) {
            int p = toOriginal(position);
            // Header and filler cells get the id -1.
            return p >= 0 ? delegate.getItemId(p) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False makes the list consult isEnabled per cell, which keeps headers and fillers
            // from being selected or clicked.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return toOriginal(position) >= 0;
        }

        @Override
        public int getViewTypeCount() {
            // Two types after the delegate's: header is the delegate's count, filler that plus
            // one, so recycling never hands a header or filler view to the delegate's getView, or
            // the reverse.
            return delegate.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int p = cells.get(position)[0];
            if (p == HEADER) {
                return delegate.getViewTypeCount();
            }
            if (p == FILLER) {
                return delegate.getViewTypeCount() + 1;
            }
            return delegate.getItemViewType(p);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] cell = cells.get(position);
            if (cell[0] == HEADER) {
                // The header is built for the group's first position, stored as the cell's second
                // value.
                return headers.getHeaderView(cell[1], convertView, parent);
            }
            if (cell[0] == FILLER) {
                // The grid starts the next row below a row's last cell, so a filler is as high as
                // the cell before it in its row (re-measured each time, as it may move rows).
                View filler = convertView != null ? convertView : new View(parent.getContext()) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        ViewGroup row = (ViewGroup) getParent();
                        // The first cell of a row, or a filler not yet in a row, gets a height of
                        // 1.
                        int i = row == null ? -1 : row.indexOfChild(this);
                        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                                i > 0 ? row.getChildAt(i - 1).getMeasuredHeight() : 1);
                    }
                };
                filler.forceLayout();
                return filler;
            }
            return delegate.getView(cell[0], convertView, parent);
        }
    }
}
