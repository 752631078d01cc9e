/*
 * Deferred holder for the talk animation: a talking image that takes a touch listener, plus inner
 * and outer images whose visibility and icon can change. Setters cache each value and apply it
 * only if the views are already found, and initData replays the cache so earlier calls are not
 * lost. findView returns the inner and outer views but not the talking view.
 */
package com.taltalia.qvfun.preview.view.overlay;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.taltalia.qvfun.publico.base.LazyViewHolder;
import com.thomson.athomesecurity.R;

/**
 * 对讲动画视图持有者
 */
public class TalkAnimationHolder extends LazyViewHolder {

    ImageView talkingView;
    ImageView talkInnerView;
    ImageView talkOuterView;

    private View.OnTouchListener touchListener;
    /**
     * Defaults to 0, which setTalkingIcon treats as unset, unlike the other int fields whose unset
     * marker is -9999.
     */
    private int talkingIconRes;
    private int innerVisibility = -9999;
    private int outerVisibility = -9999;
    private int innerIcon = -9999;
    private int outerIcon = -9999;

    public TalkAnimationHolder(ViewStub stub) {
        super(stub);
    }

    @Override
    public void initView(View view) {
        talkingView = view.findViewById(R.id.iv_h_talking);
        talkInnerView = view.findViewById(R.id.iv_h_talk_inner);
        talkOuterView = view.findViewById(R.id.iv_h_talk_outer);
    }

    @Override
    public void initData() {
        // Visibility is replayed before the icons, so each inner or outer view gets its visibility
        // before its image resource.
        setOnTouchListener(touchListener);
        setTalkingIcon(talkingIconRes);
        setInnerVisibility(innerVisibility);
        setOuterVisibility(outerVisibility);
        setInnerIcon(innerIcon);
        setOuterIcon(outerIcon);
    }

    /**
     * Because 0 is skipped, passing 0 cannot clear the icon; a resource set earlier stays.
     */
    public void setTalkingIcon(int res) {
        if (res == 0) return;
        talkingIconRes = res;
        if (talkingView != null) {
            talkingView.setImageResource(res);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setOnTouchListener(View.OnTouchListener touchListener) {
        if (touchListener == null) return;
        this.touchListener = touchListener;
        if (talkingView != null) {
            talkingView.setOnTouchListener(touchListener);
        }
    }


    /**
     * Takes a View visibility constant. -9999 is ignored and leaves both the cached value and the
     * view unchanged.
     */
    public void setInnerVisibility(int visibility) {
        if (visibility == -9999) return;
        innerVisibility = visibility;
        if (talkInnerView != null) {
            talkInnerView.setVisibility(visibility);
        }
    }

    public void setOuterVisibility(int visibility) {
        if (visibility == -9999) return;
        outerVisibility = visibility;
        if (talkOuterView != null) {
            talkOuterView.setVisibility(visibility);
        }
    }

    public void setInnerIcon(int res) {
        if (res == -9999) return;
        innerIcon = res;
        if (talkInnerView != null) {
            talkInnerView.setImageResource(res);
        }
    }

    public void setOuterIcon(int res) {
        if (res == -9999) return;
        outerIcon = res;
        if (talkOuterView != null) {
            talkOuterView.setImageResource(res);
        }
    }

    @Override
    public View findView(int id) {
        switch (id) {
            case R.id.iv_h_talk_inner:
                return talkInnerView;
            case R.id.iv_h_talk_outer:
                return talkOuterView;
            default:
                return null;
        }
    }
}
