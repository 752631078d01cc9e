package com.taltalia.qvfun.publico.widget.stickyListHeaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose rows fall into groups: rows with the same header id share one header, which
 * is shown above the first row of the group and kept pinned at the top while the group scrolls.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * The header of the group that position belongs to; convertView is a header made earlier by
     * this method, to reuse, or null.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * A group is a run of consecutive rows with equal ids; the same id again further on starts a
     * new group.
     */
    long getHeaderId(int position);
}
