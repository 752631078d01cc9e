package com.taltalia.qvfun.publico.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DebugLog;

/**
 * A LinearLayoutManager that logs and drops the inconsistency error a list can raise while its
 * items change during a layout pass, instead of crashing.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only IndexOutOfBoundsException is caught. That layout pass is abandoned; any other
            // error still propagates.
            DebugLog.logException(e);
        }
    }
}
