/*
 * A horizontal menu bar that holds caller-supplied item views in a MenuScrollPanel and sizes their
 * spacing from the width of the first item. When there are more items than showNum, each item gets
 * equal padding so showNum of them fill the viewport, and the bar scrolls with onScroll toggling
 * the start and end arrows. Otherwise touch scrolling is blocked, the arrows are hidden and the
 * items spread across the whole width. The setters are read during setItems and its layout step,
 * so later calls do not change the current layout.
 */
package com.taltalia.qvfun.publico.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.DebugLog;
import app.util.ScreenUtils2;

import com.taltalia.publico.utils.RtlUtils;
import com.taltalia.qvfun.publico.view.MenuScrollPanel;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

public class MyMenuScrollPanel extends ConstraintLayout implements MenuScrollPanel.ScrollListener {

    private MenuScrollPanel scrollPanel;
    private LinearLayout contentLayout;
    private ImageView startPullIcon;
    private ImageView endPullIcon;

    private Context context;
    private OnViewClickListener viewClickListener;

    /**
     * 10dp in pixels: scroll offsets this close to either end count as being at that end.
     */
    private int arrowPadding;
    /**
     * 8dp in pixels, applied above and below every item as padding or margin.
     */
    private int verticalPadding;
    /**
     * Width of the scroll panel's content, recorded after layout; it is 0 until then.
     */
    private int contentWidth;
    private int viewportWidth;
    private int showNum = 6;//最大显示数量
    private int customWidth = 0;
    private int itemWidth = 0; //设置每个item的宽度
    private boolean needCutLine = false;
    private List<View> items = new ArrayList<>();
    /**
     * Set by layoutItems and cleared by setItems, so spacing is computed once per setItems call.
     */
    private boolean resetting;
    private boolean rtl;
    private boolean marginMode = false;

    public void setCustomWidth(int customWidth) {
        this.customWidth = customWidth;
    }

    public void setOnViewClickListener(OnViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public void setShowNum(int num) {
        this.showNum = num;
    }

    /**
     * Views built in code are not inflated from XML, so onFinishInflate never runs for them; the
     * binding steps are called here instead.
     */
    public MyMenuScrollPanel(Context context) {
        super(context);
        init(context);
        bindViews();
        initListeners();
        initData();
    }

    /**
     * The XML constructors leave binding to onFinishInflate, which runs once inflation is done.
     */
    public MyMenuScrollPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyMenuScrollPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        arrowPadding = ScreenUtils2.dpToPx(context, 10.0F);
        verticalPadding = ScreenUtils2.dpToPx(context, 8.0F);

        // With attachToRoot true, the inflated views become children of this panel, so bindViews
        // can find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.publico_menu_scroll_panel, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bindViews();
        initListeners();
        initData();
    }

    private void bindViews() {
        scrollPanel = findViewById(R.id.hsv_list);
        contentLayout = findViewById(R.id.ll_list);
        startPullIcon = findViewById(R.id.iv_start_pull);
        endPullIcon = findViewById(R.id.iv_end_pull);
    }

    private void initListeners() {
    }

    private void initData() {
    }

