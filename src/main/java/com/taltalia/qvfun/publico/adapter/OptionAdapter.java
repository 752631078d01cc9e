/*
 * Lists the choices of an option dialog and checks the row at selectedPosition.
 */
package com.taltalia.qvfun.publico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.thomson.athomesecurity.R;

/**
 * The choices of a bottom option dialog, as texts or string resources, with the chosen one
 * marked.
 */
public class OptionAdapter extends BaseAdapter {
    private final String[] items;
    /** The marked row; the dialog moves it when a row is picked. */
    public int selectedPosition;

    public OptionAdapter(Context context, int[] items, int selectedPosition) {
        // Resource ids are turned into strings once, here, so getView only handles text.
        this.items = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            this.items[i] = context.getString(items[i]);
        }
        this.selectedPosition = selectedPosition;
    }

    public OptionAdapter(Context context, String[] items, int selectedPosition) {
        // The caller's array is used as it is, not copied.
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are and only get new text and check state.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false);
        }
        // The cast needs the row layout's root to be a CheckedTextView.
        CheckedTextView text = (CheckedTextView) convertView;
        text.setText(items[position]);
        text.setChecked(position == selectedPosition);
        return convertView;
    }
}
