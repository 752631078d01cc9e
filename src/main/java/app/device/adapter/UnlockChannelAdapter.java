/*
 * Lists lock channels, each row showing a channel name and up to two checkable locks numbered 1
 * and 2. Ticking a lock's checkbox writes the choice straight back into that lock's LockInfo, so
 * the caller reads the selection from its own list. The enabled flag from the constructor decides
 * for the adapter's life whether the checkboxes can be changed.
 */
package app.device.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.device.manage.model.bean.LockChannelInfo;
import com.thomson.athomesecurity.R;

import java.util.List;

public class UnlockChannelAdapter extends RecyclerView.Adapter<UnlockChannelAdapter.UnlockChannelHolder> {
    /**
     * Held by reference; the selection flags inside it are what the adapter changes.
     */
    private List<LockChannelInfo> channels;
    /**
     * Applied to each shown checkbox on every bind.
     */
    private boolean enabled;

    public UnlockChannelAdapter(List<LockChannelInfo> list, boolean enabled){
        this.channels = list;
        this.enabled = enabled;
    }

    @Override
    public void onBindViewHolder(@NonNull final UnlockChannelHolder holder, int position) {
        // Each lock container starts hidden for this bind, as the comment below explains.
        LockChannelInfo channel =  channels.get(position);
        holder.channelName.setText(channel.getChannelName());
        holder.lock1Container.setVisibility(View.GONE);
        holder.lock2Container.setVisibility(View.GONE);
        // Only lock numbers 1 and 2 are shown and other numbers are skipped; if two entries share
        // a number, the later one overwrites the slot's name, state and listener.
        for (final LockChannelInfo.LockInfo item : channel.getLockList()) {
            if (item.getLockNum() == 1) {
                // Containers are hidden before the loop and shown here only for locks this
                // channel has, so a recycled row shows no lock from an earlier channel.
                holder.lock1CheckBox.setEnabled(enabled);
                holder.lock1Container.setVisibility(View.VISIBLE);
                holder.lock1Name.setText(item.getName());
                // Setting the checked state in code does not fire the click listener, so binding
                // leaves the model unchanged.
                holder.lock1CheckBox.setChecked(item.isSelected());
                holder.lock1CheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the box after the user's toggle and stores it in the lock captured
                        // by this bind, which the next bind's listener replaces.
                        item.setSelected(holder.lock1CheckBox.isChecked());
                    }
                });
            }else if (item.getLockNum() == 2){
                holder.lock2CheckBox.setEnabled(enabled);
                holder.lock2Container.setVisibility(View.VISIBLE);
                holder.lock2Name.setText(item.getName());
                holder.lock2CheckBox.setChecked(item.isSelected());
                holder.lock2CheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same write-back as lock 1, for the second slot.
                        item.setSelected(holder.lock2CheckBox.isChecked());
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // One row per channel in the caller's list.
        return channels.size();
    }

    @NonNull
    @Override
    public UnlockChannelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_add_unlock_qr_code, parent, false);
        return  new UnlockChannelHolder(root);
    }


    /**
     * Caches the channel name and the container, name and checkbox of each of the two lock slots.
     */
    static class UnlockChannelHolder extends RecyclerView.ViewHolder {
        LinearLayout channelContainer;
        TextView channelName;
        LinearLayout lock1Container;
        TextView lock1Name;
        CheckBox lock1CheckBox;
        LinearLayout lock2Container;
        TextView lock2Name;
        CheckBox lock2CheckBox;


        public UnlockChannelHolder(View itemView) {
            super(itemView);
            channelContainer = itemView.findViewById(R.id.ll_channel);
            lock1Container = itemView.findViewById(R.id.ll_lock1);
            lock2Container = itemView.findViewById(R.id.ll_lock2);

            channelName = itemView.findViewById(R.id.tv_channel);
            lock1Name = itemView.findViewById(R.id.tv_lock1);
            lock1CheckBox = itemView.findViewById(R.id.cb_lock1);
            lock2Name = itemView.findViewById(R.id.tv_lock2);
            lock2CheckBox = itemView.findViewById(R.id.cb_lock2);
        }
    }
}
