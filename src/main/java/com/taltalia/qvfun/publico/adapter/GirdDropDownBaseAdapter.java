/*
 * Fills a drop-down filter list with one text row per entry and marks the selected row by text
 * colour and a visible check icon. getView reuses row views through a tagged ViewHolder, lets the
 * subclass fill the text with bindItem, then applies the selection styling. Only one position is
 * selected at a time, the first one to start with.
 */
package com.taltalia.qvfun.publico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.thomson.athomesecurity.R;

import java.util.List;

/**
 * List adapter of a drop-down filter menu: one text row per entry, the selected row highlighted.
 * Subclasses only put an entry's text into the row.
 */
public abstract class GirdDropDownBaseAdapter<T> extends BaseAdapter {

    /**
     * Opaque ARGB text colours for the selected row and the rest.
     */
    private static final int COLOR_SELECTED = 0xFF890C85;
    private static final int COLOR_NORMAL = 0xFF111111;

    private final Context context;
    private final List<T> list;
    private int selectedPosition = 0;

    public GirdDropDownBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public abstract void bindItem(ViewHolder holder, T item);

    /**
     * The position is not checked, so one outside 0 to count minus 1 leaves every row unmarked.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row gets its holder stored as the tag; a recycled one reads it back instead of
        // looking its views up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drop_down, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindItem(holder, getItem(position));
        boolean selected = position == selectedPosition;
        // Set after bindItem, so a colour a subclass gives the text is overwritten here.
        holder.mText.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether selected or
        // not.
        holder.mCheck.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    public static class ViewHolder {
        public final TextView mText;
        public final View mCheck;

        ViewHolder(View view) {
            mText = view.findViewById(R.id.tv_text);
            mCheck = view.findViewById(R.id.iv_check);
        }
    }
}
