/*
 * Looks up the cry detection screen's switch label, sensitivity label and seekbar in a source
 * layout and assigns them to the activity's fields. Only the switch is wired to onViewClicked,
 * through a debouncing listener. unbind nulls the three fields, removes that listener, and throws
 * if the bindings were already cleared.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.entity.MotionDetectionSensitivitySeekbar;
import com.thomson.athomesecurity.R;

public class DeviceCryDetectionActivity_ViewBinding implements Unbinder {
  private DeviceCryDetectionActivity target;

  /**
   * Holds the switch view so that unbind can remove its listener after tvCryDetection has been
   * nulled.
   */
  private View viewTvCryDetection;

  public DeviceCryDetectionActivity_ViewBinding(final DeviceCryDetectionActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cry_detection, "field 'tvCryDetection' and method 'onViewClicked'");
    target.tvCryDetection = Utils.castView(view, R.id.tv_cry_detection, "field 'tvCryDetection'", TextView.class);
    viewTvCryDetection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one step; neither of these two
    // views gets a click handler.
    target.tvCryDetectionSensitivity = Utils.findRequiredViewAsType(source, R.id.tv_cry_detection_sensitivity, "field 'tvCryDetectionSensitivity'", TextView.class);
    target.sbSensitivity = Utils.findRequiredViewAsType(source, R.id.sb_sensitivity, "field 'sbSensitivity'", MotionDetectionSensitivitySeekbar.class);
  }

  @Override
  public void unbind() {
    DeviceCryDetectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCryDetection = null;
    target.tvCryDetectionSensitivity = null;
    target.sbSensitivity = null;

    // Detaches the listener that captured the activity.
    viewTvCryDetection.setOnClickListener(null);
    viewTvCryDetection = null;
  }
}
