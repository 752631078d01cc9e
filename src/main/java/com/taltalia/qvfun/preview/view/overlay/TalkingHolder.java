/*
 * Deferred holder for the talking panel: a touchable talking image, a hint TextView, and inner and
 * outer MyImageCardView cards. Each setter caches its argument and applies it at once only if
 * initView has already bound the view. initData replays every cached value through the same
 * setters. The int fields use -9999 as their unset marker, except talkingIconRes, which uses 0.
 */
package com.taltalia.qvfun.preview.view.overlay;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.qvfun.publico.base.LazyViewHolder;
import com.taltalia.qvfun.publico.view.MyImageCardView;
import com.thomson.athomesecurity.R;

/**
 * talking holder
 */
public class TalkingHolder extends LazyViewHolder {

    ImageView talkingView;
    TextView hintText;
    MyImageCardView innerCard;
    MyImageCardView outerCard;

    private View.OnTouchListener talkingListener;
    /**
     * Starts at 0, and setTalkingIcon ignores 0, so no icon is applied until a non-zero resource
     * is set.
     */
    private int talkingIconRes;
    private int hintVisibility = -9999;
    private int innerVisibility = -9999;
    private int outerVisibility = -9999;
    private int innerIcon = -9999;
    private int outerIcon = -9999;
    private int hintTextRes = -9999;

    public TalkingHolder(ViewStub stub) {
        super(stub);
    }

    @Override
    public void initView(View view) {
        talkingView = view.findViewById(R.id.iv_talking);
        hintText = view.findViewById(R.id.tv_talk_hint);
        innerCard = view.findViewById(R.id.iv_talk_inner);
        outerCard = view.findViewById(R.id.iv_talk_outer);
    }

    @Override
    public void initData() {
        // Replay order is listener, talking icon, visibilities, card icons, then hint text. Each
        // setter skips fields still at their unset marker.
        setTalkingListener(talkingListener);
        setTalkingIcon(talkingIconRes);
        setHintVisibility(hintVisibility);
        setInnerVisibility(innerVisibility);
        setOuterVisibility(outerVisibility);
        setInnerIcon(innerIcon);
        setOuterIcon(outerIcon);
        setHintText(hintTextRes);
    }

    public void setTalkingIcon(int res) {
        if (res == 0) return;
        talkingIconRes = res;
        if (talkingView != null) {
            talkingView.setImageResource(res);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setTalkingListener(View.OnTouchListener touchListener) {
        if (touchListener == null) return;
        this.talkingListener = touchListener;
        if (talkingView != null) {
            talkingView.setOnTouchListener(touchListener);
        }
    }

    /**
     * Expects a View visibility constant such as View.GONE. Calling it before inflation only
     * records the value.
     */
    public void setHintVisibility(int visibility) {
        if (visibility == -9999) return;
        hintVisibility = visibility;
        if (hintText != null) {
            hintText.setVisibility(visibility);
        }
    }

    public void setInnerVisibility(int visibility) {
        if (visibility == -9999) return;
        innerVisibility = visibility;
        if (innerCard != null) {
            innerCard.setVisibility(visibility);
        }
    }

    public void setOuterVisibility(int visibility) {
        if (visibility == -9999) return;
        outerVisibility = visibility;
        if (outerCard != null) {
            outerCard.setVisibility(visibility);
        }
    }

    /**
     * The resource goes to MyImageCardView.setIcon, not setImageResource, because the cards are
     * MyImageCardView instances.
     */
    public void setInnerIcon(int res) {
        if (res == -9999) return;
        innerIcon= res;
        if (innerCard != null) {
            innerCard.setIcon(res);
        }
    }

    public void setOuterIcon(int res) {
        if (res == -9999) return;
        outerIcon = res;
        if (outerCard != null) {
            outerCard.setIcon(res);
        }
    }


    /**
     * Takes a string resource id for TextView.setText(int). -9999 is skipped, so the hint keeps
     * its current text until a real id is set.
     */
    public void setHintText(int hintTextRes) {
        if (hintTextRes == -9999) return;
        this.hintTextRes = hintTextRes;
        if (hintText != null) {
            hintText.setText(hintTextRes);
        }
    }

    /**
     * Only the two cards are reachable by id; the talking image and the hint return null.
     */
    @Override
    public View findView(int id) {
        switch (id) {
            case R.id.iv_talk_inner:
                return innerCard;
            case R.id.iv_talk_outer:
                return outerCard;
            default:
                return null;
        }
    }
}
