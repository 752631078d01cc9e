/*
 * Shows the sub-devices attached to one device, each with its type icon and name, greyed out when
 * offline. Two flags read from the device at construction fix the row layout for the adapter's
 * life: a switch image appears only for device model 1, and an arrow plus name tapping only when
 * the device can rename attachments. updateDevices replaces the list contents and redraws, and
 * taps reach the single listener as switch or sub-device clicks.
 */
package app.device.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 子设备列表
 */

public class SubDeviceAdapter extends RecyclerView.Adapter<SubDeviceAdapter.SubDeviceViewHolder> {
    private SubDeviceClickListener clickListener;
    /**
     * Read once in the constructor; later changes to the device's abilities are not seen.
     */
    private final boolean supportsModifyName;
    /**
     * True only when the device model equals 1.
     */
    private final boolean showSwitch;
    /**
     * The adapter's own list; updateDevices copies entries into it, so the adapter starts empty
     * until that call.
     */
    private List<SubDevice> subDevices = new ArrayList<>();

    public interface SubDeviceClickListener{

        void onSwitchClick(SubDevice subDevice);

        void onSubDeviceClick(SubDevice subDevice);
    }

    public SubDeviceAdapter(Device device) {
        this.supportsModifyName = device.getDeviceAbility().isSupportModifyAttachmentName();
        this.showSwitch = device.getDeviceModel() == 1;
    }

    public void updateDevices(DeviceAttachmentInfo subDevices) {
        // Clears before adding so the list holds exactly the shown sub-devices, then redraws every
        // row.
        this.subDevices.clear();
        this.subDevices.addAll(subDevices.getShowSubDeviceList());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return subDevices.size();
    }

    public void setOnItemClickListener(SubDeviceClickListener listener) {
        clickListener = listener;
    }

    @NonNull
    @Override
    public SubDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_shortcut_setting, parent, false);
        return new SubDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubDeviceViewHolder holder, final int p) {
        final SubDevice subDevice = subDevices.get(p);
        // Offline rows get the secondary text colour, an off switch image, and switch taps that
        // are ignored.
        boolean isOnline =  subDevice.isEnable();

        holder.iconView.setImageResource(
                DeviceAttachmentInfo.GetTypeIcon(subDevice)
        );

        holder.nameText.setText(subDevice.getName());
        holder.nameText.setTextColor(holder.nameText.getContext().getResources().getColor(isOnline ? R.color.textcolor : R.color.common_sub_text));

        if (showSwitch) {
            holder.switchView.setVisibility(View.VISIBLE);
            // The switch shows on only when the sub-device is both online and visible; an offline
            // one shows off whatever its visibility.
            holder.switchView.setImageResource(
                    isOnline && subDevice.isVisibility()
                            ? R.drawable.btn_switch_on
                            : R.drawable.btn_switch_off
            );

            holder.switchView.setOnClickListener(view -> {
                // Uses the online state captured at bind time, so a state change takes effect only
                // after the row is bound again.
                if (clickListener != null && isOnline) {
                    clickListener.onSwitchClick(subDevice);
                }
            });
        } else {
            holder.switchView.setVisibility(View.GONE);
        }

        holder.arrowView.setVisibility(supportsModifyName ? View.VISIBLE : View.GONE);
        // The flag is the same for every row, so a recycled view never carries rename listeners
        // into a row that should lack them.
        if (supportsModifyName) {
            holder.nameText.setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.onSubDeviceClick(subDevice);
                }
            });

            holder.arrowView.setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.onSubDeviceClick(subDevice);
                }
            });
        }
    }

    /**
     * Caches the icon, name, switch and arrow views of one row.
     */
    static class SubDeviceViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameText;
        ImageView switchView;
        ImageView arrowView;

        public SubDeviceViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            switchView = itemView.findViewById(R.id.iv_switch);
            arrowView = itemView.findViewById(R.id.iv_arrow);
            nameText = itemView.findViewById(R.id.tv_channel_name);
        }
    }
}
