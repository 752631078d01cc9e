/*
 * Lays out pageable cells of player views and routes cell taps to a PlayWindowListener. layoutGrid
 * derives a square cell size from the view size given to setViewSize, and a padded slot count from
 * the items' device indexes. getCellView lazily builds and caches one OsdViewHolder per position
 * and attaches the PlayerState whose device index equals that position. attachItem moves that
 * state's GLSurfaceView into the cell, and recycleCell takes it back out. Every click or touch
 * first selects its cell, and getCellView redraws the highlight from the shared selected position.
 */
package app.preview.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import player.state.OsdViewHolder;
import player.state.PlayerState;
import app.util.DebugLog;
import app.util.ScreenUtils2;

import com.taltalia.qvfun.publico.widget.playwindow.PageableGrid;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlayWindowGrid implements PageableGrid {
    private int viewWidth, viewHeight, pageSize = 1, columns = 1, rows = 1, cellHeight = 0, cellWidth = 0, selected = 0, tapCount = 0, totalCount = 0;
    private long lastTouchTime = 0;
    private PlayWindowListener listener;
    private Context context;
    private ArrayList<PlayerState> items;
    /**
     * Keyed by position, which is matched against PlayerState.getDeviceIndex. Entries are created
     * by getCellView and stay in the map; recycleCell only empties them.
     */
    private Map<Integer, OsdViewHolder> cells = new HashMap<>();

    public PlayWindowGrid(Context context, int gridSize, ArrayList<PlayerState> items) {
        this.context = context;
        this.items = items;
        init();
    }

    public void setListener(PlayWindowListener listener) {
        this.listener = listener;
    }

    public int getPageSize(int index) {
        return pageSize;
    }

    public int getInitialPageSize() {
        return 1;
    }

    public void layoutGrid(int size) {
        // columns is the whole square root of size, and both cell dimensions divide by it: size 4
        // in a 1000x800 view gives 2 columns of 500x400 cells, and size 6 also gives 2. size must
        // be at least 1, and setViewSize should run first, or both cell sizes are 0.
        columns = (int) Math.sqrt(size);
        cellHeight = viewHeight / columns;
        cellWidth = viewWidth / columns;
        updatePageSize(size);
        // rows holds the page count, totalCount divided by size and rounded up; totalCount 8 with
        // size 4 gives 2.
        if(totalCount % size == 0) {
            rows = totalCount / size;
        }else {
            rows = totalCount/size + 1;
        }
    }

    public void logMoveToPreviousPage(int itemSize, int pageSize) {
        DebugLog.debug("moveItemToPreviousPage: " + itemSize + " - " + pageSize);
    }

    public void logMoveToNextPage(int itemSize, int pageSize) {
        DebugLog.debug("moveItemToNextPage: " + itemSize + " - " + pageSize);
    }

    private void updatePageSize(int size) {
        pageSize = size;
        totalCount = 0;
        for(PlayerState state : items) {
            totalCount = Math.max(state.getDeviceIndex(), totalCount);
        }
        // totalCount held the highest device index, starting from 0. This rounds up to the next
        // multiple of pageSize strictly above it: highest index 5 with pageSize 4 gives (1 + 1) *
        // 4 = 8, and highest index 3 gives 4.
        totalCount = (totalCount / pageSize + 1) * pageSize;
        // When the items already fill every slot, one more page is added: four items at indexes 0
        // to 3 with pageSize 4 yield 4, then 8. An empty list yields exactly pageSize.
        if(items.size() >= totalCount) {
            totalCount = totalCount + pageSize;
        }
        DebugLog.info("last count = " + totalCount);
    }

    public void recycleCell(int pos) {
        OsdViewHolder osdViewHolder = cells.get(pos);
        if(osdViewHolder != null) {
            if(osdViewHolder.getPlayerState() != null) {
                PlayerState playerState = osdViewHolder.getPlayerState();
                if(playerState.getSurfaceView() != null) {
                    osdViewHolder.getFrameLayout().removeView(playerState.getSurfaceView());
                    osdViewHolder.getView().setVisibility(View.GONE);

                    osdViewHolder.setPlayerState(null);
                    osdViewHolder.setOsdInfo(null);
                    osdViewHolder.setDateFormat(null);
                    osdViewHolder.setDate(null);
                }
            }
        }
    }

    public void selectCell(int row, int column) {
        // Row-major index: row 1, column 2 with 3 columns gives 5. listener must be set before
        // this is called.
        int position = row * columns + column;
        listener.onCellSelected(position);
    }

    /**
     * 设置当前视图的选中框
     */
    public void setSelected(int position) {

        // Only a change notifies, and the listener receives the new position as both arguments. A
        // change calls the listener without a null check, so it must already be set.
        if(selected != position) {
            selected = position;
            listener.onSelectionChanged(selected, selected);
        }
    }

    /**
     * 创建一个Cell Item
     */
    @SuppressLint("ClickableViewAccessibility")
    public View getCellView(int pos) {
        OsdViewHolder osdViewHolder = cells.get(pos);
        // put happens before attachItem below, which looks the holder up in cells by device index
        // and would otherwise log and return.
        if(osdViewHolder == null) {
            osdViewHolder = new OsdViewHolder();
            cells.put(pos, osdViewHolder);
            FrameLayout item = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.preview_item_play, null);
            ImageView ivItemChoose = item.findViewById(R.id.iv_item_play);
            ImageView ivItemAdd = item.findViewById(R.id.iv_item_add);
            ImageView ivItemRefresh = item.findViewById(R.id.iv_item_refresh);
            ProgressBar progressBar = item.findViewById(R.id.progressbar);
            View view = item.findViewById(R.id.v_background);
            // Each button first selects its cell if it is not already selected, then fires its own
            // event. pos is captured per cell, so a cached holder keeps reporting the position it
            // was built for.
            ivItemChoose.setOnClickListener(view1 -> {
                if(listener != null) {
                    if(pos != getSelected()) {
                        setSelected(pos);
                    }
                    listener.onPlayClicked(pos);
                    listener.onItemFocused(pos);
                }
            });
            ivItemAdd.setOnClickListener(view1 -> {
                if(listener != null) {
                    if(pos != getSelected()) {
                        setSelected(pos);
                    }
                    listener.onAddClicked(pos);
                }
            });
            ivItemRefresh.setOnClickListener(view1 -> {
                if(listener != null) {
                    if(pos != getSelected()) {
                        setSelected(pos);
                    }
                    listener.onRefreshClicked(pos);
                    listener.onItemFocused(pos);
                }
            });
            // tapCount is shared by all cells and counts only presses. A double tap fires on the
            // already-selected cell when a press comes within 300 ms of the previous one and at
            // least two have been counted since the last reset.
            item.setOnTouchListener((view1, motionEvent) -> {
                long now = System.currentTimeMillis();
                boolean isDown = motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN;
                int countTap = isDown ? ++tapCount : tapCount;
                if(listener != null) {
                    // On a cell that is not selected, any touch action only selects it, so the
                    // first press on a newly chosen cell never counts as a double tap.
                    if(pos != getSelected()) {
                        setSelected(pos);
                    }else {
                        if(isDown && (now - lastTouchTime) < 300 && countTap >= 2) {
                            tapCount = 0;
                            listener.onItemDoubleTapped(pos);
                        }
                    }
                }
                if(listener != null) {
                    listener.onItemFocused(pos);
                }
                if(isDown) {
                    lastTouchTime = now;
                }
                // Returning false leaves the event unconsumed, so the cell's normal touch and
                // click handling still runs.
                return false;
            });
            osdViewHolder.setFrameLayout(item);
            osdViewHolder.setView(view);
            // The play, add and refresh buttons are kept in the holder's signal, alarm and lock
            // icon slots, and attachItem raises them by those names.
            osdViewHolder.setSignalIcon(ivItemChoose);
            osdViewHolder.setAlarmIcon(ivItemAdd);
            osdViewHolder.setLockIcon(ivItemRefresh);
            osdViewHolder.setProgressBar(progressBar);
            osdViewHolder.setChronometer(item.findViewById(R.id.ch_record));
            osdViewHolder.setTimeText(item.findViewById(R.id.tv_status));
            // Attaches only the first PlayerState whose device index equals pos, and this runs
            // only when the cell is first built.
            for(final PlayerState state : items) {
                if(state.getDeviceIndex() == pos) {
                    attachItem(state);
                    break;
                }
            }
        }

        // Runs on every call, so calling getCellView again after the selection moves refreshes the
        // highlight.
        if(pos == selected) {
            osdViewHolder.getFrameLayout().setBackgroundResource(R.drawable.preview_shape_item_bg);
        }else {
            osdViewHolder.getFrameLayout().setBackgroundResource(R.drawable.preview_shape_item_bg_normal);
        }
        return osdViewHolder.getFrameLayout();
    }

    public Map<Integer, OsdViewHolder> getCells() {
        return cells;
    }

    public OsdViewHolder getCell(int pos) {
        return cells.get(pos);
    }

    public int getColumns() {
        return columns;
    }

    @Override
    public int getRows() {
        return rows;
    }

    public boolean isScrollable() {
        return false;
    }

    public boolean isPageEnabled() {
        return true;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public int getColumnCount() {
        return columns;
    }

    public int getGridColumns() {
        return columns;
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    private void init() {

    }

    public int getSelected() {
        return selected;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getViewHeight(int width) {
        // Falls back to the screen width when no height is set and keeps it in viewHeight, which
        // later layoutGrid calls then use for cellHeight.
        if (viewHeight == 0) {
            viewHeight = ScreenUtils2.getScreenWidth(context);
        }

        return viewHeight;
    }

    public void attachItem(PlayerState item) {
        // Requires a cell already built by getCellView for this item's device index that holds no
        // player state yet; otherwise it logs and returns with nothing changed.
        OsdViewHolder osdViewHolder = cells.get(item.getDeviceIndex());
        if(osdViewHolder == null) {
            DebugLog.info("cell is null");
            return;
        }
        if(osdViewHolder.getPlayerState() != null) {
            DebugLog.info("cell already use");
            return;
        }
        osdViewHolder.setPlayerState(item);
        GLSurfaceView surfaceView = item.getSurfaceView();
        // A view can have only one parent, so the surface is first removed from wherever it is
        // shown; that parent must be a FrameLayout for the cast.
        ViewParent parent = surfaceView.getParent();
        if(parent != null) {
            ((FrameLayout)parent).removeView(surfaceView);
        }

        osdViewHolder.getView().setVisibility(View.VISIBLE);
        osdViewHolder.getFrameLayout().addView(surfaceView);
        // Raised after the surface is added so that the status text, buttons and progress bar draw
        // above the video.
        osdViewHolder.getTimeText().bringToFront();
        osdViewHolder.getAlarmIcon().bringToFront();
        osdViewHolder.getSignalIcon().bringToFront();
        osdViewHolder.getLockIcon().bringToFront();
        osdViewHolder.getProgressBar().bringToFront();
        // For a battery device that reports low power, the iv_batter view is looked up once,
        // stored in the record icon slot, and shown.
        if(item.getDevice() != null && item.getDevice().isBatterDevice() && item.getDevice().getBatterInfo().isLowPower()) {
            if(osdViewHolder.getRecordIcon() == null) {
                osdViewHolder.setRecordIcon((ImageView) osdViewHolder.getFrameLayout().findViewById(R.id.iv_batter));
                osdViewHolder.getRecordIcon().bringToFront();
            }
            osdViewHolder.getRecordIcon().setVisibility(View.VISIBLE);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        surfaceView.setLayoutParams(params);
    }

    public interface PlayWindowListener {
        void onItemFocused(int position);
        void onSelectionChanged(int counter, int position);
        void onItemDoubleTapped(int position);
        void onPlayClicked(int position);
        void onAddClicked(int position);
        void onCellSelected(int position);
        void onRefreshClicked(int position);
    }
}
