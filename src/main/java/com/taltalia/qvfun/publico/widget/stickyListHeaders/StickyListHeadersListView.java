/*
 * Stacks a ListView and a header container in this frame, the container added last so it draws
 * over the list. The list's adapter is a SectionAdapter around the caller's adapter, which puts
 * the group header inside each row that starts a group. On every scroll the inner listener first
 * updates the pinned header from the first visible position, then forwards to the listener set
 * through setOnScrollListener. The pinned header is cached with its header id and asked for again
 * only when the id changes, no header is cached, or the data has changed.
 */
package com.taltalia.qvfun.publico.widget.stickyListHeaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A ListView whose rows are grouped by StickyListHeadersAdapter.getHeaderId: each group's header
 * is drawn above its first row, and the header of the group at the top stays pinned over the list
 * while that group scrolls. Row positions are the adapter's own positions.
 */
public class StickyListHeadersListView extends FrameLayout {

    private final ListView list;
    private final FrameLayout pinnedContainer;
    private StickyListHeadersAdapter adapter;
    private AbsListView.OnScrollListener scrollListener;
    private View pinnedHeader;
    /**
     * Long.MIN_VALUE stands for no header pinned yet; resetting to it makes the next update ask
     * the adapter again.
     */
    private long pinnedHeaderId = Long.MIN_VALUE;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new ListView(context);
        list.setDividerHeight(0);
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pinnedContainer = new FrameLayout(context);
        addView(pinnedContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // This class takes the inner list's scroll listener, so outside listeners are set through
        // setOnScrollListener and forwarded from here.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updatePinnedHeader(firstVisibleItem);
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        this.adapter = adapter;
        // The old header is dropped so it is not handed to the new adapter as a view to reuse.
        pinnedContainer.removeAllViews();
        pinnedHeader = null;
        pinnedHeaderId = Long.MIN_VALUE;
        list.setAdapter(adapter == null ? null : new SectionAdapter(adapter));
    }

    public StickyListHeadersAdapter getAdapter() {
        return adapter;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public int getFirstVisiblePosition() {
        return list.getFirstVisiblePosition();
    }

    public int getLastVisiblePosition() {
        return list.getLastVisiblePosition();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return list.canScrollVertically(direction);
    }

    /**
     * Pins the header of the group the first visible row belongs to, unless that row starts its
     * group at the very top (then its own header is already in place).
     */
    private void updatePinnedHeader(int first) {
        // With no adapter, an empty list or a position out of range, nothing is pinned.
        if (adapter == null || first < 0 || first >= adapter.getCount()) {
            pinnedContainer.setVisibility(GONE);
            return;
        }
        View firstRow = list.getChildAt(0);
        // When the first visible row starts a group and its top is not scrolled above the list,
        // its own header is in view, so the pinned copy is hidden.
        boolean ownHeaderAtTop = firstRow != null && firstRow.getTop() >= 0 && isGroupStart(first);
        if (ownHeaderAtTop) {
            pinnedContainer.setVisibility(GONE);
            return;
        }
        // The first visible row decides the group: with rows 0 to 2 under id 5 and rows 3 to 5
        // under id 7, first = 4 pins the header for id 7, built for position 4.
        long id = adapter.getHeaderId(first);
        if (id != pinnedHeaderId || pinnedHeader == null) {
            // The current pinned header is offered for reuse; if the adapter returns it again,
            // nothing is re-added.
            View header = adapter.getHeaderView(first, pinnedHeader, pinnedContainer);
            if (header != pinnedHeader) {
                pinnedContainer.removeAllViews();
                pinnedContainer.addView(header);
                pinnedHeader = header;
            }
            pinnedHeaderId = id;
        }
        pinnedContainer.setVisibility(VISIBLE);
    }

    private boolean isGroupStart(int position) {
        // Groups are runs of equal ids next to each other; the same id further down starts a new
        // group.
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    /**
     * Wraps each row of the grouped adapter in a column that holds the group header above the row
     * when the row starts a group.
     */
    private class SectionAdapter extends BaseAdapter {
        /**
         * Counts, items, ids and view types pass straight through, so list positions match the
         * wrapped adapter one to one.
         */
        private final StickyListHeadersAdapter delegate;

        SectionAdapter(StickyListHeadersAdapter delegate) {
            this.delegate = delegate;
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Also clears the pinned id so the next scroll asks the adapter for a fresh
                    // header.
                    notifyDataSetChanged();
                    pinnedHeaderId = Long.MIN_VALUE;
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return delegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return delegate.getItemId(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return delegate.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            // Keeping the delegate's view types means a recycled holder comes back only for a row
            // of the same item type, so its item view fits the delegate's convertView.
            return delegate.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return delegate.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled holder's item and header are passed back to the delegate for reuse.
            RowHolder row = convertView instanceof RowHolder ? (RowHolder) convertView : new RowHolder(parent.getContext());
            View item = delegate.getView(position, row.item, row);
            row.setItem(item);
            if (isGroupStart(position)) {
                // The holder's earlier header is offered for reuse even if it is currently hidden.
                row.setHeader(delegate.getHeaderView(position, row.header, row));
            } else {
                row.setHeader(null);
            }
            return row;
        }
    }

    private static class RowHolder extends LinearLayout {
        View header;
        View item;

        RowHolder(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        /**
         * A null header hides the old one instead of removing it, so it is still there to reuse
         * when the holder later shows a group start.
         */
        void setHeader(View view) {
            if (view == null) {
                if (header != null) {
                    header.setVisibility(GONE);
                }
                return;
            }
            if (view != header) {
                if (header != null) {
                    removeView(header);
                }
                // Index 0 puts the header above the item in the vertical column.
                addView(view, 0);
                header = view;
            }
            header.setVisibility(VISIBLE);
        }

        void setItem(View view) {
            if (view != item) {
                if (item != null) {
                    removeView(item);
                }
                // Added at the end, below any header.
                addView(view);
                item = view;
            }
        }
    }
}
