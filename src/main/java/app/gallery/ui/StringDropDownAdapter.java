/*
 * Drop-down grid adapter for plain strings: the base class holds the list, and bindItem writes
 * each string into the holder's text view.
 */
package app.gallery.ui;

import android.content.Context;

import com.taltalia.qvfun.publico.adapter.GirdDropDownBaseAdapter;

import java.util.List;

public class StringDropDownAdapter extends GirdDropDownBaseAdapter<String> {

    public StringDropDownAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public void bindItem(ViewHolder holder, String title) {
        holder.mText.setText(title);
    }
}
