/*
 * Holds the portrait PTZ controller's listeners, flags and preset list, and passes them on to the
 * controller view. Stored setters ignore null, keep the value and apply it only when ptzView
 * exists; initData replays them, applying presets last after the flags. Preset removals are
 * applied both to the kept copy and to the view, so a later replay does not restore deleted
 * presets. setPresetLoading, setPtzMode, refreshPresets and closeSubViews keep nothing and do
 * nothing while the view is absent.
 */
package com.taltalia.qvfun.preview.view.overlay;

import android.view.View;
import android.view.ViewStub;

import com.taltalia.qvfun.publico.base.LazyViewHolder;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.widget.CircleWheelView;
import com.taltalia.qvfun.publico.widget.MyPtzControllerView;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * PTZ panel of the portrait preview (MyPtzControllerView in a ViewStub). Settings given before the
 * stub inflates are kept and applied in initData.
 */
public class PtzHolder extends LazyViewHolder {

    /**
     * Null until initView runs; every method checks it before calling the controller.
     */
    MyPtzControllerView ptzView;

    private CircleWheelView.CircleWheelListener wheelListener;
    private MyPtzControllerView.PtzControllerListener itemClickListener;
    /**
     * The holder's own copy of the last list given, so a replay does not depend on the caller's
     * list staying unchanged.
     */
    private List<PTZPresetBean> presets;
    private Boolean presetEnabled;
    private Boolean vsuFunction;
    private Boolean onlyHorizontal;

    public PtzHolder(ViewStub stub) {
        super(stub);
    }

    @Override
    public void initView(View view) {
        ptzView = view.findViewById(R.id.mpc_view);
    }

    @Override
    public void initData() {
        setWheelListener(wheelListener);
        setPtzOnItemClickListener(itemClickListener);
        setPresetEnabled(presetEnabled);
        setCaptureEnabled(vsuFunction);
        setErrorVisible(onlyHorizontal);
        if (presets != null) {
            setPresets(presets);
        }
    }

    @Override
    public View findView(int id) {
        return id == R.id.mpc_view ? ptzView : null;
    }

    public void setWheelListener(CircleWheelView.CircleWheelListener listener) {
        if (listener == null) return;
        this.wheelListener = listener;
        if (ptzView != null) {
            ptzView.setCircleClickListener(listener);
        }
    }

    public void setPtzOnItemClickListener(MyPtzControllerView.PtzControllerListener listener) {
        if (listener == null) return;
        this.itemClickListener = listener;
        if (ptzView != null) {
            ptzView.setOnItemClickListener(listener);
        }
    }

    public void setPresets(List<PTZPresetBean> list) {
        if (list == null) return;
        // The copy is kept for replay, while the view receives the caller's list itself.
        this.presets = new ArrayList<>(list);
        if (ptzView != null) {
            ptzView.setPresets(list);
        }
    }

    /**
     * Removes from the kept copy by the presets' equals, then from the view, so both stay in step.
     */
    public void updatePresets(List<PTZPresetBean> removed) {
        if (presets != null) {
            presets.removeAll(removed);
        }
        if (ptzView != null) {
            ptzView.removePresets(removed);
        }
    }

    public void refreshPresets() {
        if (ptzView != null) {
            ptzView.refreshPresetList();
        }
    }

    public void setPresetEnabled(Boolean enabled) {
        if (enabled == null) return;
        this.presetEnabled = enabled;
        if (ptzView != null) {
            ptzView.setHavePreset(enabled);
            // Refreshes after the flag so the controller redraws its views with the new preset
            // setting.
            ptzView.refreshViews();
        }
    }

    /**
     * Not stored, so a call made before the view exists has no effect.
     */
    public void setPresetLoading(boolean loading) {
        if (ptzView != null) {
            ptzView.setLoading(loading);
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

    /**
     * Not stored either; it only reaches a controller that already exists.
     */
    public void setPtzMode(boolean ptzMode) {
        if (ptzView != null) {
            ptzView.setPtzMode(ptzMode);
        }
    }

    /**
     * Goes back from the preset list to the wheel when the panel closes.
     */
    public void closeSubViews() {
        if (ptzView != null) {
            ptzView.resetPtzMode();
        }
    }
}
