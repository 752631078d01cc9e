/*
 * Binds a list of ShareInfo entries to icon-and-label rows built from the share_item layout and
 * reports taps on an icon, by adapter position, to one optional listener.
 */
package com.taltalia.qvfun.publico.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.thomson.athomesecurity.R;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference and not copied; it must be non-null, since getItemCount reads its size.
     */
    private List<ShareInfo> items;
    private OnItemClickListener listener;
    private Context context;

    public ShareAdapter(List<ShareInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShareViewHolder shareHolder = (ShareViewHolder) holder;
        shareHolder.iconView.setImageDrawable(items.get(position).getIcon());
        shareHolder.labelView.setText(items.get(position).getLabel());
        // Only the icon takes taps, not the whole row; the listener field is read on each click,
        // so setting it after binding still works, while position is the value captured at this
        // bind.
        shareHolder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the row the parent's layout params and leaves
        // attaching it to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.share_item, parent, false);
        return new ShareViewHolder(view);
    }

    class ShareViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView labelView;

        public ShareViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_appIcon);
            labelView = (TextView) itemView.findViewById(R.id.tv_appName);
        }
    }

    public void setOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        public void onItemClick(int position);
    }
}
