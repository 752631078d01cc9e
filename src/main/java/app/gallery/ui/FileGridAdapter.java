/*
 * Binds GalleryItem entries to a sticky-header grid, loading each thumbnail with Glide and marking
 * videos with an icon. In Edit mode a click on a thumbnail adds or removes its path in
 * selectedPaths, dims it, and reports the count and list to the ResultCallback. Headers are
 * grouped by item timestamp and labelled with the group name. The constructor hooks the adapter
 * into the grid as scroll listener and registers a layout listener that sets layoutChanged.
 * Callers change data with setItems, setMode, clearSelection and toggleAllSelected, and must
 * notify the grid themselves after setItems or clearSelection.
 */
package app.gallery.ui;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.gallery.contract.ResultCallback;
import app.gallery.model.GalleryItem;
import app.gallery.model.ViewMode;
import app.util.KeyguardUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taltalia.publico.utils.RtlUtils;
import com.taltalia.qvfun.publico.util.OsdTransformation;
import com.taltalia.qvfun.publico.widget.MyImageView;
import com.taltalia.qvfun.publico.widget.stickygridheaders.StickyGridHeadersGridView;
import com.taltalia.qvfun.publico.widget.stickygridheaders.StickyHeaderAdapter;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册页面gridview的适配器
 */
