/*
 * Shows the enabled sub-channels of a device as a grid of name-and-icon cells, highlights the
 * device's current channel and reports taps through a listener. setChannelInfo rebuilds the
 * channelItems list, and the adapter holds that same list instance rather than a copy. Because of
 * this, the grid shows new content only after refresh() calls notifyDataSetChanged. A tap looks up
 * the item at the clicked position in that same list and passes its SubChannel to the registered
 * ChannelClickListener, if one is set.
 */
package com.taltalia.qvfun.preview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通道切换列表布局
 */
public class ChannelListLayout extends FrameLayout {
    private GridView gridView;
    /**
     * Owned by the layout and handed to the adapter as the same instance; setChannelInfo clears
     * and refills it in place so the adapter's reference stays valid.
     */
    private List<ChannelItem> channelItems = new ArrayList<>();
    private ChannelAdapter adapter;

    private ChannelClickListener listener;

    public interface ChannelClickListener {
        void onChannelClick(SubChannel channel);
    }

    public ChannelListLayout(Context context) {
        super(context);
        initView();
    }

    public ChannelListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates channel_list with attachToRoot true so gv_list is a child of this view; both
     * constructors run this, so the grid and adapter exist before any setter is called.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.channel_list, this, true);
        gridView = findViewById(R.id.gv_list);
        adapter = new ChannelAdapter(channelItems);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                // The click position indexes channelItems directly, which matches what the grid
                // shows because the adapter's getCount and getItem read the same list.
                ChannelItem item = channelItems.get(position);
                listener.onChannelClick(item.getChannel());
            }
        });
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void setChannelInfo(Device device) {
        DeviceAttachmentInfo info = device.getUseDeviceAttachmentInfo();
        // On missing attachment info or channel list the method returns before clearing, so the
        // previous channels and selection stay on screen.
        if (info == null || info.getChannelList() == null) {
            LogUtil.i("attachment is null");
            return;
        }

        channelItems.clear();
        int cameraCount = 0;
        for (SubChannel channel : info.getChannelList()) {
            // Disabled channels are left out entirely, so grid positions count only enabled
            // channels.
            if (!channel.isEnable()) {
                continue;
            }
            ChannelItem channelItem = new ChannelItem(channel);
            channelItems.add(channelItem);
            cameraCount++;
        }
        // Columns equal the number of enabled channels capped at four: six enabled channels give 4
        // columns over two rows, two give 2 columns.
        gridView.setNumColumns(Math.min(cameraCount, 4));

        // getView compares this value with SubDevice.getId(), so it must be a channel id, not a
        // grid position; the grid is redrawn only once refresh() is called.
        adapter.setSelectedId(device.getCurrentChannel());
    }

    public void setCustomViewListener(ChannelClickListener listener) {
        this.listener = listener;
    }

    private static class ChannelViewHolder {
        TextView name;
        ImageView icon;
    }

    private static class ChannelAdapter extends BaseAdapter {

        private List<ChannelItem> items;
        /**
         * Id of the highlighted channel, compared against each row's sub-device id in getView.
         */
        private int selectedId;

        public ChannelAdapter(List<ChannelItem> items) {
            this.items = items;
        }

        public void setSelectedId(int selectedId) {
            this.selectedId = selectedId;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the row's ChannelViewHolder from the recycled view's tag and inflates
            // item_channel_list only when no view is offered, so findViewById runs once per row
            // view.
            ChannelViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_list, parent, false);
                holder = new ChannelViewHolder();
                holder.name = convertView.findViewById(R.id.tv_channel);
                holder.icon = convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            } else {
                holder = (ChannelViewHolder) convertView.getTag();
            }

            SubDevice subDevice = items.get(position).getChannel();
            // The selected row gets colorPrimary text and the pressed variant of its icon; every
            // other row gets textcolor and the plain icon.
            boolean selected = subDevice.getId() == selectedId;
            holder.name.setText(subDevice.getName());
            holder.name.setTextColor(parent.getResources().getColor(selected ? R.color.colorPrimary : R.color.textcolor));
            // sub type 1 shows the CCTV icon, every other type the camera icon
            if (subDevice.getSubType() != 1) {
                holder.icon.setImageResource(selected ? R.drawable.icon_item_cam_press : R.drawable.icon_item_cam);
            } else {
                holder.icon.setImageResource(selected ? R.drawable.icon_item_cctv_press : R.drawable.icon_item_cctv);
            }
            return convertView;
        }
    }

    private static class ChannelItem {

        private SubChannel channel;

        public ChannelItem(SubChannel channel) {
            this.channel = channel;
        }

        public SubChannel getChannel() {
            return channel;
        }
    }
}
