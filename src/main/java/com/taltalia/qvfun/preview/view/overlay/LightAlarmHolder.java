/*
 * Holds a light icon view and an alarm icon view. Icon resource ids set before inflation are
 * stored and replayed by initData, and the setters treat -9999 as unset. findView exposes the two
 * image views by their ids.
 */
package com.taltalia.qvfun.preview.view.overlay;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.taltalia.qvfun.publico.base.LazyViewHolder;
import com.thomson.athomesecurity.R;

/**
 * light alarm holder
 */
public class LightAlarmHolder extends LazyViewHolder {

    private ImageView lightView;
    private ImageView alarmView;

    private int lightIcon = -9999;
    private int alarmIcon = -9999;

    public LightAlarmHolder(ViewStub stub) {
        super(stub);
    }

    @Override
    public void initView(View view) {
        lightView = view.findViewById(R.id.iv_light_1);
        alarmView = view.findViewById(R.id.iv_alarm);
    }

    @Override
    public void initData() {
        setLightIcon(lightIcon);
        setAlarmIcon(alarmIcon);
    }

    /**
     * Ignores -9999, so the field's initial value is never applied. Any other id is stored and, if
     * the view exists, shown via setImageResource.
     */
    public void setLightIcon(int id) {
        if (id == -9999) return;
        lightIcon = id;
        if (lightView != null) {
            lightView.setImageResource(id);
        }
    }

    public void setAlarmIcon(int id) {
        if (id == -9999) return;
        alarmIcon = id;
        if (alarmView != null) {
            alarmView.setImageResource(id);
        }
    }

    @Override
    public View findView(int id) {
        switch (id) {
            case R.id.iv_light_1:
                return lightView;
            case R.id.iv_alarm:
                return alarmView;
            default:
                return null;
        }
    }
}
