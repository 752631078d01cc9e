/*
 * Binds LAN search results to RecyclerView rows in one of two layouts, fixed by the mode passed to
 * the constructor. Every row shows the device icon looked up through DeviceManager. Mode 1 shows
 * the IP with the name and CID and makes every row clickable; any other mode shows the CID and
 * name with an add button and makes only rows not yet added clickable. Clicks go to the listener
 * set through setItemClickListener, which the handlers read when the click happens, so it can be
 * set after binding.
 */
package device.lan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceLanSearchInfo;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.thomson.athomesecurity.R;

import java.util.List;

public class LanDeviceAdapter extends RecyclerView.Adapter<LanDeviceAdapter.DeviceViewHolder> {
    /**
     * Set once in the constructor; 1 selects the IP layout, and any other value selects the CID
     * layout with an add button.
     */
    private int mode;
    /**
     * The caller's list is stored as given rather than copied, so the adapter reads the same list
     * object the caller holds.
     */
    private List<DeviceLanSearchInfo> devices;
    /**
     * May stay null; each click handler checks it and then does nothing.
     */
    private OnItemClickListener listener;

    /**
     * The context argument is neither stored nor used; onCreateViewHolder takes its inflater from
     * the parent view instead.
     */
    public LanDeviceAdapter(Context context,
                            List<DeviceLanSearchInfo> devices,
                            int mode) {
        this.devices = devices;
        this.mode = mode;
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Passes false for attachToRoot because RecyclerView attaches the row to the parent
        // itself.
        View view = layoutInflater.inflate(R.layout.item_search_device, parent, false);

        return new DeviceViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id, so an id names a slot in the list rather than a
        // particular device.
        return position;
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, final int position) {
        Device deviceInfo = devices.get(position).getDevice();
        final boolean isAdd = devices.get(position).isAdded();
        holder.icon.setImageResource(DeviceManager.getInstance().getDeviceIconRes(deviceInfo));
        if (mode != 1) {// 显示 CID，只有未添加的设备可点击
            holder.name.setText(deviceInfo.getCid());
            holder.subName.setText(deviceInfo.getDeviceName());
            holder.addButton.setVisibility(View.VISIBLE);

            // The text and enabled state are set on every bind because holders are reused, so a
            // recycled row must not keep the previous device's button state.
            holder.addButton.setText(isAdd ? R.string.key_added : R.string.key_add);
            holder.arrow.setVisibility(View.GONE);
            holder.addButton.setEnabled(!isAdd);
            if (!isAdd) {
                holder.background.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemClick(devices.get(position));
                    }
                });
            } else {
                // Clearing the handler is needed because a reused holder could otherwise keep the
                // click handler from an earlier row that was not yet added.
                holder.background.setOnClickListener(null);
            }
        } else {// 模式 1：显示 IP，所有条目都可点击
            holder.name.setText(deviceInfo.getIp());
            // For example, a name of "Cam" and a CID of "X1" give the text "Cam (X1)".
            String subNameStr = deviceInfo.getDeviceName() + " (" + deviceInfo.getCid() + ")";
            holder.subName.setText(subNameStr);
            // INVISIBLE rather than GONE keeps the button's space in the layout, so rows line up
            // with the other mode.
            holder.addButton.setVisibility(View.INVISIBLE);
            holder.arrow.setVisibility(View.VISIBLE);

            holder.background.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(devices.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, because size() is called on it
        // here.
        return devices.size();
    }

    /**
     * Can be set or replaced at any time; already bound rows use the new listener on their next
     * click because the handlers read this field only when clicked.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(DeviceLanSearchInfo deviceInfo);
    }

    /**
     * Looks up the row's views once when the holder is created, so each bind reuses these
     * references instead of searching the view tree again.
     */
    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout background;
        TextView name;
        TextView subName;
        ImageView icon;
        ImageView arrow;
        Button addButton;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.cl_background);
            icon = itemView.findViewById(R.id.iv_icon);
            arrow = itemView.findViewById(R.id.iv_arrow);
            name = itemView.findViewById(R.id.tv_name);
            subName = itemView.findViewById(R.id.tv_sub_name);
            addButton = itemView.findViewById(R.id.bt_add);
        }
    }
}
