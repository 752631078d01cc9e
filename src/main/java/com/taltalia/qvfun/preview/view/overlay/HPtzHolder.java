/*
 * Holds the landscape PTZ controller's listeners and two display flags, and passes them to the
 * controller view once it exists. Each setter ignores null, stores the value and pushes it to
 * ptzView only when ptzView is already set. initData replays the stored fields through the same
 * setters, so values given before initView found the view still reach it. Because null is ignored,
 * a stored value can be replaced but never cleared.
 */
package com.taltalia.qvfun.preview.view.overlay;

import android.view.View;
import android.view.ViewStub;

import com.taltalia.qvfun.publico.base.LazyViewHolder;
import com.taltalia.qvfun.publico.widget.CircleWheelView;
import com.taltalia.qvfun.publico.widget.MyHPtzControllerView;
import com.thomson.athomesecurity.R;

/**
 * PTZ panel of the landscape preview (MyHPtzControllerView in a ViewStub).
 */
public class HPtzHolder extends LazyViewHolder {

    /**
     * Null until initView finds the controller, and every setter checks it before use.
     */
    MyHPtzControllerView ptzView;

    private CircleWheelView.CircleWheelListener wheelListener;
    private MyHPtzControllerView.HPtzControllerListener itemClickListener;
    /**
     * Boxed so that null means the value was never given; initData replays null fields as no-ops.
     */
    private Boolean vsuFunction;
    private Boolean onlyHorizontal;

    public HPtzHolder(ViewStub stub) {
        super(stub);
    }

    @Override
    public void initView(View view) {
        ptzView = view.findViewById(R.id.mpc_view);
    }

    @Override
    public void initData() {
        setWheelListener(wheelListener);
        setOnItemClickListener(itemClickListener);
        setCaptureEnabled(vsuFunction);
        setErrorVisible(onlyHorizontal);
    }

    @Override
    public View findView(int id) {
        // Only the controller's own id resolves; any other id gives null.
        return id == R.id.mpc_view ? ptzView : null;
    }

    public void setWheelListener(CircleWheelView.CircleWheelListener listener) {
        if (listener == null) return;
        this.wheelListener = listener;
        if (ptzView != null) {
            ptzView.setCircleClickListener(listener);
        }
    }

    public void setOnItemClickListener(MyHPtzControllerView.HPtzControllerListener listener) {
        if (listener == null) return;
        this.itemClickListener = listener;
        if (ptzView != null) {
            ptzView.setListener(listener);
        }
    }

    /**
     * Shows the zoom, focus and iris buttons (recorders).
     */
    public void setCaptureEnabled(Boolean enabled) {
        if (enabled == null) return;
        this.vsuFunction = enabled;
        if (ptzView != null) {
            ptzView.setShowVsuFunction(enabled);
        }
    }

    /**
     * Limits the wheel to left and right.
     */
    public void setErrorVisible(Boolean visible) {
        if (visible == null) return;
        this.onlyHorizontal = visible;
        if (ptzView != null) {
            ptzView.setOnlyHorizontal(visible);
        }
    }
}
