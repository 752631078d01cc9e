/*
 * Activity base that configures the shared CommonTitleBar found under publico_titlebar: title
 * text, background colour, a left back or custom button, and right-hand buttons or views. titleBar
 * is looked up in onLayoutComplete, so the helpers must be called after that; most dereference it
 * without a null check. Colour arguments are resource ids, with 0xffffffff used as a marker that
 * picks the back icon and, being negative, falls back to the default title colour.
 */
package com.taltalia.qvfun.publico.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.mvp.BasePresenter2;

import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.util.SnackbarUtil;
import com.thomson.athomesecurity.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public abstract class TitlebarBaseActivity<P extends BasePresenter2> extends BaseActivity<P> {

    protected CommonTitleBar titleBar;

    protected void setupTitleBarWithListener(final String title, int iconId, View.OnClickListener listener) {
        // 0xffffffff is -1 as an int, so setTitleBarColor treats it as no resource and uses
        // appTitleColor.
        int colorId = 0xffffffff;

        setupTitleBarWithLeftIcon(title, colorId, iconId, listener);
    }

    protected void setupTitleBarWithLeftIcon(final String title, int colorId, int iconId, View.OnClickListener listener) {
        setTitle(title);
        setTitleBarColor(colorId);
        // Only the left button's image and click are changed; no title bar listener is set here.
        ImageButton imgBtnLeft = titleBar.getLeftImageButton();
        imgBtnLeft.setImageResource(iconId);
        imgBtnLeft.setOnClickListener(listener);
    }

    protected void setupTitleBar(final String title, int colorId, boolean isShowBackBtn) {
        setTitle(title);
        setTitleBarColor(colorId);

        if (isShowBackBtn) {
            ImageButton imgBtnLeft = titleBar.getLeftImageButton();
            // The marker value gets the regular back selector; any real colour resource gets the
            // white variant.
            if (colorId == 0xffffffff) {
                imgBtnLeft.setImageResource(R.drawable.publico_selector_btn_back);
            } else {
                imgBtnLeft.setImageResource(R.drawable.publico_selector_btn_white);
            }
            // action 2 is the left button of the title bar
            titleBar.setListener((v, action, extra) -> {
                if (action == 2) {
                    finish();
                }
            });
        } else {
            // INVISIBLE keeps the button's space in the layout, unlike the GONE used in
            // setTransparentTitleBar.
            titleBar.getLeftImageButton().setVisibility(View.INVISIBLE);
        }
    }

    public void setRightImageResource(int imgResId) {
        ImageButton imgBtnRight = titleBar.getRightImageButton();
        // Returns quietly when the bar has no right image button.
        if (imgBtnRight == null) {
            return;
        }
        imgBtnRight.setImageResource(imgResId);
    }

    public void setRightButton(int imgResId, View.OnClickListener listener) {
        ImageButton imgBtnRight = titleBar.getRightImageButton();
        if (imgBtnRight == null) {
            return;
        }
        imgBtnRight.setImageResource(imgResId);
        imgBtnRight.setOnClickListener(listener);
    }

    public void setCancelButtonToMain() {
        // Same as goToMainTab but as a click handler: a plain intent without createIntent extras,
        // then finish.
        setRightButton(R.drawable.publico_selector_btn_cancel,
                v -> {
                    Intent intent = new Intent(this, MainTabActivity.class);
                    startActivity(intent);
                    finish();
                });
    }

    public void setRightView(View rightView) {
        titleBar.setRightView(rightView);
    }

    public void setRightViewsVisible(boolean visible) {
        // The only helper here that tolerates being called before onLayoutComplete.
        if (titleBar == null) {
            return;
        }

        if (titleBar.getRightTextView() != null) {
            titleBar.getRightTextView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        if (titleBar.getRightImageButton() != null) {
            titleBar.getRightImageButton().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        if (titleBar.getRightCustomView() != null) {
            titleBar.getRightCustomView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setTitleBarColor(int colorId) {
        // Any positive id is used as a colour resource; 0 or the -1 marker falls back to
        // appTitleColor. The title text colour is reset to titleText in both cases.
        if (colorId > 0) {
            titleBar.setBackgroundColor(getResources().getColor(colorId));
        } else {
            titleBar.setBackgroundColor(getResources().getColor(R.color.appTitleColor));
        }
        titleBar.getCenterTextView().setTextColor(getResources().getColor(R.color.titleText));
    }

    public void setTitle(String title) {
        // A null or empty title leaves the current text and visibility untouched, so
        // setTitleWithBack("") keeps the layout's title.
        if (!TextUtils.isEmpty(title)) {
            TextView title_textView = titleBar.getCenterTextView();
            title_textView.setVisibility(View.VISIBLE);
            title_textView.setText(title);
        }
    }

    /**
     * Shows a snackbar anchored on the title bar; the title stays as it is.
     */
    protected void showTitleSnackbar(String text) {
        SnackbarUtil.showSnackbar(titleBar, text);
    }

    protected void showTitleSnackbar(int titleResId) {
        SnackbarUtil.showSnackbar(titleBar, getString(titleResId));
    }


    protected void setTitleWithBack(final String title) {
        setupTitleBar(title, 0xFFFFFFFF, true);
    }

    protected void setTransparentTitleBarDefault() {
        setTransparentTitleBar(true);
    }

    protected void setTransparentTitleBar(final boolean isShowBackBtn) {
        // Goes through setupTitleBar with the marker colour, so the back icon and finish listener
        // are set before the background is made transparent.
        setTitleWithBack("");
        titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (!isShowBackBtn) {
            titleBar.getLeftImageButton().setVisibility(View.GONE);
        }
    }


    @Override
    public void onLayoutComplete(View rootView) {
        super.onLayoutComplete(rootView);
        // Looked up after the parent finishes layout; calls made earlier see a null titleBar.
        titleBar = findViewById(R.id.publico_titlebar);

    }

}
