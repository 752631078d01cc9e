/*
 * Groups a flat list of channels into one expandable-list group per distinct channel uid, and
 * binds the group and child rows. A group lists its channels as children only when its first
 * channel's device is multi-channel. Otherwise the group has no children and shows that channel's
 * cover itself. Both row kinds load covers through loadCover, which tags the view with the cover
 * URL so that a late async result is dropped once the view shows another channel.
 */
package app.preview.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;


import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.util.ImageLoader;
import com.taltalia.qvfun.publico.widget.MyImageView;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * One Device per distinct channel uid, cleared and refilled in place by buildDevices.
     * getDevices returns this same list, so callers see each rebuild.
     */
    private List<Device> devices = new ArrayList<>();
    private Context context;
    private String coverUrlPrefix;
    /**
     * Target size passed to every cover load. It starts at 0,0 and is overwritten whenever any
     * child cover view reports its measured size, so loads made before the first child is measured
     * pass 0,0.
     */
    private Point thumbSize = new Point(0, 0);

    public DeviceExpandableAdapter(Context context, List<Channel> channels) {
        this.context = context;
        coverUrlPrefix = SDKVariates.THUMBNAIL_PATH;
        buildDevices(channels);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return devices.get(groupPosition).getChannelList().get(childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if(convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_preview_device_children, parent, false);
            holder.coverView = convertView.findViewById(R.id.iv_cover);
            holder.nameView = convertView.findViewById(R.id.tv_device_name);
            convertView.setTag(holder);
            // Registered once per inflated child view, and recycled views keep it. Every
            // registration writes into the one shared thumbSize.
            holder.coverView.setOnMeasureListener((width, height) -> thumbSize.set(width, height));
        }else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        Device device = devices.get(groupPosition);
        Channel channel = (Channel) device.getChannelList().get(childPosition);
        loadCover(holder.coverView, channel);
        holder.nameView.setText(channel.getName());
        // Child text color follows the group Device's p2p online flag, so every child of a group
        // shares one color, while the group row uses isShowOnline.
        holder.nameView.setTextColor(context.getResources().getColor(device.isP2pShowOnline() ? R.color.black : R.color.grey));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // buildDevices gives every Device at least one channel, so index 0 always exists. A group
        // has children only when that first channel's device is multi-channel; otherwise it
        // reports 0 and nothing opens on expand.
        return ((Channel) devices.get(groupPosition).getChannelList().get(0)).getDevice().isHaveMultiChannel() ? devices.get(groupPosition).getChannelList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return devices.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return devices.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if(convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_preview_device_father, parent, false);
            holder.nameView = convertView.findViewById(R.id.tv_device_name);
            holder.logoView = convertView.findViewById(R.id.iv_device_logo);
            holder.stateView = convertView.findViewById(R.id.iv_state);
            holder.coverView = convertView.findViewById(R.id.iv_cover);
            convertView.setTag(holder);
        }else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        Device device = devices.get(groupPosition);
        holder.nameView.setText(device.getDeviceName());
        holder.nameView.setTextColor(context.getResources().getColor(device.isShowOnline() ? R.color.black : R.color.grey));
        holder.logoView.setImageResource(DeviceManager.getInstance().getDeviceIconResWithShare(device));

        // The cover is loaded even when it is hidden below. Multi-channel groups show the device
        // logo and an expand arrow instead, and single-channel groups show only the cover.
        loadCover(holder.coverView, (Channel) device.getChannelList().get(0));
        boolean multiChannel = ((Channel) device.getChannelList().get(0)).getDevice().isHaveMultiChannel();
        holder.coverView.setVisibility(multiChannel ? View.GONE : View.VISIBLE);
        holder.logoView.setVisibility(multiChannel ? View.VISIBLE : View.GONE);
        holder.stateView.setVisibility(multiChannel ? View.VISIBLE : View.GONE);
        holder.stateView.setImageResource(isExpanded ? R.drawable.icon_arrow_downward : R.drawable.icon_arrow_rightward);
        return convertView;
    }

    private void loadCover(ImageView coverView, Channel channel) {
        // The URL is stored on the view under the iv_cover id. A recycled view that is bound to
        // another channel gets a new tag, which is what the callback compares against.
        String url = coverUrlPrefix + DeviceManager.getInstance().getSnapshotFileName(channel);
        coverView.setTag(R.id.iv_cover, url);
        Bitmap bitmap = ImageLoader.getInstance(context.getApplicationContext()).loadBitmapAsync(0, url, thumbSize, true, (bitmap1, url1) -> {
            // Only apply the result if the view still shows the channel this load was for.
            if(url.equals(coverView.getTag(R.id.iv_cover))) {
                if(bitmap1 != null) {
                    coverView.setImageBitmap(bitmap1);
                }else {
                    coverView.setImageResource(R.drawable.device_cover_default);
                }
            }
        });
        // A bitmap returned straight away is shown now. Otherwise the default cover stands in
        // until the callback, if its URL still matches, sets the loaded image or the default
        // again.
        if(bitmap != null) {
            coverView.setImageBitmap(bitmap);
        }else {
            coverView.setImageResource(R.drawable.device_cover_default);
        }
    }

    public void setChannels(List<Channel> channels) {
        buildDevices(channels);
        notifyDataSetChanged();
    }

    public List<Device> getDevices() {
        return devices;
    }

    private void buildDevices(List<Channel> channelList) {
        // Starts from empty, so stale devices never survive a rebuild; channelList must be
        // non-null for the loop.
        devices.clear();
        for(Channel channel : channelList){
            boolean repeat = false;
            for(int position = 0; position < devices.size(); position++){
                // Matches the channel uid against each device's cid. For channels A and B with uid
                // u1, then C with uid u2, the result is device u1 holding [A, B] and device u2
                // holding [C]; group order follows first appearance.
                if(channel.getUid().equals(devices.get(position).getCid())){
                    devices.get(position).getChannelList().add(channel);
                    repeat = true;
                }
            }
            if(!repeat){
                // The new Device copies name, model, status and transparent data from the first
                // channel's own device, and takes the channel uid as its cid. Later channels with
                // that uid add only themselves to its list.
                Device device = new Device();
                Device device1 = channel.getDevice();
                device.setCid(channel.getUid());
                device.setDeviceName(device1.getDeviceName());
                device.setDeviceModel(device1.getDeviceModel());
                device.setStatus(device1.getStatus());
                device.setTransparentBasedata(device1.getTransparentBasedata());
                List<Channel> chl = new ArrayList<>();
                chl.add(channel);
                device.setChannelList(chl);
                devices.add(device);
            }
        }
    }

    private class GroupViewHolder {
        TextView nameView;
        ImageView logoView;
        MyImageView coverView;
        ImageView stateView;
    }

    private class ChildViewHolder {
        TextView nameView;
        MyImageView coverView;
    }
}