public class FileGridAdapter extends BaseAdapter implements StickyHeaderAdapter,
        AbsListView.OnScrollListener {
    /**
     * Per-cell view cache stored as the cell view's tag, so recycled cells skip findViewById.
     */
    public static class ItemHolder {
        // grid view节点里的图片
        public MyImageView thumbnail;
        // grid view节点里的编辑视图时选择图标
        public ImageView selectIcon;
        // 用于标识该位置图片为视频，并非图片
        public ImageView videoIcon;
    }

    public static class HeaderHolder {
        public TextView headerText;
    }

    private Context context;

    private List<GalleryItem> items;

    private LayoutInflater inflater;

    // 当前显示模式：编辑或普通
    private ViewMode mode;

    /**
     * Set to true by layoutListener whenever any edge of the grid moves; nothing in this class
     * sets it back to false.
     */
    public boolean layoutChanged;

    private StickyGridHeadersGridView gridView;

    private ResultCallback listener;

    /**
     * Shared by every cell, so it holds whichever thumbnail size was measured most recently.
     */
    private Point measuredSize = new Point(0, 0);

    private View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only a real change of bounds counts; a layout pass with identical edges leaves the
            // flag unchanged.
            if (oldBottom != bottom || left != oldLeft || right != oldRight || top != oldTop) {
                layoutChanged = true;
            }
        }
    };

    // 判断应用语言是否是RTL
    private boolean rtl;

    // 添加到选择列表的图片路经
    private List<String> selectedPaths = new ArrayList<>();

    /**
     * RTL is read once here, so a later language change is not picked up until a new adapter is
     * created.
     */
    public FileGridAdapter(Context context, List<GalleryItem> items, StickyGridHeadersGridView grid, ViewMode mode) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.gridView = grid;
        this.mode = mode;
        grid.setOnScrollListener(this);
        grid.addOnLayoutChangeListener(layoutListener);
        rtl = RtlUtils.isRTL();
    }

    /**
     * Replaces the list without notifyDataSetChanged and without pruning selectedPaths, so the
     * caller must refresh the grid and may keep stale selections.
     */
    public void setItems(List<GalleryItem> items) {
        this.items = items;
    }


    /**
     * Returns the adapter's own list, so the caller's changes alter the selection directly.
     */
    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        View view;

        if (convertView == null) {
            holder = new ItemHolder();
            view = inflater.inflate(R.layout.file_grid_item, parent, false);
            holder.thumbnail = (MyImageView) view.findViewById(R.id.grid_item);
            holder.selectIcon = (ImageView) view.findViewById(R.id.iv_item_select);
            holder.videoIcon = (ImageView) view.findViewById(R.id.iv_video_bg);
            view.setTag(holder);
            holder.thumbnail.setOnMeasureListener((width, height) -> measuredSize.set(width, height));
        } else {
            holder = (ItemHolder) convertView.getTag();
            view = convertView;
        }
       // The click listener is reattached on every bind and captures this position's url, so a
       // recycled cell toggles its current item, not the one it showed before.
       if (mode == ViewMode.Edit) {
            String url = items.get(position).getUrl();
            holder.selectIcon.setVisibility(View.VISIBLE);
           ItemHolder finalHolder = holder;
           holder.thumbnail.setOnClickListener(v -> {
                // A path is added only when absent, so the list holds no duplicates; contains and
                // remove are linear in the selection size.
                if (selectedPaths.contains(url)) {
                    selectedPaths.remove(url);
                    finalHolder.selectIcon.setVisibility(View.GONE);
                    finalHolder.thumbnail.clearColorFilter();
                } else {
                    selectedPaths.add(url);
                    finalHolder.selectIcon.setVisibility(View.VISIBLE);
                    dimImage(finalHolder.thumbnail);
                }

                // The callback receives the live selection list, not a snapshot.
                if (listener != null)
                    listener.onResult(selectedPaths.size(), selectedPaths);
            });
            // Recycled views keep the icon and filter of their previous item, so the state is
            // rebuilt from selectedPaths on each bind.
            if (selectedPaths.contains(url)) {
                holder.selectIcon.setVisibility(View.VISIBLE);
                dimImage(holder.thumbnail);
            } else {
                holder.selectIcon.setVisibility(View.GONE);
                holder.thumbnail.clearColorFilter();
            }
        } else {
            // Normal mode only clears the visuals; selectedPaths is kept, so selections reappear
            // when Edit mode returns.
            holder.selectIcon.setVisibility(View.GONE);
            holder.thumbnail.clearColorFilter();
            holder.thumbnail.setClickable(false);
        }

        String resource = getItem(position).getUrl();

        loadThumbnail(holder.thumbnail, resource);
        // 如果为视频文件，显示视频标识
        if (KeyguardUtil.isVideo(resource)) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }
        return view;
    }

    public void setOnItemSelectorListener(ResultCallback l){
        this.listener = l;
    }

    // 加载缩略图
    private void loadThumbnail(ImageView imageView, String url) {
        // OsdTransformation is built per URL; the placeholder shows while loading and the error
        // drawable on failure.
        RequestOptions option = new RequestOptions()
                .transform(new OsdTransformation(url))
                .error(R.drawable.friends_sends_pictures_error)
                .placeholder(R.drawable.friends_sends_pictures_no);

        Glide.with(context)
                .load(url)
                .apply(option)
                .into(imageView);
    }

    /**
     * 变灰被选中的项
     */
    public void dimImage(ImageView view) {
        // clearColorFilter in getView and in the click handler is what undoes this dimming.
        ColorMatrix colorMatrix = KeyguardUtil.getDimMatrix(-0.5f);
        view.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    /**
     * Method to bind header views
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = inflater.inflate(R.layout.file_grid_header, parent, false);

            holder.headerText = convertView.findViewById(R.id.header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        // For a position past the list end the header keeps whatever text the recycled view had.
        if (position < items.size()) {
            holder.headerText.setText(items.get(position).getGroupName());
            holder.headerText.setGravity(rtl ? Gravity.RIGHT : Gravity.LEFT);
        }

        return convertView;
    }

    /**
     * Method used to bind the item timestamp as header id for sticky header
     */

    @Override
    public long getHeaderId(int position) {
        // Items with the same timestamp get the same header id, so the header text comes from
        // groupName and should agree within a group.
        GalleryItem item = items.get(position);
        return item.getTimestamp();
    }

    @Override
    public GalleryItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCountArg) {}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Rebinds every visible cell, which shows or hides selection icons for the new mode.
     */
    public void setMode(ViewMode mode) {
        this.mode = mode;
        this.notifyDataSetChanged();
    }

    /**
     * 清空选中数据
     */
    public void clearSelection() {
        // Neither notifies the grid nor calls the listener, so visible dimming stays until the
        // next rebind.
        selectedPaths.clear();
    }

    /**
     * 切换全选/反选
     *
     * @param allSelected 为 true 时取消全选，否则全选
     */
    public void toggleAllSelected(boolean allSelected) {
        // True deselects every listed item, false selects the missing ones. Example: items A, B, C
        // with [B] selected; false gives [B, A, C], then true gives []. Selected paths not in
        // items are left alone.
        for (GalleryItem item : items) {
            String url = item.getUrl();

            if (!allSelected) {
                if (!selectedPaths.contains(url))
                    selectedPaths.add(url);
            } else if (selectedPaths.contains(url)) {
                selectedPaths.remove(url);
            }
        }

        // The grid is redrawn first, then the listener gets the new count, for example 3 after
        // selecting all of A, B and C.
        notifyDataSetChanged();
        if (listener != null)
            listener.onResult(selectedPaths.size(), selectedPaths);
    }
}
