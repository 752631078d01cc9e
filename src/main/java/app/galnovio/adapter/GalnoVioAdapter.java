/*
 * Binds a list of SmartController entries to list rows, reusing row views through a holder kept in
 * each view's tag. The display mode is shared state for every row: Normal gives the name a
 * transparent background and hides the close icon, Edit gives a stroked background and shows the
 * close icon, and setMode redraws all rows. A tap on a row's close icon reaches the registered
 * ControlClickListener with that row's position.
 */
package app.galnovio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.gallery.model.ViewMode;

import com.taltalia.qvfun.publico.entity.SmartController;
import com.thomson.athomesecurity.R;

import java.util.List;

public class GalnoVioAdapter extends BaseAdapter {

    /**
     * The list is held by reference, so changes made to it elsewhere show once
     * notifyDataSetChanged runs.
     */
    private List<SmartController> controllers;
    private LayoutInflater inflater;
    private ViewMode mode = ViewMode.Normal;
    private ControlClickListener listener;

    public GalnoVioAdapter(List<SmartController> controllers, Context context) {
        this.controllers = controllers;
        this.inflater = LayoutInflater.from(context);
    }

    public void setMode(ViewMode mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return controllers.size();
    }

    @Override
    public Object getItem(int position) {
        return controllers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root view's layout parameters are not taken
            // from the list.
            convertView = inflater.inflate(R.layout.item_smart_control, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.enableIcon = (ImageView) convertView.findViewById(R.id.iv_enable);
            holder.closeIcon = (ImageView) convertView.findViewById(R.id.iv_close);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder, so no findViewById lookups repeat on
            // rebind.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(controllers.get(position).getName());
        holder.nameView.setBackgroundResource(mode == ViewMode.Normal ? android.R.color.transparent : R.drawable.bg_view_stroke);
        // Types 10 and 11 show fixed room icons whatever their state; any other type shows one of
        // three light icons: offline when not online, otherwise open or closed by the enable flag.
        switch (controllers.get(position).getType()) {
            case 10:
                holder.enableIcon.setImageResource(R.drawable.smart_living_room);
                break;
            case 11:
                holder.enableIcon.setImageResource(R.drawable.smart_bed_room);
                break;
            default:
                if (controllers.get(position).isOnline()) {
                    holder.enableIcon.setImageResource(controllers.get(position).isEnable()
                        ? R.drawable.smart_light_open : R.drawable.smart_light_close);
                } else {
                    holder.enableIcon.setImageResource(R.drawable.smart_light_offline);
                }
                break;
        }
        holder.closeIcon.setVisibility(mode == ViewMode.Edit ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind so the captured position matches the row a recycled
        // view now shows; with no listener registered the tap does nothing.
        holder.closeIcon.setOnClickListener(v -> {
            if (listener != null) listener.onControlClick(position);
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView nameView;
        ImageView enableIcon;
        ImageView closeIcon;
    }

    public interface ControlClickListener {
        void onControlClick(int position);
    }

    public void setClickListener(ControlClickListener listener) {
        this.listener = listener;
    }
}
