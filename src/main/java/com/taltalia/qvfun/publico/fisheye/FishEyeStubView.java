/*
 * Holds the settings for a fish-eye controller that sits in a ViewStub and may not exist yet, so
 * callers can configure it before or after inflation. Each setter stores its values and applies
 * them at once only when the controller is already present. initData replays the stored values
 * after initView has looked the controller up. The value -9999 marks a setting never given, and
 * every setter ignores it, as it ignores a null listener or player type.
 */
package com.taltalia.qvfun.publico.fisheye;

import android.view.View;
import android.view.ViewStub;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.qvfun.publico.base.LazyViewHolder;
import com.taltalia.qvfun.publico.widget.FishEyeController;
import com.thomson.athomesecurity.R;

public class FishEyeStubView extends LazyViewHolder {

    private FishEyeController fishEyeView;
    private FishEyeController.FishEyeTypeChangeListener typeListener;
    private EapilSingleFishPlayerType playerType;
    /**
     * -9999 means unset for the channel and for each margin below, so a real value equal to it can
     * never be stored.
     */
    private int channel = -9999;
    private int marginLeft = -9999;
    private int marginTop = -9999;
    private int marginRight = -9999;
    private int marginBottom = -9999;

    public FishEyeStubView(ViewStub stubView) {
        super(stubView);
    }

    @Override
    public void initView(View subView) {
        fishEyeView = (FishEyeController) subView.findViewById(R.id.fec_main);
    }

    @Override
    public View findView(int resId) {
        return null;
    }

    @Override
    public void initData() {
        // Replays in this order; each call does nothing while its value is still null or -9999.
        setOnTypeChangeListener(typeListener);
        setPlayerType(playerType, channel);
        setMargins(marginLeft, marginTop, marginRight, marginBottom);
    }

    public boolean isReady() {
        // Ready needs both an inflated controller and its own expanded state, so before initView
        // this is always false.
        return fishEyeView != null && fishEyeView.isExpanded();
    }

    public void setOnTypeChangeListener(FishEyeController.FishEyeTypeChangeListener typeListener) {
        if (typeListener == null) {
            return;
        }
        this.typeListener = typeListener;
        if (fishEyeView != null) {
            fishEyeView.setOnTypeChangeListener(typeListener);
        }
    }

    public void setPlayerType(EapilSingleFishPlayerType playerType, int channel) {
        if (playerType == null || channel == -9999) {
            return;
        }
        this.playerType = playerType;
        this.channel = channel;
        if (fishEyeView != null) {
            fishEyeView.setFishEye(playerType, channel);
        }
    }

    /**
     * Applies the kept margins again, e.g. once the panel has been shown and inflated.
     */
    public void resetMargins() {
        setMargins(marginLeft, marginTop, marginRight, marginBottom);
        if (fishEyeView != null) {
            fishEyeView.requestLayout();
        }
    }

    public void setMargins(int left, int top, int right, int bottom) {
        if (left == -9999 || top == -9999 || right == -9999 || bottom == -9999) {
            return;
        }
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        if (fishEyeView != null) {
            // Margins are written straight into the existing params, which needs the controller's
            // parent to be a ConstraintLayout; no new layout is requested here, and resetMargins
            // adds that step.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) fishEyeView.getLayoutParams();
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        }
    }
}
