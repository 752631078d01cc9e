/*
 * Lists the channels of a recorder device as tiles, each with a name, a cover image and status
 * views. setChannels replaces the list and redraws everything. onBindViewHolder fills each tile,
 * fixes the cover size and hands status display to DeviceStatusHelper. A cover tap opens the
 * preview screen for that channel's uid and channel number.
 */
package app.alarm.message;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.control.SdkManager;
import app.util.DebugLog;
import app.util.ThrottleFilter;

import com.taltalia.qvfun.publico.common.AppConstants;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.widget.MyImageView;
import com.thomson.athomesecurity.R;

import java.util.List;

public class XvrChannelAdapter extends RecyclerView.Adapter<XvrChannelAdapter.ChannelViewHolder> {

    private Context context;
    /**
     * Stays null until setChannels is called, and getItemCount reads it directly, so channels must
     * be set before the adapter is attached to a RecyclerView.
     */
    private List<Channel> channels = null;
    /**
     * One filter serves the whole adapter, so its throttling applies across all tiles rather than
     * per tile.
     */
    private ThrottleFilter clickThrottle = new ThrottleFilter(1500L);


    public XvrChannelAdapter(Context context) {
        this.context = context;
        SdkManager.getInstance().getAppKey();

    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.vsu_xvr_device_horizontal_item, parent, false);
        return new ChannelViewHolder(view);
    }

    /**
     * Gives the cover and its overlay the fixed tile size from dimension resources. getDimension
     * returns pixels as a float, which is truncated here to int.
     */
    private void resizeCover(ChannelViewHolder holder) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.cover.getLayoutParams();
        RelativeLayout.LayoutParams lp_mask = (RelativeLayout.LayoutParams) holder.coverOverlay.getLayoutParams();
        int coverShowWidth = (int) context.getResources().getDimension(R.dimen.item_xvr_device_width);
        int coverShowHeight = (int) context.getResources().getDimension(R.dimen.item_xvr_device_height);
        lp.width = coverShowWidth;
        lp_mask.width = coverShowWidth;
        lp.height = coverShowHeight;
        lp_mask.height = coverShowHeight;
        holder.cover.setLayoutParams(lp);
        holder.coverOverlay.setLayoutParams(lp);
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        DebugLog.info("XvrDevice channel num:" + position);
        final Channel channel = channels.get(position);
        String mUid = channel.getUid();
        holder.nameText.setText(channel.getName());
        // The throttle check runs first, so taps the filter reports as throttled start no
        // activity.
        holder.cover.setOnClickListener(v -> {
            // 防止点击过快
            if (clickThrottle.isThrottled()) {
                return;
            }
            openChannel(mUid, channel.getChannelNum(), AppConstants.previewActivityClass);
        });

        resizeCover(holder);
        // Hands the status icon, cover, overlay and hint text to the helper along with the device
        // and channel, so it sets them from their state.
        DeviceStatusHelper.bindStatus(channel.getDevice(), channels.get(position),
                holder.onlineIcon, holder.cover, holder.coverOverlay, holder.hintText);
    }


    /**
     * Starts openClass from the adapter's context, with the uid and channel number as extras under
     * the two keys below.
     */
    private void openChannel(String mUid, int channelNum, Class<?> openClass) {
        Intent mIntent = new Intent(context, openClass);
        mIntent.putExtra("intent_device_uid", mUid);
        mIntent.putExtra("intent_device_channel_num", channelNum);
        context.startActivity(mIntent);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }


    static class ChannelViewHolder extends RecyclerView.ViewHolder {
        MyImageView cover;
        ImageView onlineIcon;
        TextView hintText;
        ImageView coverOverlay;
        TextView nameText;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            cover = (MyImageView) itemView.findViewById(R.id.iv_vsu_cover);
            coverOverlay = (ImageView) itemView.findViewById(R.id.iv_vsu_cover_cover);
            hintText = (TextView) itemView.findViewById(R.id.tv_hint);
            nameText = (TextView) itemView.findViewById(R.id.xvr_device_name);
            onlineIcon = (ImageView) itemView.findViewById(R.id.iv_online_p2p);
        }
    }

}
