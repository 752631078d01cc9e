/*
 * Flattens a list of devices into a list of channels and draws each entry as one of three row
 * kinds in a RecyclerView, while driving a pinned header above the list. rebuildChannels gives
 * single-channel and horizontally shown multi-channel devices one entry each, their first channel,
 * and gives vertically shown devices one entry per channel. getItemCount, getItemViewType and the
 * binders all index into that flat list. Row taps go out through OnDeviceActionListener, which
 * must be set before any row is tapped because the handlers call it directly, and sub-device taps
 * go through OnSubDeviceClickListener. Callers must call refresh after changing the device list so
 * the positions are rebuilt.
 */
package app.alarm.message;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.control.SdkManager;
import app.util.ScreenUtils2;
import app.util.ThrottleFilter;

import com.taltalia.qvfun.main.view.MainDeviceListFragment;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.widget.MyImageView;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private MainDeviceListFragment listFragment;
    private Context context;
    /**
     * Held by reference, so changes made to it by the caller show up only after refresh rebuilds
     * channels.
     */
    private List<Device> devices;
    /**
     * Backs every adapter position, so a position maps to a channel, not a device; it is rebuilt
     * from devices by rebuildChannels.
     */
    private List<Channel> channels = new ArrayList<>();
    private OnDeviceActionListener deviceClickListener;
    private RecyclerView recyclerView;
    private LinearLayout stickyHeader;  // 悬浮头部布局
    /**
     * Compared by reference in onScrolled, so showStickyHeader runs only when the device at the
     * top changes.
     */
    private Device stickyDevice = null;  // 悬浮头部对应的设备
    /**
     * Measured on each scroll state change; it stays 0 until the first such change.
     */
    private int stickyHeaderHeight;  // 悬浮头部高度
    /**
     * One throttle is shared by the cover and name taps of every row, so the isThrottled check
     * spans rows, not only one view.
     */
    private ThrottleFilter clickThrottle = new ThrottleFilter(1500L);
    private OnSubDeviceClickListener subDeviceClickListener;

    /**
     * setupScrollListener reads recyclerView and stickyHeader and casts the layout manager at this
     * point, so it must stay last, and recyclerView needs its LinearLayoutManager before the
     * adapter is made.
     */
    public DeviceListAdapter(Context context, MainDeviceListFragment listFragment, RecyclerView recyclerView,
                             LinearLayout stickyHeader, List<Device> devices) {
        this.context = context;
        this.listFragment = listFragment;
        this.devices = devices;
        rebuildChannels();
        SdkManager.getInstance().getAppKey();
        this.recyclerView = recyclerView;
        this.stickyHeader = stickyHeader;
        setupScrollListener();
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public int getItemViewType(int position) {
        Device device = channels.get(position).getDevice();
        if (device.isHaveMultiChannel()) {
            if (!device.isVerticalShowType()) {
                return 1; // 返回多通道视图类型
            }else {
                return 2;
            }
        } else {
            return 0; // 返回单通道视图类型
        }
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        Device device = channels.get(position).getDevice();
        if (device.isHaveMultiChannel()) {
            if (!device.isVerticalShowType()) {
                bindMultiChannelViewHolder(holder, device);
            }else {
                bindChannelViewHolder(holder, channels.get(position));
            }
        } else {
            bindDeviceViewHolder(holder, device);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: // 单通道设备
                View deviceView = LayoutInflater.from(context).inflate(R.layout.item_device, parent, false);
                return new DeviceViewHolder(deviceView);
            case 1: // 多通道设备
                View xvrView = LayoutInflater.from(context).inflate(R.layout.vsu_xvr_device, null);
                MultiChannelViewHolder multiChannelViewHolder = new MultiChannelViewHolder(xvrView);
                // Each multi-channel row gets its own pool, so inner channel views are not shared
                // between rows, and up to 16 views of inner type 0 are kept.
                RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
                viewPool.setMaxRecycledViews(0, 16); // 设置view pool大小
                multiChannelViewHolder.channelList.setRecycledViewPool(viewPool);
                // The first item gets 4dp on its right, the last 4dp on its left and middle items
                // 4dp on each side, so neighbours sit 8dp apart and the strip's outer edges get
                // none; with a single item the position-0 case wins.
                multiChannelViewHolder.channelList.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.set(0, 0, ScreenUtils2.dpToPx(context, 4), 0);
                        } else if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                            outRect.set(ScreenUtils2.dpToPx(context, 4), 0, 0, 0);
                        } else {
                            outRect.set(ScreenUtils2.dpToPx(context, 4), 0, ScreenUtils2.dpToPx(context, 4), 0);
                        }
                    }
                });
                multiChannelViewHolder.channelLayoutManager = new LinearLayoutManager(context);
                multiChannelViewHolder.channelLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                multiChannelViewHolder.channelList.setLayoutManager(multiChannelViewHolder.channelLayoutManager);
                multiChannelViewHolder.channelAdapter = new XvrChannelAdapter(context);
                multiChannelViewHolder.channelList.setAdapter(multiChannelViewHolder.channelAdapter);
                return multiChannelViewHolder;
            case 2:
                View vsuView = LayoutInflater.from(context).inflate(R.layout.vsu_xvr_device_vertical_item, null);
                return new VerticalChannelViewHolder(vsuView);
            default:
                return null;

        }
    }


    public void setOnItemClickListener(OnDeviceActionListener listener) {
        this.deviceClickListener = listener;
    }


    /**
     * attachmentAdapter starts null and is created on the first bind that shows attachments, then
     * reused when the holder is recycled.
     */
    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        MyImageView coverImage;
        ImageView coverCoverImage;
        TextView deviceNameText;
        ImageView settingButton;
        TextView hintText;
        ImageView deviceTypeIcon;
        ImageView onlineP2pIcon;
        RecyclerView attachmentList;
        DeviceAttachmentAdapter attachmentAdapter;
        ImageView batteryIcon;
        ImageView indoorIcon;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            coverCoverImage = itemView.findViewById(R.id.iv_cover_cover);
            deviceNameText = itemView.findViewById(R.id.tv_device_name);
            settingButton = itemView.findViewById(R.id.iv_setting);
            hintText = itemView.findViewById(R.id.tv_hint);
            deviceTypeIcon = itemView.findViewById(R.id.iv_device_type);
            onlineP2pIcon = itemView.findViewById(R.id.iv_online_p2p);
            attachmentList = itemView.findViewById(R.id.rv_attachment_list);
            batteryIcon = itemView.findViewById(R.id.iv_batter);
            indoorIcon = itemView.findViewById(R.id.iv_inner);
        }
    }

    /**
     * channelAdapter and channelLayoutManager are filled in by onCreateViewHolder, not by this
     * constructor.
     */
    static class MultiChannelViewHolder extends RecyclerView.ViewHolder {
        RecyclerView channelList;
        TextView deviceNameText;
        ImageView settingButton;
        XvrChannelAdapter channelAdapter;
        ImageView deviceTypeIcon;
        TextView channelNumberText;
        LinearLayout channelAllLayout;
        LinearLayoutManager channelLayoutManager;

        public MultiChannelViewHolder(View itemView) {
            super(itemView);
            channelList = itemView.findViewById(R.id.rv_xvr_list);
            deviceNameText = itemView.findViewById(R.id.tv_device_name);
            settingButton = itemView.findViewById(R.id.iv_setting);
            deviceTypeIcon = itemView.findViewById(R.id.iv_device_type);
            channelNumberText = itemView.findViewById(R.id.tv_channel_number);
            channelAllLayout = itemView.findViewById(R.id.ll_channel_all);
        }
    }

    /**
     * Each row is one channel; titleLayout is shown only on a device's first channel row, so a
     * device's rows read as one card under a single title.
     */
    public static class VerticalChannelViewHolder extends RecyclerView.ViewHolder {
        ImageView coverCoverImage;   // 封面背景
        MyImageView coverImage;    // 封面图片
        TextView hintText;    // 状态提示
        TextView nameText;    // 设备名称
        ImageView settingButton;  // 设置按钮
        ImageView deviceTypeIcon;   // 设备类型图标
        TextView channelNumberText;   // 通道数
        LinearLayout channelAllLayout;   // 通道布局
        LinearLayout titleLayout;   // 标题布局
        ImageView onlineP2pIcon;     // 在线状态图标
        TextView xvrDeviceNameText;   // 设备名称
        LinearLayout xvrDeviceLayout;   // 设备布局

        public VerticalChannelViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_device_name);
            settingButton = itemView.findViewById(R.id.iv_setting);
            deviceTypeIcon = itemView.findViewById(R.id.iv_device_type);
            channelNumberText = itemView.findViewById(R.id.tv_channel_number);
            channelAllLayout = itemView.findViewById(R.id.ll_channel_all);
            titleLayout = itemView.findViewById(R.id.ll_xvr_device_title);
            coverImage = itemView.findViewById(R.id.iv_vsu_cover);
            coverCoverImage = itemView.findViewById(R.id.iv_vsu_cover_cover);
            hintText = itemView.findViewById(R.id.tv_hint);
            xvrDeviceNameText = itemView.findViewById(R.id.xvr_device_name);
            onlineP2pIcon = itemView.findViewById(R.id.iv_online_p2p);
            xvrDeviceLayout = itemView.findViewById(R.id.ll_xvr_device);
        }
    }

    /**
     * Example: device A single, B multi horizontal with 4 channels and C multi vertical with 3
     * channels give 1 + 1 + 3 = 5 positions. Every device needs at least one channel, since get(0)
     * is read for both single and horizontal kinds.
     */
    private void rebuildChannels() {
        channels.clear();
        for (Device device : devices) {
            if (device.isHaveMultiChannel()) {
                 if (!device.isVerticalShowType()) {
                     channels.add(device.getChannelList().get(0));
                 } else {
                     channels.addAll(device.getChannelList());
                 }
            } else {
                channels.add(device.getChannelList().get(0));
            }
        }
    }

    /**
     * Returns the live list the adapter draws from, not a copy.
     */
    public List<Channel> getChannels() {
        return channels;
    }

    public void refresh() {
        // The rebuild must come before the notify so the counts RecyclerView asks for match the
        // new list.
        rebuildChannels();
        notifyDataSetChanged();
    }

    private void bindChannelViewHolder(RecyclerView.ViewHolder holder, Channel channel) {
        VerticalChannelViewHolder channelHolder = (VerticalChannelViewHolder) holder;
        Device device = channel.getDevice();

        // Compares with equals against the device's own first channel, so the title, device tap,
        // settings button and channel count appear only on the top row of the device's group.
        if (device.getChannelList().get(0).equals(channel)){
            channelHolder.titleLayout.setVisibility(View.VISIBLE);
            device.getCid();

            channelHolder.channelAllLayout.setOnClickListener(v -> {
                onDeviceItemClick(channel.getDevice());
            });

            channelHolder.nameText.setText(device.getDeviceName());
            channelHolder.settingButton.setOnClickListener(v -> {
                deviceClickListener.onSettingClick(channelHolder.settingButton, device);
            });

            channelHolder.channelNumberText.setText(String.valueOf(device.getChannelNum()));
            channelHolder.deviceTypeIcon.setImageResource(DeviceManager.getInstance().getDeviceIconRes(device));
        } else {
            channelHolder.titleLayout.setVisibility(View.GONE);
        }

        // The last channel row gets 10px bottom padding and the shadow background that closes the
        // card, while the others get white and no bottom padding. Both branches set padding and
        // background because a recycled holder may come from a row in the other state. A device
        // with one channel is both first and last.
        if (device.getChannelList().get(device.getChannelList().size() - 1).equals(channel)) {
            channelHolder.xvrDeviceLayout.setPadding(60, 0, 60, 10);
            channelHolder.xvrDeviceLayout.setBackgroundResource(R.drawable.xvr_device_vertical_bottom_bg_shadow);
        }else {
            channelHolder.xvrDeviceLayout.setPadding(60, 0, 60, 0);
            channelHolder.xvrDeviceLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        channel.getUid();

        channelHolder.xvrDeviceNameText.setText(channel.getName());

        // 设置点击监听器
        channelHolder.coverImage.setOnClickListener(v -> {
            // A tap that falls in the shared throttle window is dropped before the listener is
            // reached.
            if (clickThrottle.isThrottled()) return;
            deviceClickListener.onChannelClick(channel);
        });


        // Uses the same status rules as single-channel rows, but the snapshot fallback is looked
        // up for this channel.
        DeviceStatusHelper.bindStatus(device, channel,
                channelHolder.onlineP2pIcon,
                channelHolder.coverImage,
                channelHolder.coverCoverImage,
                channelHolder.hintText);
    }

    /**
     * One row per device; the whole channel list is handed to the inner horizontal adapter.
     */
    private void bindMultiChannelViewHolder(RecyclerView.ViewHolder holder, Device device) {
        device.getCid();
        MultiChannelViewHolder multiHolder = (MultiChannelViewHolder) holder;
        multiHolder.channelAdapter.setChannels(device.getChannelList());

        multiHolder.channelAllLayout.setOnClickListener(v -> {
            onDeviceItemClick(device);
        });
        // 设置设备名称
        multiHolder.deviceNameText.setText(device.getDeviceName());
        multiHolder.settingButton.setOnClickListener(v -> {
            deviceClickListener.onSettingClick(multiHolder.settingButton, device);
        });
        multiHolder.channelNumberText.setText(String.valueOf(device.getChannelNum()));
        multiHolder.deviceTypeIcon.setImageResource(DeviceManager.getInstance().getDeviceIconRes(device));
    }


    /**
     * Looks up the device's first channel, which is the position of its first row for every row
     * kind; it returns -1 when that channel is not in the current list, such as before refresh.
     */
    public int indexOfDevice(Device device) {
        return channels.indexOf(device.getChannelList().get(0));
    }

    /**
     * Setting the device now at the top stops onScrolled from calling showStickyHeader again for
     * it, and setting null makes the next scroll show it again.
     */
    public void setStickyDevice(Device stickyDevice) {
        this.stickyDevice = stickyDevice;
    }

    public void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Read once when the listener is created.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Measured here rather than in the constructor, where the header may not be laid
                // out yet; onScrolled uses the last value.
                stickyHeaderHeight = stickyHeader.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 获取RecyclerView中最顶部的Item位置
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // 获取可视区域顶部 Item 的视图
                View firstVisibleView = layoutManager.findViewByPosition(firstVisiblePosition);
                // No view is found when nothing is laid out, for instance when the list is empty.
                if (firstVisibleView == null) return;
                // 如果 RecyclerView 处于顶部，隐藏悬浮头部
                if (firstVisiblePosition == 0 && firstVisibleView.getTop() > 0) {
                    // The first row's top is below the list's top edge, so the list sits at its
                    // very start and no header is needed.
                    stickyHeader.setVisibility(View.GONE);
                    stickyDevice = null;
                    return;
                }

                Channel firstCompletelyVisibleChannel = channels.get(firstVisiblePosition);
                Device firstDevice = firstCompletelyVisibleChannel.getDevice();
                // Only vertically shown devices get a header; single and horizontal rows carry
                // their own title.
                if (!firstDevice.isHaveMultiChannel() || !firstDevice.isVerticalShowType()) {
                    stickyHeader.setVisibility(View.GONE);
                    stickyDevice = null;
                    return;
                }

                //根据第一个项来悬浮头部
                if (stickyDevice == null || stickyDevice != firstDevice) {
                    // Reference comparison means the fragment builds the header only once per
                    // device as its rows pass the top.
                    stickyDevice = firstDevice;
                    listFragment.showStickyHeader(stickyDevice);
                    stickyHeader.setVisibility(View.VISIBLE);
                }
                View secondVisibleView = layoutManager.findViewByPosition(firstVisiblePosition + 1);
                // With no second row laid out, the header keeps its current offset.
                if (secondVisibleView == null) return;
                Channel secondCompletelyVisibleChannel = channels.get(firstVisiblePosition + 1);
                Device secondDevice = secondCompletelyVisibleChannel.getDevice();


                // 计算距离顶部的偏移
                if (secondVisibleView.getTop() <= stickyHeaderHeight) {
                    // When the next row belongs to another device and its top enters the header's
                    // height, the header is moved up by the overlap. Example: height 120 and next
                    // top 80 give setY(-40), so the new device's title pushes the old header out.
                    if (!secondDevice.equals(firstDevice)) {
                        stickyHeader.setY(-(stickyHeaderHeight - secondVisibleView.getTop()));
                    }
                } else {
                    // The header is reset to 0 only when it was moved, once the next row is below
                    // the header.
                    if (stickyHeader.getY() != 0) {
                        stickyHeader.setY(0);
                    }
                }
            }
        });
    }


    @Override
    public long getItemId(int position) {
        return position;  // 返回 position 作为唯一的 ID
    }

    /**
     * Shared path for device-level taps from all three row kinds.
     */
    public void onDeviceItemClick(Device device) {
        deviceClickListener.onDeviceClick(device);
    }

    public void setOnSubDeviceClickListener(OnSubDeviceClickListener listener) {
        this.subDeviceClickListener = listener;
    }

    /**
     * biz and index are passed on exactly as the attachment adapter reports them.
     */
    public interface OnSubDeviceClickListener {
        void onSubDeviceClick(Device device, SubDevice subDevice, int biz, int... index);
    }
    // 定义接口
    public interface OnDeviceActionListener {
        void onDeviceClick(Device device);

        void onChannelClick(Channel channel);

        void onSettingClick(View v, Device device);

        void onIndoorTalkClick(Device device);
    }


    /**
     * The cover and the name both open the device, each behind the shared throttle.
     */
    private void bindDeviceViewHolder(RecyclerView.ViewHolder holder, Device device) {
        device.getCid();
        DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;
        deviceHolder.coverImage.setOnClickListener(v -> {
            if (clickThrottle.isThrottled()) return;
            onDeviceItemClick(device);
        });
        deviceHolder.deviceNameText.setOnClickListener(v -> {
            if (clickThrottle.isThrottled()) return;
            onDeviceItemClick(device);

        });

        Channel onlyChannel = device.getOnlyChannel();
        DeviceStatusHelper.bindStatus(device, onlyChannel,
                deviceHolder.onlineP2pIcon,
                deviceHolder.coverImage,
                deviceHolder.coverCoverImage,
                deviceHolder.hintText);

        // 设置设备名称
        deviceHolder.deviceNameText.setText(device.getDeviceName());

        // 设置设置按钮点击监听器
        deviceHolder.settingButton.setOnClickListener(v ->
                deviceClickListener.onSettingClick(deviceHolder.settingButton, device));

        deviceHolder.deviceTypeIcon.setImageResource(DeviceManager.getInstance().getDeviceIconRes(device));

        // The battery icon is shown only for a bound battery device with an icon resource, and a
        // null resource hides it. Every branch sets visibility, so a recycled holder never keeps
        // an earlier row's icon.
        if (device.isBindDevice() && device.isBatterDevice()) {
            Integer batterId = DeviceManager.getInstance().getBatteryIconRes(device);
            if (batterId != null){
                deviceHolder.batteryIcon.setImageResource(batterId);
                deviceHolder.batteryIcon.setVisibility(View.VISIBLE);
            } else {
                deviceHolder.batteryIcon.setVisibility(View.GONE);
            }
        } else {
            deviceHolder.batteryIcon.setVisibility(View.GONE);
        }

        // Attachments are shown only when the device is bound, attachment info is present and the
        // device model is 1.
        boolean showAttachment = device.isBindDevice()
                && device.getDeviceServiceAttachmentInfo() != null
                && device.getDeviceModel() == 1;
        deviceHolder.attachmentList.setVisibility(showAttachment ? View.VISIBLE : View.GONE);

        // 设置室内机图标可见性
        deviceHolder.indoorIcon.setVisibility(device.getDeviceAbility().isSupportIndoorTalk() ?
                View.VISIBLE : View.GONE);
        deviceHolder.indoorIcon.setOnClickListener(v ->
                deviceClickListener.onIndoorTalkClick(device));

        // Returning here keeps any earlier attachment adapter, hidden because the list is GONE.
        if (!showAttachment) return;

        // 配置RecyclerView适配器
        if (deviceHolder.attachmentAdapter == null) {

            // Created once per holder and reused on later binds.
            deviceHolder.attachmentAdapter = new DeviceAttachmentAdapter(context);
            deviceHolder.attachmentList.setAdapter(deviceHolder.attachmentAdapter);
            deviceHolder.attachmentList.setLayoutManager(new LinearLayoutManager(context));
        }
        // Reloaded on every bind because a recycled holder may now show a different device.
        deviceHolder.attachmentAdapter.loadSubDevices(device, device.getDeviceServiceAttachmentInfo());
        deviceHolder.attachmentAdapter.notifyDataSetChanged();
        // Replaced on each bind so taps report the device now bound; subDeviceClickListener is
        // read at tap time, so it may be set after binding.
        deviceHolder.attachmentAdapter.setClickListener((subDevice, biz, index) -> {
            // 当子设备点击事件发生时，直接调用适配器中的监听接口
            if (subDeviceClickListener != null) {
                subDeviceClickListener.onSubDeviceClick(device, subDevice, biz, index);
            }
        });
    }

}
