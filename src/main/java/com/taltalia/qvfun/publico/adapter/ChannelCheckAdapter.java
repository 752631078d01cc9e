/*
 * Backs a list of channel rows with check boxes, keeping the checked rows as a set of positions
 * rather than on the views. Rows are checked one at a time by the user, through their check boxes,
 * or all at once, and after each change the listener gets the current all-checked value. The set
 * is keyed by index, so it refers to the list as it was when rows were checked.
 */
package com.taltalia.qvfun.publico.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.thomson.athomesecurity.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A list of channel names, each with a check box; tells its listener whenever the rows go from
 * all checked to not, or back.
 */
public class ChannelCheckAdapter extends RecyclerView.Adapter<ChannelCheckAdapter.Holder> {

    public interface OnAllCheckListener {
        void onAllCheck(boolean isCheck);
    }

    private final List<String> channels;
    /** Checked rows, by position. */
    private final Set<Integer> checked = new HashSet<>();
    private OnAllCheckListener onAllCheckListener;

    public ChannelCheckAdapter(List<String> channels) {
        this.channels = channels;
    }

    public void setOnAllCheckListener(OnAllCheckListener listener) {
        this.onAllCheckListener = listener;
    }

    public void setChecked(int position, boolean isChecked) {
        if (isChecked) {
            checked.add(position);
        } else {
            checked.remove(position);
        }
        // Called on every change, not only when the all-checked value flips, so the listener may
        // get the same value several times.
        notifyAllCheck();
    }

    public void setAllChecked(boolean isChecked) {
        checked.clear();
        if (isChecked) {
            // Fills positions 0 to size minus 1, so afterwards the set size equals the channel
            // count.
            for (int i = 0; i < channels.size(); i++) {
                checked.add(i);
            }
        }
        // Rebinds every row so the check boxes show the new set.
        notifyDataSetChanged();
        notifyAllCheck();
    }

    /** The checked positions; a copy. */
    public Set<Integer> getCheckedStates() {
        return new HashSet<>(checked);
    }

    private void notifyAllCheck() {
        if (onAllCheckListener != null) {
            // Empty list gives false; with 3 channels and positions 0, 1 and 2 checked it gives
            // true.
            onAllCheckListener.onAllCheck(!channels.isEmpty() && checked.size() == channels.size());
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_check, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.checkBox.setText(channels.get(position));
        // Detaches the recycled view's old listener first, or setting the box for this row would
        // write that change into the previous row's position.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checked.contains(position));
        // Reads the position when the box is toggled, not the bound one, since the row may have
        // moved by then.
        holder.checkBox.setOnCheckedChangeListener((button, isChecked) ->
                setChecked(holder.getAdapterPosition(), isChecked));
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        Holder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_channel);
        }
    }
}
