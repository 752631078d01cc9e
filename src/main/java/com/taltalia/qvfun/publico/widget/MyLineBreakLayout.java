/*
 * Lays out children left to right in rows, wrapping a child onto a new row when it would pass the
 * right padding edge. onMeasure measures each child at its natural size, works out its rectangle
 * and stores it in childRects keyed by the child. onLayout then places children only from those
 * stored rectangles, so it depends on a measure pass having run first. Children on a row are 5
 * pixels apart and rows are 5 pixels apart.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Hashtable;

public class MyLineBreakLayout extends LinearLayout {
    /**
     * Bottom edge of the most recently placed child; it becomes the measured height.
     */
    int totalHeight;
    int currentLeft;
    int currentRight;
    int rowTop;

    public MyLineBreakLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyLineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLineBreakLayout(Context context) {
        super(context);
    }

    /**
     * Written by onMeasure and read by onLayout; keys are child views, values are ChildRect.
     */
    private Hashtable childRects = new Hashtable();

    /**
     * Recursive: childCount is the number of earlier children on the current row. The result is
     * the left padding plus each of those children's width plus a 5 pixel gap. With padding 10 and
     * earlier widths 40 and 60, this gives 10 + 45 + 65 = 120.
     */
    public int getChildLeft(int childCount, int idx) {
        int left = 0;
        if (childCount > 0) {
            View prevView = getChildAt(idx - 1);
            left = getChildLeft(childCount - 1, idx - 1) + prevView.getMeasuredWidth() + 5;
            return left;
        } else {
            return getPaddingLeft();
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int nCount = getChildCount();
        for (int i = 0; i < nCount; i++) {
            View child = getChildAt(i);
            ChildRect rect = (ChildRect) childRects.get(child);
            // A child with no stored rectangle is not positioned.
            if (rect != null) {
                child.layout(rect.left, rect.top, rect.right, rect.bottom);
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int cc = getChildCount();
        currentLeft = 0;
        currentRight = 0;
        rowTop = 5;
        int prevRowTop = 0;
        int rowMaxHeight = 0;
        totalHeight = 0;
        int usedWidth = 0;
        int startIdx = 0;
        for (int i = 0; i < cc; i++) {
            View child = getChildAt(i);
            // A zero spec is UNSPECIFIED with size 0, so each child takes its own natural size
            // regardless of this layout's width.
            child.measure(0, 0);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();


            usedWidth += cw;

            ChildRect rect = new ChildRect();

            // With width 300, no padding and three children 120 wide, the left edges are 0 and
            // 125. The third child gets left 250 and right 370, which is past 300, so it wraps.
            currentLeft = getChildLeft(i - startIdx, i);
            currentRight = currentLeft + child.getMeasuredWidth();
            // A row breaks once the child's right edge, gaps and padding included, passes the layout width.
            // The child that triggers the break starts the next row.
            if (currentRight > widthSize - getPaddingRight()) { // 换行
                currentLeft = 0;
                currentRight = 0 + child.getMeasuredWidth();
                // Uses the tallest child height of the previous row.
                rowTop = prevRowTop + rowMaxHeight + 5; // 5为间距
                rowMaxHeight = 0;
                startIdx = i;
                usedWidth = cw;
            }
            rowMaxHeight = Math.max(rowMaxHeight, ch);

            // Each child's bottom is its own height below the row top, so shorter children on a
            // row are top-aligned.
            totalHeight = rowTop + child.getMeasuredHeight();

            prevRowTop = rowTop;

            rect.left = currentLeft;
            rect.top = prevRowTop; // rowTop已含5的间距
            rect.right = currentRight;
            rect.bottom = totalHeight;
            childRects.put(child, rect);
        }

        // The height comes from the last child placed; heightMeasureSpec is ignored.
        setMeasuredDimension(widthSize, totalHeight);

    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children are measured unspecified anyway, so these zero sizes do not limit them.
        return new LayoutParams(0, 0);
    }

    private class ChildRect {
        int left;
        int top;
        int right;// not include
        int bottom;
    }
}
