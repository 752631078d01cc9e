/*
 * Builds a tab strip with a drop-down panel under it. The constructor stacks the tab row, a thin
 * underline and a content frame, and setup then fills the row with one card per label and places
 * the caller's popup views in a frame over a tinted mask. Tapping a tab opens its popup, tapping
 * it again or tapping the mask closes it, and tapping another tab switches popups. The shared
 * state is current_tab_position, which holds a child index of the tab row; -1 means closed.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import account.constants.StyleableIds;
import app.util.DebugLog;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.thomson.athomesecurity.R;

import java.util.List;

public class DropDownMenu extends LinearLayout {

    public TabClickListener tabClickListener;
    /**
     * Stores a child index of tabContainer, not a tab index. Cards and dividers alternate, so tab
     * k sits at child 2k. The value is -1 while the menu is closed.
     */
    private int current_tab_position = -1;
    private LinearLayout tabContainer;
    private FrameLayout contentContainer;

    private View maskView;
    private FrameLayout popupContainer;

    private int dividerColor = 0xFFcccccc;
    private int tabTextSelectedColor = 0xFF890C85;
    private int tabTextColor = 0xFF111111;
    private int maskColor = 0x88888888;
    /**
     * Treated as pixels later (COMPLEX_UNIT_PX). An XML value arrives as a pixel dimension, while
     * the default 14 is raw pixels.
     */
    private int tabTextSize = 14;
    private float menuHeightRatio = 0.5f;
    private int tabIconSelected;
    private int tabIconNormal;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Attributes are read by position in StyleableIds.DropDownMenu: 0 divider, 1 mask, 2 tab
        // background, 3 height ratio, 4 selected icon, 5 text size, 6 normal icon, 7 selected text
        // colour, 8 text colour, 9 underline colour.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.DropDownMenu);
        int underlineColor = a.getColor(9, getResources().getColor(R.color.transparent));
        dividerColor = a.getColor(0, dividerColor);
        tabTextSelectedColor = a.getColor(7, tabTextSelectedColor);
        tabTextColor = a.getColor(8, tabTextColor);
        // Holds a colour, read with getColor and passed to setBackgroundColor; it is white when
        // the attribute is absent.
        int tabBackgroundResId = a.getColor(2, 0xffffffff);
        maskColor = a.getColor(1, maskColor);
        tabTextSize = a.getDimensionPixelSize(5, tabTextSize);
        tabIconSelected = a.getResourceId(4, tabIconSelected);
        tabIconNormal = a.getResourceId(6, tabIconNormal);
        menuHeightRatio = a.getFloat(3, menuHeightRatio);
        a.recycle();

        // init tab container and add it to this layout
        tabContainer = new LinearLayout(context);
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tabContainer.setOrientation(HORIZONTAL);
        tabContainer.setBackgroundColor(tabBackgroundResId);
        tabContainer.setLayoutParams(params);
        // The explicit indices fix the order of this layout's children: tab row at 0, underline at
        // 1, content frame at 2.
        addView(tabContainer, 0);


        View underlineView = new View(getContext());
        underlineView.setLayoutParams(new
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(0.5f)));

        underlineView.setBackgroundColor(underlineColor);

        addView(underlineView, 1);

        contentContainer = new FrameLayout(context);
        contentContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(contentContainer, 2);

    }

    public void setup(List<String> tabTexts, List<View> popupViews) {
        // Popup i belongs to tab i, so mismatched lists are rejected before any view is created.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("params not match, tabTexts.size() should be " +
                    "equal popupViews.size()");
        }

        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts, i);
        }

        maskView = new View(getContext());
        maskView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(maskColor);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // The mask goes in first, at index 0, so the popup frame added later at index 1 draws
        // above it. Taps on the mask outside the popup close the menu.
        contentContainer.addView(maskView, 0);
        maskView.setVisibility(GONE);

        // If a view already sits at index 1 after the mask is inserted, it is removed so the new
        // popup frame takes that slot.
        if (contentContainer.getChildAt(1) != null) {
            contentContainer.removeViewAt(1);
        }

        popupContainer = new FrameLayout(getContext());
        // Height in pixels is the AppSettings value times menuHeightRatio, plus 100. For example,
        // 1920 * 0.5 + 100 = 1060.
        popupContainer.setLayoutParams(new FrameLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AppSettings
                .getInstance().getAisshValue() * menuHeightRatio) + 100));
        popupContainer.setVisibility(GONE);
        contentContainer.addView(popupContainer, 1);

        // Popups are added in tab order, so popup i is child i of popupContainer. onTabClicked
        // finds it as child-index / 2.
        for (int i = 0; i < popupViews.size(); i++) {
            popupViews.get(i).setLayoutParams(new ViewGroup
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            popupContainer.addView(popupViews.get(i), i);
        }
    }

    private void addTab(List<String> tabTexts, final int i) {
        final CardView tabCardView = new CardView(getContext());
        tabCardView.setRadius(getResources().getDimension(R.dimen.option_card_corner_radius));

        // The tag keeps the tab index so updateTabText can find a card by tab number.
        tabCardView.setTag(i);

        TextView tab = new TextView(getContext());
        tab.setSingleLine();
        tab.setEllipsize(TextUtils.TruncateAt.END);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        tab.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tab.setBackgroundResource(R.drawable.publico_selector_btn_bg);

        tab.setTextColor(tabTextColor);
        tab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(tabIconNormal), null);
        tab.setText(tabTexts.get(i));
        tab.setPadding(dpToPx(5), dpToPx(12), dpToPx(5), dpToPx(12));
        // The external listener runs before onTabClicked. During onTabClick, current_tab_position
        // still refers to the previously open tab, or -1.
        tab.setOnClickListener(v -> {
            if (tabClickListener != null) tabClickListener.onTabClick(i);
            onTabClicked(tabCardView);
        });
        tabCardView.addView(tab);

        // add tab to tabContainer
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        params.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
        tabCardView.setLayoutParams(params);

        tabContainer.addView(tabCardView);

        // add divider to tabContainer
        if (i < tabTexts.size() - 1) {
            View view = new View(getContext());
            view.setLayoutParams(new LayoutParams(dpToPx(0), ViewGroup.LayoutParams.MATCH_PARENT));
            view.setBackgroundColor(dividerColor);
            tabContainer.addView(view);
        }
    }

    /**
     * Takes a tabContainer child index, which must be even. An odd index is a divider and fails
     * the CardView cast.
     */
    private TextView getTabTextView(int position) {
        return (TextView) ((CardView) tabContainer.getChildAt(position)).getChildAt(0);
    }

    public void setTabText(String text) {
        // Renames only the open tab; it does nothing while the menu is closed.
        if (current_tab_position != -1) {
            TextView tt = getTabTextView(current_tab_position);
            tt.setText(text);
        }
    }

    public void updateTabText(int tabIndex, String tabText) {
        // Matches by the tag set in addTab, so tabIndex is a tab number (0, 1, 2…), not a child
        // index.
        for (int i = 0; i < tabContainer.getChildCount(); i += 2) {
            View view = tabContainer.getChildAt(i);
            if (view.getTag() != null && view.getTag() instanceof Integer) {
                if (tabIndex == ((int) view.getTag())) {
                    getTabTextView(i).setText(tabText);
                    break;
                }
            }
        }
    }

    /**
     * Does nothing when already closed. It resets only the open tab's styling and hides the
     * frames, and leaves the visibility of the individual popups as it was.
     */
    public void closeMenu() {
        if (current_tab_position != -1) {
            getTabTextView(current_tab_position).setTextColor(tabTextColor);
            getTabTextView(current_tab_position).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(tabIconNormal), null);
            popupContainer.setVisibility(GONE);
            popupContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_out));
            maskView.setVisibility(GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out));
            current_tab_position = -1;
        }
    }

    /**
     * Walks the card indices. The clicked card toggles or opens, and every other card is reset
     * with its popup hidden. For example, clicking tab 2 (child 4) while tab 0 is open hides popup
     * 0 and shows popup 2 without replaying the open animation.
     */
    private void onTabClicked(View view) {
        DebugLog.info("current_tab_position:" + current_tab_position);
        //当点击了tab后，高亮
        for (int i = 0; i < tabContainer.getChildCount(); i += 2) {
            if (view == tabContainer.getChildAt(i)) {
                if (current_tab_position == i) {
                    closeMenu();
                } else {
                    // The frame, mask and enter animations are started only when the menu was
                    // closed; switching between tabs only changes which popup child is visible.
                    if (current_tab_position == -1) {
                        popupContainer.setVisibility(View.VISIBLE);
                        popupContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_in));
                        maskView.setVisibility(View.VISIBLE);
                        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_in));
                        popupContainer.getChildAt(i / 2).setVisibility(View.VISIBLE);
                    } else {
                        popupContainer.getChildAt(i / 2).setVisibility(View.VISIBLE);
                    }
                    current_tab_position = i;
                    getTabTextView(i).setTextColor(tabTextSelectedColor);
                    getTabTextView(i).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(tabIconSelected), null);
                }
            } else {
                getTabTextView(i).setTextColor(tabTextColor);
                getTabTextView(i).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(tabIconNormal), null);
                popupContainer.getChildAt(i / 2).setVisibility(View.GONE);
            }
        }
    }


    /**
     * Sets the raw state with no visual change. Callers must pass -1 or an even child index,
     * because the other methods index tabContainer with it.
     */
    public void setCurrent_tab_position(int current_tab_position) {
        this.current_tab_position = current_tab_position;
    }

    public void setOnTabClickListener(TabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Both the card and its TextView are toggled, because the click listener sits on the TextView.
     */
    public void setTabClickable(boolean clickable) {
        for (int i = 0; i < tabContainer.getChildCount(); i += 2) {
            tabContainer.getChildAt(i).setClickable(clickable);
            getTabTextView(i).setClickable(clickable);
        }
    }

    /**
     * Rounds to the nearest pixel. For example, 5dp at density 2.75 is 13.75, plus 0.5 gives
     * 14.25, which becomes 14.
     */
    public int dpToPx(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) + 0.5);
    }


    /**
     * Receives the tab index i from addTab, not the child index.
     */
    public interface TabClickListener {
        void onTabClick(int index);
    }

}
