/*
 * Fragment version of the title bar helpers: it finds publico_titlebar in the root view in
 * onRootViewReady and sets title, colour, back icon and right button on it. The helpers
 * dereference titleBar directly, so they must be called after onRootViewReady. Unlike the activity
 * version, a hidden back button is GONE and the colour setter acts only on positive resource ids.
 */
package com.taltalia.qvfun.publico.base;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.mvp.BasePresenter2;

import com.thomson.athomesecurity.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public abstract class TitlebarBaseFragment<P extends BasePresenter2> extends ErrorHandlingBase<P> {

    public CommonTitleBar titleBar;

    protected void setTitleAndBack(String title, boolean backButtonVisible) {
        // 0xffffffff is -1 as an int, so setTitleBarColor leaves the bar's layout colours
        // unchanged, while setupTitleBar still picks the dark back arrow for this value.
        int colorId = 0xffffffff;

        setupTitleBar(title,colorId,backButtonVisible);
    }

    protected void setupTitleBar(final String title, int colorId, boolean backButtonVisible) {
        setTitle(title);
        setTitleBarColor(colorId);

        if ( backButtonVisible ) {
            ImageButton imgBtnLeft = titleBar.getLeftImageButton();
            if (colorId == 0xffffffff) {
                imgBtnLeft.setImageResource(R.drawable.publico_title_back_arrow);
            } else {
                imgBtnLeft.setImageResource(R.drawable.publico_title_back_arrow_white);
            }
            titleBar.setListener((v, action, extra) -> { });
        } else {
            titleBar.getLeftImageButton().setVisibility(View.GONE);
        }
    }


    public void setTitleBarColor(int colorId) {
        // Non-positive values, including the -1 marker, change neither the background nor the text
        // colour.
        if ( colorId > 0 ) {
            titleBar.setBackgroundColor(getResources().getColor(colorId));
            TextView title_textView = titleBar.getCenterTextView();
            if ( colorId == 0xffffffff ) {
                title_textView.setTextColor(Color.parseColor("#333333"));
            }else {
                title_textView.setTextColor(Color.WHITE);
            }
        }
    }

    public void setTitle(String title) {
        // A null or empty title leaves the layout's title as it is.
        if ( !TextUtils.isEmpty(title) ) {
            TextView title_textView = titleBar.getCenterTextView();
            title_textView.setVisibility(View.VISIBLE);
            title_textView.setText(title);
        }
    }


    @Override
    public void onRootViewReady(View rootView) {
        super.onRootViewReady(rootView);
        // Looked up after the parent has handled the root view; titleBar stays null before this
        // call.
        titleBar = rootView.findViewById(R.id.publico_titlebar);
    }

    public void setRightButton(int imgResId, View.OnClickListener listener) {
        ImageButton imgBtnRight = titleBar.getRightImageButton();
        // Returns quietly when the bar has no right image button.
        if ( imgBtnRight == null ) {
            return;
        }
        imgBtnRight.setImageResource(imgResId);
        imgBtnRight.setOnClickListener
                (listener);
    }

    public void setRightImageResource(int imgResId) {
        ImageButton imgBtnRight = titleBar.getRightImageButton();
        if ( imgBtnRight == null ) {
            return;
        }
        imgBtnRight.setImageResource(imgResId);
    }

}