    public void setItems(List<View> views) {
        DebugLog.info("setItems " + views.size());
        // Returns early when the new list has the same size and the same view objects, compared by
        // reference, at every index. Passing the same views again therefore neither rebuilds nor
        // re-pads.
        if (this.items != null && this.items.size() == views.size()) {
            int equalNum = 0;
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i) == views.get(i)) {
                    equalNum++;
                }
            }
            if (equalNum == this.items.size()) return;
        }
        DebugLog.info("start set item");
        this.items.clear();
        // The views are copied into the field, so later changes to the caller's list are not seen.
        this.items.addAll(views);
        resetting = false;
        rtl = RtlUtils.isRTL();
        boolean needMove;

        // With showNum 6, seven items scroll and six do not.
        needMove = views.size() > showNum;
        contentLayout.removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view != null) {
                // The listener is attached only if it was set before this call; each click passes
                // the clicked view on.
                if (viewClickListener != null) {
                    view.setOnClickListener(v -> viewClickListener.onClick(v));
                }

                // The first item's width is unknown until it has been laid out, so the spacing
                // step is posted to run afterwards. Once itemWidth is known it is kept, and later
                // calls lay out at once below.
                if (i == 0 && itemWidth <= 0) { // 获取第一个item的宽度，计算首尾padding
                    boolean finalNeedMove = needMove;
                    view.post(() -> {
                        if (itemWidth <= 0) {
                            itemWidth = view.getWidth();
                        }
                        layoutItems(itemWidth, finalNeedMove);
                    });
                }
                contentLayout.addView(view);

                if (needCutLine) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A divider goes after every item but the last, so n items make 2n - 1
                    // children.
                    if (i < this.items.size() - 1) {
                        ImageView v = new ImageView(context);
                        params.gravity = Gravity.CENTER;
                        v.setLayoutParams(params);
                        v.setImageResource(R.drawable.icon_cut_line);
                        contentLayout.addView(v);
                    }
                }
            }
        }
        // On the first call itemWidth is still 0, so only the posted task does the layout.
        if (itemWidth > 0) {
            layoutItems(itemWidth, needMove);
        }
    }

    public void setMarginMode(boolean marginMode) {
        this.marginMode = marginMode;
    }

    public void setNeedCutLine(boolean needCutLine) {
        this.needCutLine = needCutLine;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void layoutItems(int viewWidth, boolean needMove) {
        // Only the first call after each setItems goes on.
        if (resetting) {
            return;
        }
        resetting = true;
        int showItems;
        if (needMove) {
            showItems = showNum;
        } else {
            // Without scrolling, every item is shown. With dividers there are 2n - 1 children, so
            // count / 2 + 1 gives n; for example, 7 children give 4.
            showItems = needCutLine ? contentLayout.getChildCount() / 2 + 1 : contentLayout.getChildCount();
        }
        if (showItems <= 0) {
            return;
        }

        viewportWidth = customWidth > 0 ? customWidth : scrollPanel.getWidth();
        // Half the space each slot leaves beside an item. A viewport of 720 with 6 slots and items
        // 80 wide gives (120 - 80) / 2 = 20 per side.
        int padding = (viewportWidth / showItems - viewWidth) / 2;
        DebugLog.info("reset hsWidth " + viewportWidth + " view " + viewWidth + " padding = " + padding);
        scrollPanel.setScrollListener(needMove ? this : null);
        // Returning true consumes touches, so a bar that already fits its items cannot be scrolled
        // by touch.
        scrollPanel.setOnTouchListener((v, event) -> !needMove);

        if (needMove) {
            for (View view : items) {
                applyPadding(view, padding - 2, padding - 2);
            }
        } else {
            startPullIcon.setVisibility(View.GONE);
            endPullIcon.setVisibility(View.GONE);

            // The outer edges take what is left after the item widths, 3 pixels per inner gap and
            // the inner paddings. A viewport of 720 with 4 items 100 wide gives padding 40, space
            // 320, and padding2 = (320 - 9 - 240) / 2 = 35.
            int space = viewportWidth - viewWidth * showItems;
            int padding2 = (space - (showItems - 1) * 3 - (showItems - 1) * 2 * padding) / 2;
            DebugLog.info("padding2 = " + padding2);
            for (int i = 0; i < items.size(); i++) {
                View view = items.get(i);
                // The first item gets padding2 on its start side and the last item on its end
                // side; all inner sides use padding.
                if (i == 0) {
                    applyPadding(view, padding2, padding);
                } else if (i == items.size() - 1) {
                    applyPadding(view, padding, padding2);
                } else {
                    applyPadding(view, padding, padding);
                }
            }

        }

        //记录内容宽度，用于判断箭头显示
        scrollPanel.post(() -> {
            // Posted so the width is read after the new spacing has been laid out; the scroll
            // panel's first child is the content.
            contentWidth = scrollPanel.getChildAt(0).getWidth();
            DebugLog.info("content width = " + contentWidth + " hsWidth = " + viewportWidth);
        });
    }

    private void applyPadding(View view, int startPadding, int endPadding) {
        // Margin mode puts the spacing outside each item instead of inside it. The cast holds
        // because addView gives children of the LinearLayout contentLayout LinearLayout params.
        if (marginMode) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.setMarginStart(startPadding);
            params.setMarginEnd(endPadding);
            // setMargins and setPadding take left and right, so right-to-left layouts swap start
            // and end to keep start on the leading side.
            if (!rtl) {
                params.setMargins(startPadding, verticalPadding, endPadding, verticalPadding);

            } else {
                params.setMargins(endPadding, verticalPadding, startPadding, verticalPadding);
            }
            view.requestLayout();
        } else {
            if (!rtl) {
                view.setPadding(startPadding, verticalPadding, endPadding, verticalPadding);
            } else {
                view.setPadding(endPadding, verticalPadding, startPadding, verticalPadding);
            }
        }
    }

    @Override
    public void onScroll(int x) {
        // With content 1000 px, a 720 px viewport and an arrowPadding of 30 px, x below 30 shows
        // only the end arrow, 30 to 250 shows both, and above 250 shows only the start arrow.
        if (!rtl) {
            if (x < arrowPadding) {//滚动到第一个时，不显示start箭头
                startPullIcon.setVisibility(View.GONE);
                endPullIcon.setVisibility(View.VISIBLE);
            } else if (x <= contentWidth - viewportWidth - arrowPadding) {//两个箭头都显示
                startPullIcon.setVisibility(View.VISIBLE);
                endPullIcon.setVisibility(View.VISIBLE);
            } else if (x > contentWidth - viewportWidth - arrowPadding) {//滚动到最后一个时，不显示end箭头
                startPullIcon.setVisibility(View.VISIBLE);
                endPullIcon.setVisibility(View.GONE);
            }
        } else {
            // Right-to-left uses the same offset ranges with the arrows mirrored.
            if (x < arrowPadding) {//滚动到第一个时，不显示end箭头, localPlay size 为0时例外
                // Matches only while content and viewport widths are both still 0; the arrows then
                // show as at the left-to-right start.
                if (x==0 && contentWidth == 0 && viewportWidth == 0){
                    startPullIcon.setVisibility(View.GONE);
                    endPullIcon.setVisibility(View.VISIBLE);
                }else {
                    startPullIcon.setVisibility(View.VISIBLE);
                    endPullIcon.setVisibility(View.GONE);
                }
            } else if (x <= contentWidth - viewportWidth - arrowPadding) {//两个箭头都显示
                startPullIcon.setVisibility(View.VISIBLE);
                endPullIcon.setVisibility(View.VISIBLE);
            } else if (x > contentWidth - viewportWidth - arrowPadding) {//滚动到最后一个时，不显示start箭头
                startPullIcon.setVisibility(View.GONE);
                endPullIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface OnViewClickListener {
        void onClick(View view);
    }
}
