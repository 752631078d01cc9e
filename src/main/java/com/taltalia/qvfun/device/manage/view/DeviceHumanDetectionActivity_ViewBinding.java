/*
 * Wires the human detection screen's views into its activity and clears them again. The
 * constructor looks up each view in the source and casts it into the activity's field. For the
 * five clickable views it also keeps a reference and installs a debouncing listener that forwards
 * to onViewClicked. unbind nulls the activity's fields and removes those listeners. The stored
 * references are used only in unbind, to reach the listeners after the activity's fields are
 * cleared.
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

import com.thomson.athomesecurity.R;

/**
 * Binds the human detection screen; the switches, the siren and alarm light rows and the schedule
 * header all go to onViewClicked.
 */
public class DeviceHumanDetectionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call throws.
   */
  private DeviceHumanDetectionActivity target;
  private View viewTvHumanDetection;
  private View viewTvHumanTrace;
  private View viewTvSiren;
  private View viewTvAlarmLight;
  private View viewLlHumanDetectionAlarmProgram;

  /**
   * findRequiredView fails with the given description when an id is missing from the layout, so a
   * layout change must keep every id used here.
   */
  public DeviceHumanDetectionActivity_ViewBinding(final DeviceHumanDetectionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_human_detection, "field 'tvHumanDetection' and method 'onViewClicked'");
    target.tvHumanDetection = Utils.castView(view, R.id.tv_human_detection, "field 'tvHumanDetection'", TextView.class);
    viewTvHumanDetection = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_human_trace, "field 'tvHumanTrace' and method 'onViewClicked'");
    target.tvHumanTrace = Utils.castView(view, R.id.tv_human_trace, "field 'tvHumanTrace'", TextView.class);
    viewTvHumanTrace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views get no listener and so need no stored reference.
    target.llHumanDetectionSensitivity = Utils.findRequiredViewAsType(source, R.id.ll_human_detection_sensitivity, "field 'llHumanDetectionSensitivity'", LinearLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.ivHumanDetectionAlarmProgram = Utils.findRequiredViewAsType(source, R.id.iv_human_detection_alarm_program, "field 'ivHumanDetectionAlarmProgram'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_siren, "field 'tvSiren' and method 'onViewClicked'");
    target.tvSiren = Utils.castView(view, R.id.tv_siren, "field 'tvSiren'", TextView.class);
    viewTvSiren = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_alarm_light, "field 'tvAlarmLight' and method 'onViewClicked'");
    target.tvAlarmLight = Utils.castView(view, R.id.tv_alarm_light, "field 'tvAlarmLight'", TextView.class);
    viewTvAlarmLight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_human_detection_alarm_program, "field 'llHumanDetectionAlarmProgram' and method 'onViewClicked'");
    target.llHumanDetectionAlarmProgram = Utils.castView(view, R.id.ll_human_detection_alarm_program, "field 'llHumanDetectionAlarmProgram'", LinearLayout.class);
    viewLlHumanDetectionAlarmProgram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceHumanDetectionActivity target = this.target;
    // The target is taken into a local before the field is nulled; a repeat call finds null and
    // fails fast instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHumanDetection = null;
    target.tvHumanTrace = null;
    target.llHumanDetectionSensitivity = null;
    target.rvList = null;
    target.ivHumanDetectionAlarmProgram = null;
    target.tvSiren = null;
    target.tvAlarmLight = null;
    target.llHumanDetectionAlarmProgram = null;

    // Listeners are removed through the stored references because the activity's fields were just
    // nulled.
    viewTvHumanDetection.setOnClickListener(null);
    viewTvHumanDetection = null;
    viewTvHumanTrace.setOnClickListener(null);
    viewTvHumanTrace = null;
    viewTvSiren.setOnClickListener(null);
    viewTvSiren = null;
    viewTvAlarmLight.setOnClickListener(null);
    viewTvAlarmLight = null;
    viewLlHumanDetectionAlarmProgram.setOnClickListener(null);
    viewLlHumanDetectionAlarmProgram = null;
  }
}
