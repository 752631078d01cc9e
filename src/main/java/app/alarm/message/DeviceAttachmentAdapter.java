/*
 * Shows a device's attached sub-devices as rows of one shared layout, each with an icon, a name,
 * up to two action buttons and a clickable channel area. loadSubDevices fills the list from the
 * attachment info. onBindViewHolder then picks each row's icons and click handlers by sub-device
 * type, collects them in an AttachmentButtonState, and hands that to bindButtons to apply. Every
 * click goes to the single AttachmentClickListener as a sub-device, an action code and optional
 * int parameters, so setClickListener must be called before any row is tapped.
 */
package app.alarm.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.entity.subDevices.SubLock;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceAttachmentAdapter extends RecyclerView.Adapter<DeviceAttachmentAdapter.AttachmentViewHolder> {
    private List<SubDevice> subDevices = new ArrayList<>();
    private AttachmentClickListener clickListener;

    interface AttachmentClickListener {
        /**
         * Action codes sent by this adapter: 0 for a lock, 1 for an elevator, 2 for arm or disarm,
         * 3 for light, and 4 or 5 for channel-area taps. The params carry the channel id, a fixed
         * 0, or 1 or 0 for arm and disarm.
         */
        void onAttachmentAction(SubDevice subDevice, int actionType, int... params);
    }

    public DeviceAttachmentAdapter(Context context) {
    }

    /**
     * Rebuilds the list, keeping in source order only the entries that are both visible and
     * enabled. Notifying the RecyclerView of the change is left to the caller.
     */
    public void loadSubDevices(Device device, DeviceAttachmentInfo attachmentInfo) {
        device.getCid();
        // 加载子设备列表
        subDevices.clear();
        for (SubDevice subDevice : attachmentInfo.getSubDeviceList()) {
            if (subDevice.isVisibility() && subDevice.isEnable()) { // 只显示可见且可用的设备
                subDevices.add(subDevice);
            }
        }
    }

    @Override
    public int getItemCount() {
        return subDevices.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the sub-device type, but onCreateViewHolder ignores it and inflates the
        // same layout for every row.
        return subDevices.get(position).getType();
    }

    // 方法用于设置监听器
    public void setClickListener(AttachmentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 初始化视图
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_attachment_common, parent, false);
        return new AttachmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, int position) {
        // 获取设备信息
        SubDevice subDevice = subDevices.get(position);
        // 设置公共信息
        holder.icon.setImageResource(DeviceAttachmentInfo.GetTypeIcon(subDevice));
        holder.name.setText(subDevice.getName());
        // Reset to visible on each bind because a recycled holder may come from a row that the
        // default branch hid.
        holder.channelLayout.setVisibility(View.VISIBLE);
        // Starts with every icon and listener null, so only what the chosen case sets ends up
        // shown.
        AttachmentButtonState buttonState = new AttachmentButtonState();

        switch (subDevice.getType()) {
            case 0: {
                // Type 0 entries are cast to SubChannel, so that type must only be used for
                // channel objects.
                SubChannel subChannel = (SubChannel) subDevice;
                // 绑定锁定功能
                if (subChannel.getSubLockList() == null || subChannel.getSubLockList().size() == 0) {
                    // 没有锁设备，不显示锁
                } else if (subChannel.getSubLockList().size() == 1) {
                    SubLock subLock = (SubLock) subChannel.getSubLockList().get(0);
                    if (subLock.isEnable()) {
                        buttonState.icon1 = R.drawable.device_attachment_lock;
                        buttonState.click1 = v -> clickListener.onAttachmentAction(subLock, 0, subChannel.getId());
                    }
                } else {
                    // With two or more locks only the first two are used, one per button. For
                    // example, three locks with the first disabled show only button 2, for the
                    // second lock.
                    SubLock subLock = (SubLock) subChannel.getSubLockList().get(0);
                    SubLock subLock1 = (SubLock) subChannel.getSubLockList().get(1);
                    if (subLock.isEnable()) {
                        buttonState.icon1 = R.drawable.device_attachment_lock;
                        buttonState.click1 = v -> clickListener.onAttachmentAction(subLock, 0, subChannel.getId());
                    }
                    if (subLock1.isEnable()) {
                        buttonState.icon2 = R.drawable.device_attachment_lock;
                        buttonState.click2 = v -> clickListener.onAttachmentAction(subLock1, 0, subChannel.getId());
                    }
                }
                // 绑定通道功能
                buttonState.channelClick = v -> clickListener.onAttachmentAction(subChannel, 4);
                break;
            }
            case 1:
                // 绑定开锁功能
                buttonState.icon1 = R.drawable.selector_btn_unlock_small;
                // Unlock passes a fixed 0 parameter, while the channel lock passes the channel id.
                buttonState.click1 = v -> clickListener.onAttachmentAction(subDevice, 0, 0);
                break;
            case 2:
                // 梯控设备开锁图标
                buttonState.icon1 = R.drawable.device_attachment_elevator;
                buttonState.click1 = v -> clickListener.onAttachmentAction(subDevice, 1);
                break;
            case 3:
                // 报警设备的布防/撤防功能
                buttonState.icon1 = R.drawable.device_attachment_alarm_on;
                buttonState.icon2 = R.drawable.device_attachment_alarm_off;
                // Arm sends parameter 1 from button 1, and disarm sends 0 from button 2.
                buttonState.click1 = v -> clickListener.onAttachmentAction(subDevice, 2, 1);
                buttonState.click2 = v -> clickListener.onAttachmentAction(subDevice, 2, 0);

                break;
            // Type 4 sets no buttons, so only the channel area responds, with action 5.
            case 4:
                // 只绑定通道点击事件
                buttonState.channelClick = v -> clickListener.onAttachmentAction(subDevice, 5);
                break;
            case 5:
                buttonState.icon1 = R.drawable.device_attachment_light;
                buttonState.click1 = v -> clickListener.onAttachmentAction(subDevice, 3); // 开启灯光功能
                break;
            default:
                // Unknown types hide the channel area and return before bindButtons runs.
                holder.channelLayout.setVisibility(View.GONE);
                return; // 如果没有匹配的类型，则直接返回，避免绑定按钮
        }

        // 绑定按钮
        bindButtons(holder, buttonState);
    }

    /**
     * Holds the per-row choice built in onBindViewHolder: drawable ids for the two buttons, where
     * null means hidden, their listeners, and the channel-area listener.
     */
    static private class AttachmentButtonState {
        private Integer icon1 = null;
        private Integer icon2 = null;
        private View.OnClickListener click1 = null;
        private View.OnClickListener click2 = null;
        private View.OnClickListener channelClick = null;
    }

    /**
     * Applies every field on each bind because holders are recycled. A null icon sets its button
     * GONE, and a null channelClick is passed to setOnClickListener, replacing any listener left
     * from a previous row.
     */
    private void bindButtons(AttachmentViewHolder holder, AttachmentButtonState buttonState) {
        // 绑定第一个功能按钮
        if (buttonState.icon1 != null) {
            holder.function1Icon.setVisibility(View.VISIBLE);
            holder.function1Icon.setImageResource(buttonState.icon1);
            holder.function1Icon.setOnClickListener(buttonState.click1);
        } else {
            holder.function1Icon.setVisibility(View.GONE);
        }

        // 绑定第二个功能按钮（如果有）
        if (buttonState.icon2 != null) {
            holder.function2Icon.setVisibility(View.VISIBLE);
            holder.function2Icon.setImageResource(buttonState.icon2);
            holder.function2Icon.setOnClickListener(buttonState.click2);
        } else {
            holder.function2Icon.setVisibility(View.GONE);
        }

        // 绑定通道点击事件
        holder.channelLayout.setVisibility(View.VISIBLE);
        holder.channelLayout.setOnClickListener(buttonState.channelClick);
    }


    /**
     * Looks up the five views once per inflated row so binding does not search the hierarchy
     * again.
     */
    static class AttachmentViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public ConstraintLayout channelLayout;
        public ImageView function1Icon;
        public ImageView function2Icon;


        public AttachmentViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
            channelLayout = itemView.findViewById(R.id.cl_channel);
            function1Icon = itemView.findViewById(R.id.iv_function1);
            function2Icon = itemView.findViewById(R.id.iv_function2);
        }
    }
}
