/*
 * Backs a list of playback-mode icons, where each entry of modes is a drawable resource id drawn
 * as that row's background. The row whose index equals the selected value, fixed at construction,
 * is drawn in its pressed state to mark it.
 */
package app.preview.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.thomson.athomesecurity.R;

public class PlaybackModeAdapter extends BaseAdapter {
    private Context context;
    private int[] modes;
    /**
     * Reassigned on every getView call, so it only ever holds the row currently being bound.
     */
    private ModeViewHolder holder;
    private int selected;

    public PlaybackModeAdapter(Context context, int[] modes, int selected) {
        this.context = context;
        this.modes = modes;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return modes.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable id for the row, boxed as an Integer.
        return modes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.video_playing_mode_item, parent, false);
            holder = new ModeViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(holder);
        }else {
            holder = (ModeViewHolder) convertView.getTag();
        }
        if(modes != null) {
            holder.imageView.setBackgroundDrawable(context.getResources().getDrawable(modes[position]));
        }
        // Both branches set the pressed flag, so a recycled view never keeps the highlight from
        // its previous row.
        if(selected == position) {
            holder.imageView.setPressed(true);
        }else {
            holder.imageView.setPressed(false);
        }
        return convertView;
    }

    private class ModeViewHolder {
        private ImageView imageView;
    }
}
