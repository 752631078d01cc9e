package com.taltalia.qvfun.publico.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;

/**
 * An adapter whose items are grouped: items with the same header id follow each other and share
 * one header.
 */
public interface StickyHeaderAdapter {

    /**
     * Items of one group return the same id; where the id changes between neighbouring positions,
     * a new header starts.
     */
    long getHeaderId(int position);

    /**
     * The header of the group that holds the item at this position.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);
}
