/*
 * Shows a paged grid of preview windows, each bound to a PlayerSession looked up by logical window
 * index or drawn as an empty slot with an add button. buildPositions maps adapter positions to
 * those indices. Each bind caches its holder by index, so setSelectedIndex can move the highlight
 * without a rebind. Attaching a view loads its thumbnail and then its OSD text. Touches and clicks
 * go to a PreviewListener, and shared tap state turns two quick touches on the selected window
 * into a double tap.
 */
package app.media.preview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.player.session.PlayerSession;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.view.MyStrokeTextView;
import com.thomson.athomesecurity.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreviewGridAdapter extends RecyclerView.Adapter<PreviewGridAdapter.PreviewViewHolder> {

	private Map<Integer, PlayerSession> mediaMap;
	private PreviewListener listener;
	private int itemCount = 1; // 有效播放窗口数
	private int spanCount = 1; // 每行有多少个
	private int itemWidth; // 每个窗口的宽度
	private int[] positions; // item的真实位置 所有 播放窗口位置

	/**
	 * positions is built from the defaults of one window and one column. The setters below do not
	 * rebuild it, so buildPositions must run again after setItemCount or setSpanCount and before
	 * binding.
	 */
	public PreviewGridAdapter(Map<Integer, PlayerSession> itemMap, Context context, PreviewListener listener) {
		this.mediaMap = itemMap;
		this.listener = listener;
		buildPositions();  // 构建item位置
	}

	public void setItemWidth(int itemWidth) { // 设置播放窗口宽度
		this.itemWidth = itemWidth;
	}

	public void setSpanCount(int spanCount) { // 设置每行窗口数
		this.spanCount = spanCount;
	}

	public void setItemCount(int count) { // 设置播放窗口数
		this.itemCount = count;
	}

	@Override
	public int getItemCount() {
		return itemCount;
	}

	public void buildPositions() { // 构建播放窗口
		// Each page holds spanCount squared windows. Adapter position page*s²+col*s+i maps to
		// logical index page*s²+i*s+col, which transposes the page: with spanCount 2, positions 0
		// to 3 map to 0,2,1,3. rows is the whole-page count plus one, and the array length
		// itemCount + s² always holds that many entries; itemCount 4 with spanCount 2 gives 2
		// pages and 8 entries. spanCount must be at least 1.
		int rows = itemCount / (spanCount * spanCount) + 1;
		positions = new int[itemCount + spanCount * spanCount];

		int index = 0;
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < spanCount; col++) {
				for (int i = 0; i < spanCount; i++) {
					positions[index] = row * spanCount * spanCount + i * spanCount + col;
					index++;
				}
			}
		}
	}

	@NonNull
	@Override
	public PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preview_page_item_play, parent, false);
		view.getLayoutParams().width = itemWidth;
		return new PreviewViewHolder(view);
	}

	/**
	 * Left empty: binding happens in the payload overload below, whose super call lands here.
	 */
	@Override
	public void onBindViewHolder(@NonNull PreviewViewHolder holder, int position) {
	}

	/**
	 * The time and channel views are looked up on first use and kept on the holder. Without a
	 * session or OSD they are hidden, but only if they were looked up earlier.
	 */
	public void bindOsd(PreviewViewHolder holder) {
		PlayerSession mediaItem = holder.mediaItem;
		if (mediaItem != null && mediaItem.getOsdInfo() != null) {

			QvDeviceOsdInfo osdInfo = mediaItem.getOsdInfo();
			if (holder.getTimeText() == null) {
				MyStrokeTextView tvTime = holder.getRoot().findViewById(R.id.tv_time);
				holder.setTimeText(tvTime);
			}

			if (holder.getChannelText() == null) {
				MyStrokeTextView tvChannel = holder.getRoot().findViewById(R.id.tv_channel);
				holder.setChannelText(tvChannel);
			}

			// 应用 OSD 信息
			holder.getChannelText().loadFont();
			holder.getTimeText().loadFont();

			// The base is one over the column count, about 0.333 for three columns.
			osdInfo.setBase((double) 1 / spanCount);
			osdInfo.applyChannel(holder.getChannelText());
			osdInfo.applyTime(holder.getTimeText());

			// A positive OSD time is written into the session's reused Date and formatted with its
			// formatter; otherwise the time text is left as set so far.
			if (osdInfo.getTime() > 0) {
				mediaItem.getDate().setTime(osdInfo.getTime());
				holder.getTimeText().setText(mediaItem.getTimeFormatter().format(mediaItem.getDate()));
			}

		} else {
			if (holder.getChannelText() != null) {
				holder.getChannelText().setVisibility(View.GONE);
			}
			if (holder.getTimeText() != null) {
				holder.getTimeText().setVisibility(View.GONE);
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onBindViewHolder(@NonNull PreviewViewHolder holder, int position, @NonNull List<Object> payloads) {
		super.onBindViewHolder(holder, position, payloads);
		// This logical index drives the map lookup, the holder cache, the selection and every
		// listener call below.
		int pos = positions[position]; // 转换为连续逻辑索引

		if (holder.root.getWidth() != itemWidth) { // ✅ 设置 ViewHolder 的 Item 宽度（根据实际 span 数量）
			holder.root.getLayoutParams().width = itemWidth;
		}
		viewHolders.put(pos, holder); // 缓存 ViewHolder

		// The old session drops its fish-eye callback only if that callback still points at this
		// holder, since a later bind of another holder may have taken it over.
		PlayerSession oldMediaItem = holder.mediaItem; // 清除旧的 mediaItem 依赖
		if (oldMediaItem != null) {
			if (holder == oldMediaItem.getFishEyeCallback()) {
				oldMediaItem.setFishEyeCallback((PreviewViewHolder) null);
			}
			holder.mediaItem = null;
		}

		holder.bound = true;
		holder.setIndex(pos);

		PlayerSession mediaItem = mediaMap.get(pos); // 从 map 获取媒体项
		// A bound session restores buttons and status from its last saved values. An empty slot
		// shows the add button and background and hides the other controls.
		if (mediaItem != null) {
			mediaItem.setFishEyeCallback(holder);
			holder.mediaItem = mediaItem;

			holder.updateButtons(mediaItem.lastPosition);
			holder.setStatus(mediaItem.lastState);
		} else {
			holder.addButton.setVisibility(View.VISIBLE);
			holder.background.setVisibility(View.VISIBLE);

			holder.playButton.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			holder.recordTimer.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.GONE);
		}

		holder.playButton.setOnClickListener(v -> {
			if (pos != selectedIndex) {
				setSelectedIndex(pos);
			}
			listener.onPlayClicked(pos);
			listener.onPreviewSelected(pos);
		});

		holder.addButton.setOnClickListener(v -> {
			if (pos != selectedIndex) {
				setSelectedIndex(pos);
			}
			listener.onAddClicked(pos);
		});

		// Only touch-down counts, and tapCount and lastTapTime are shared by all windows. A down
		// on an unselected window selects it. A later down on the selected window within 300 ms,
		// with tapCount at 2 or more, resets the count and fires onDoubleTap. For example, downs
		// at 0 and 200 ms on a new window give a double tap, but downs at 0 and 400 ms do not.
		// Returning false leaves the event to the view's normal handling.
		holder.root.setOnTouchListener((v, event) -> {
			if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
				return false;
			}
			long now = System.currentTimeMillis();
			tapCount++;

			if (pos != selectedIndex) {
				setSelectedIndex(pos);
			} else {
				// 300ms 内再次点击已选中窗口视为双击
				if (now - lastTapTime < 300 && tapCount >= 2) {
					tapCount = 0;
					listener.onDoubleTap(pos);
				}
			}
			listener.onPreviewSelected(pos);
			lastTapTime = now;
			return false;
		});

		// Holders that were not cached when the selection changed get their correct highlight
		// here.
		holder.root.setBackgroundResource(pos == selectedIndex ? R.drawable.preview_shape_item_bg : R.drawable.preview_shape_item_bg_normal);
	}

	private long lastTapTime = 0;
	private int tapCount = 0;

	public static class PreviewViewHolder extends RecyclerView.ViewHolder {
		MyStrokeTextView timeText;
		MyStrokeTextView channelText;
		ImageView background;
		ProgressBar progressBar;
		TextView statusText;
		Chronometer recordTimer; // 录制 View
		ImageView playButton;
		ImageView addButton;
		View root;

		PlayerSession mediaItem;

		private int index = -1;
		boolean bound = true;

		public PreviewViewHolder(View root) {
			super(root);

			this.root = root;
			playButton = root.findViewById(R.id.iv_item_play); // 播放按钮
			addButton = root.findViewById(R.id.iv_item_add); // 加号按钮
			progressBar = root.findViewById(R.id.progressbar); // 进度条
			statusText = root.findViewById(R.id.tv_status); // 状态文本
			recordTimer = root.findViewById(R.id.ch_record); // 录制 View
			background = root.findViewById(R.id.iv_background);
		}

		public Chronometer getRecordTimer() {
			return recordTimer;
		}

		/**
		 * -1 hides the view and returns early. For every other code the view is made visible
		 * before the switch, so unlisted codes keep their previous text visible. Codes 4 and -100
		 * hide the view again, and -101 shows it empty.
		 */
		public void setStatus(int state) {
			if (state == -1) { // 清空状态
				statusText.setVisibility(View.GONE);
				return;
			}

			statusText.setVisibility(View.VISIBLE);
			switch (state) {
				case 2: // 正在连接
					statusText.setText(R.string.key_connecting);
					break;
				case 3: // 连接失败
					statusText.setText(R.string.key_connect_fail);
					break;
				case 104: // 播放超时
					statusText.setText(R.string.key_preview_timeout);
					break;
				case -29: // SDK密码错误
					statusText.setText(R.string.key_sdk_password_error);
					break;
				case 19: // 正在缓冲
					statusText.setText(R.string.key_buffering);
					break;
				case 4: // 无提示
					statusText.setVisibility(View.GONE);
					break;
				case -101:
					statusText.setText(""); // 清空文字并显示
					statusText.setVisibility(View.VISIBLE); // 显示文本框
					break;
				case -100:
					statusText.setVisibility(View.GONE); // ✅ 不显示状态
					statusText.setText(""); // ✅ 防止残留文字
					break;
				case 101: // 设备离线
					statusText.setText(R.string.key_device_offline);
					break;
				case 102: // 通道离线
					statusText.setText(R.string.key_channel_offline);
					break;
				case 103: // 设备忙
					statusText.setText(R.string.key_device_busy);
					break;
				case -37: // 摄像头关闭
					statusText.setText(R.string.key_preview_status_camera_close);
					break;
				case 105: // 设备功能不支持
					statusText.setText(R.string.key_device_feature_not_support);
					break;
				case 106: // 认证失败
					statusText.setText(R.string.key_ret_auth_unauthorized);
					break;
				case 100: // 设备中断
					statusText.setText(R.string.key_device_interrupt);
					break;
				default:
					break;
			}
		}


		/**
		 * 0 hides add, play, progress and background; 2 shows only play; 3 and 4 show only
		 * progress. -1, 1 and 5 hide those three controls but leave the background. Other values
		 * change nothing, and the record timer is not touched here.
		 */
		public void updateButtons(int state) {
			switch (state) {
				case 0:
					addButton.setVisibility(View.GONE); // ✅ 隐藏添加按钮
					background.setVisibility(View.GONE); // ✅ 隐藏背景
					playButton.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					break;
				case 2:
					addButton.setVisibility(View.GONE); // ✅ 隐藏添加按钮
					playButton.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					break;
				case 3:
				case 4:
					addButton.setVisibility(View.GONE);
					playButton.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					break;
				case -1:
				case 1:
				case 5:
					addButton.setVisibility(View.GONE); // ✅ 隐藏添加按钮
					playButton.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}

		public MyStrokeTextView getChannelText() {
			return channelText;
		}

		public MyStrokeTextView getTimeText() {
			return timeText;
		}

		public boolean isBound() {
			return bound;
		}

		/**
		 * If the channel's thumbnail file exists it is shown, otherwise the background is hidden.
		 * isRationSize channels keep their aspect ratio with FIT_CENTER; others are stretched with
		 * FIT_XY. An OSD parsed from the thumbnail name replaces the session's OSD only when
		 * parsing returns one. Without a session or channel, the preview_item_bg colour is loaded
		 * instead.
		 */
		public void loadThumbnail() {
			if (mediaItem != null && mediaItem.getChannel() != null) {

				Channel ch = mediaItem.getChannel();
				File file = new File(SDKVariates.THUMBNAIL_PATH + ch.getThumbnail());
				if (!file.exists()) {
					background.setVisibility(View.GONE);
					return;
				}

				ImageView.ScaleType scaleType = ch.isRationSize() ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.FIT_XY;
				background.setScaleType(scaleType);

				RequestOptions options = new RequestOptions();
				Glide.with(background)
						.load(file)
						.apply(options)
						.into(background);

				background.setVisibility(View.VISIBLE);
				QvDeviceOsdInfo info = DeviceManager.parseOsdFromFileName(ch.getThumbnail());
				if (info != null) {
					mediaItem.setOsdInfo(info);
				}
			} else {
				int defaultImage = R.color.preview_item_bg;
				Glide.with(background).load(defaultImage).into(background);
				background.setVisibility(View.VISIBLE);
			}
		}

		public void setChannelText(MyStrokeTextView channelText) {
			this.channelText = channelText;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public View getRoot() {
			return root;
		}

		public void setTimeText(MyStrokeTextView timeText) {
			this.timeText = timeText;
		}

		public int getIndex() {
			return index;
		}
	}

	@Override
	public void onViewAttachedToWindow(@NonNull PreviewViewHolder holder) {
		super.onViewAttachedToWindow(holder);

		// The thumbnail loads first because it may store an OSD on the session that bindOsd then
		// applies.
		holder.loadThumbnail();
		bindOsd(holder);
	}

	private Map<Integer, PreviewViewHolder> viewHolders = new HashMap<>(); // ViewHolder 缓存（用于选中切换）
	private int selectedIndex = 0; // 当前选中的是第几个（逻辑位置）

	/**
	 * Does nothing if the index is already selected. Otherwise the highlight moves between cached
	 * holders without notifying the adapter, and the listener is called last.
	 */
	public void setSelectedIndex(int index) { // 选中哪个播放窗口
		int old = selectedIndex;
		if (old != index) {
			PreviewViewHolder oldHolder = viewHolders.get(old);
			selectedIndex = index;

			if (oldHolder != null) { // 取消之前选中的高亮
				oldHolder.root.setBackgroundResource(R.drawable.preview_shape_item_bg_normal); // 取消高亮
			}
			PreviewViewHolder newHolder = viewHolders.get(index);
			if (newHolder != null) { // 高亮新的选中项
				newHolder.root.setBackgroundResource(R.drawable.preview_shape_item_bg); // 高亮背景
			}
			listener.onSelectionChanged(selectedIndex, index);
		}
	}

	public interface PreviewListener { // 回调接口

		void onPlayClicked(int index); // 播放按钮点击监听

		void onAddClicked(int index); // 添加按钮点击监听

		void onDoubleTap(int index); // 双击监听

		void onSelectionChanged(int index, int oldIndex); // 切换选中监听

		void onPreviewSelected(int index);
	}
}
