/*
 * Connects the PIR settings activity to its layout. Each annotated field is looked up by ID and
 * cast, and taps on the switch image and the timing label go to the activity's onClick through
 * debouncing listeners. unbind reverses this once: it clears the fields and removes both
 * listeners, and a second call throws.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.entity.MotionDetectionSensitivitySeekbar;
import com.thomson.athomesecurity.R;

public class DevicePIRAlarmConfigActivity_ViewBinding implements Unbinder {
    private DevicePIRAlarmConfigActivity target;

    /**
     * These references are kept apart from the activity's fields so that unbind can still remove
     * the listeners after those fields are nulled.
     */
    private View viewIvMotionDetection;
    private View viewTvTimingAlarm;

    public DevicePIRAlarmConfigActivity_ViewBinding(final DevicePIRAlarmConfigActivity target, View source) {
        this.target = target;

        View view;
        // Lookups are required, so if the layout lacks this ID, binding fails at once with a
        // message naming the field instead of leaving it null.
        view = Utils.findRequiredView(source, R.id.iv_motion_detection, "field 'ivMotionDetection' and method 'onClick'");
        target.ivMotionDetection = Utils.castView(view, R.id.iv_motion_detection, "field 'ivMotionDetection'", ImageView.class);
        viewIvMotionDetection = view;
        // The debouncing listener filters rapid repeated taps before passing the click to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Views without a click handler are found and cast in one step.
        target.llMotionDetection = Utils.findRequiredViewAsType(source, R.id.ll_motion_detection, "field 'llMotionDetection'", LinearLayout.class);
        target.llMotionDetectionSensitivity = Utils.findRequiredViewAsType(source, R.id.ll_motion_detection_sensitivity, "field 'llMotionDetectionSensitivity'", LinearLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.llMotionDetectionAlarmProgram = Utils.findRequiredViewAsType(source, R.id.ll_motion_detection_alarm_program, "field 'llMotionDetectionAlarmProgram'", LinearLayout.class);
        target.customSeekBar = Utils.findRequiredViewAsType(source, R.id.sensitivitySeekbar, "field 'customSeekBar'", MotionDetectionSensitivitySeekbar.class);
        view = Utils.findRequiredView(source, R.id.tv_timing_alarm, "field 'tvTimingAlarm' and method 'onClick'");
        target.tvTimingAlarm = Utils.castView(view, R.id.tv_timing_alarm, "field 'tvTimingAlarm'", TextView.class);
        viewTvTimingAlarm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DevicePIRAlarmConfigActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else is what lets the null check above reject a second
        // unbind.
        this.target = null;

        target.ivMotionDetection = null;
        target.llMotionDetection = null;
        target.llMotionDetectionSensitivity = null;
        target.rvList = null;
        target.llMotionDetectionAlarmProgram = null;
        target.customSeekBar = null;
        target.tvTimingAlarm = null;

        viewIvMotionDetection.setOnClickListener(null);
        viewIvMotionDetection = null;
        viewTvTimingAlarm.setOnClickListener(null);
        viewTvTimingAlarm = null;
    }
}
