/*
 * Finds the views of PreviewPageActivity under a root view and stores them in the activity's
 * fields. Eleven of them get a click listener that calls onViewClicked with the clicked view, so
 * that one method has to tell them apart by the view. Lookups go through ButterKnife's Utils,
 * which throws if a required id is missing or a view has the wrong type, naming the field in the
 * message. Each clicked view is also kept in a view_ field, because unbind needs it to remove the
 * listener after the activity's fields are nulled.
 */
package com.taltalia.qvfun.video.view;

import android.view.View;

import android.widget.Chronometer;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.taltalia.qvfun.publico.widget.FishEyeController;
import com.taltalia.qvfun.publico.widget.MyMenuScrollPanel;
import com.taltalia.qvfun.publico.widget.MyPtzControllerView;
import com.taltalia.qvfun.publico.widget.UnlockLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.thomson.athomesecurity.R;

/**
 * Binds the views of PreviewPageActivity and routes their clicks to onViewClicked. unbind() reverses this
 * and may be called only once.
 */
public class PreviewPageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private PreviewPageActivity target;

  /**
   * The eleven view_ fields hold the clicked views, one per listener, and are used only by unbind.
   */
  private View view_iv_play;

  private View view_iv_voice;

  private View view_iv_snapshot;

  private View view_iv_record;

  private View view_iv_window;

  private View view_iv_fullscreen;

  private View view_iv_close;

  private View view_iv_full_back;

  private View view_cl_playback;

  private View view_cl_root;

  private View view_cl_bottom_view;

  /**
   * source is the root searched for every id. Lookups run in order, and a failed one throws,
   * leaving the fields set up to that point.
   */
  public PreviewPageActivity_ViewBinding(PreviewPageActivity target, View source) {
    this.target = target;

    // Reused for each clicked view. The view is looked up as a plain View first so that the same
    // object can get the listener and be kept after castView has checked its type.
    View view;
    // Views without a click handler are found and type-checked in a single call.
    target.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", RecyclerView.class);
    target.unLock = Utils.findRequiredViewAsType(source, R.id.ul_unlock, "field 'unLock'", UnlockLayout.class);
    // the landscape unlock keypad in fl_h_function, which the activity uses but declares unbound
    target.hUnlockLayout = Utils.findRequiredViewAsType(source, R.id.ul_h_unlock, "field 'hUnlockLayout'", UnlockLayout.class);
    target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayout.class);
    // The description names both the field and the method, so an error message says which of them
    // needed the view.
    view = Utils.findRequiredView(source, R.id.cl_bottom_view, "field 'clBottomView' and method 'onViewClicked'");
    target.clBottomView = Utils.castView(view, R.id.cl_bottom_view, "field 'clBottomView'", ConstraintLayout.class);
    view_cl_bottom_view = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and turns it back
    // on in a posted task. A second click on any of these views before that task runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target here is the constructor parameter captured by the listener. Clicks would still
        // reach the activity after unbind nulls this.target, so removing the listeners in unbind
        // is what cuts them off.
        target.onViewClicked(v);
      }
    });
    target.chTalk = Utils.findRequiredViewAsType(source, R.id.ch_talk, "field 'chTalk'", Chronometer.class);
    target.ivTalking = Utils.findRequiredViewAsType(source, R.id.iv_talking, "field 'ivTalking'", ImageView.class);
    target.tvTalkHint = Utils.findRequiredViewAsType(source, R.id.tv_talk_hint, "field 'tvTalkHint'", TextView.class);
    target.llTalkTime = Utils.findRequiredViewAsType(source, R.id.ll_talk_time, "field 'llTalkTime'", LinearLayout.class);
    target.mspControl = Utils.findRequiredViewAsType(source, R.id.msp_control, "field 'mspControl'", MyMenuScrollPanel.class);
    target.mspHControl = Utils.findRequiredViewAsType(source, R.id.msp_h_control, "field 'mspHControl'", MyMenuScrollPanel.class);
    target.clHorizontalOperateLayout = Utils.findRequiredViewAsType(source, R.id.cl_horizontal_operate_layout, "field 'clHorizontalOperateLayout'", ConstraintLayout.class);
    target.ivHTalking = Utils.findRequiredViewAsType(source, R.id.iv_h_talking, "field 'ivHTalking'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_full_back, "field 'ivFullBack' and method 'onViewClicked'");
    target.ivFullBack = Utils.castView(view, R.id.iv_full_back, "field 'ivFullBack'", ImageView.class);
    view_iv_full_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPlayback = Utils.findRequiredViewAsType(source, R.id.tv_playback, "field 'tvPlayback'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_playback, "field 'clPlayback' and method 'onViewClicked'");
    target.clPlayback = Utils.castView(view, R.id.cl_playback, "field 'clPlayback'", ConstraintLayout.class);
    view_cl_playback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // cl_root gets the same handler as the buttons, so onViewClicked also receives taps that land
    // on the root layout itself.
    view = Utils.findRequiredView(source, R.id.cl_root, "field 'clRoot' and method 'onViewClicked'");
    target.clRoot = Utils.castView(view, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    view_cl_root = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_window, "field 'ivWindow' and method 'onViewClicked'");
    target.ivWindow = Utils.castView(view, R.id.iv_window, "field 'ivWindow'", ImageView.class);
    view_iv_window = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    view_iv_voice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    view_iv_record = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_snapshot, "field 'ivSnapshot' and method 'onViewClicked'");
    target.ivSnapshot = Utils.castView(view, R.id.iv_snapshot, "field 'ivSnapshot'", ImageView.class);
    view_iv_snapshot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'ivFullscreen' and method 'onViewClicked'");
    target.ivFullscreen = Utils.castView(view, R.id.iv_fullscreen, "field 'ivFullscreen'", ImageView.class);
    view_iv_fullscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    view_iv_close = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lvDevice = Utils.findRequiredViewAsType(source, R.id.lv_device, "field 'lvDevice'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    view_iv_play = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.fecMain = Utils.findRequiredViewAsType(source, R.id.fec_main, "field 'fecMain'", FishEyeController.class);
    target.mpcView = Utils.findRequiredViewAsType(source, R.id.mpc_view, "field 'mpcView'", MyPtzControllerView.class);
    target.flHFunction = Utils.findRequiredViewAsType(source, R.id.fl_h_function, "field 'flHFunction'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Kept in a local so the activity's fields can still be cleared after this.target is set to
    // null.
    PreviewPageActivity target = this.target;
    // A second call throws IllegalStateException instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every one of the 28 fields set in the constructor is nulled here, so the activity drops its
    // view references. A field added to the constructor needs a matching line here.
    target.grid = null;
    target.unLock = null;
    target.hUnlockLayout = null;
    target.llControl = null;
    target.clBottomView = null;
    target.chTalk = null;
    target.ivTalking = null;
    target.tvTalkHint = null;
    target.llTalkTime = null;
    target.mspControl = null;
    target.mspHControl = null;
    target.clHorizontalOperateLayout = null;
    target.ivHTalking = null;
    target.ivFullBack = null;
    target.tvPlayback = null;
    target.clPlayback = null;
    target.clRoot = null;
    target.ivWindow = null;
    target.ivVoice = null;
    target.ivRecord = null;
    target.ivSnapshot = null;
    target.ivFullscreen = null;
    target.ivClose = null;
    target.lvDevice = null;
    target.ivPlay = null;
    target.fecMain = null;
    target.mpcView = null;
    target.flHFunction = null;
    // Listeners are removed through the kept views, because the activity's fields holding the same
    // views are already null at this point.
    view_iv_play.setOnClickListener(null);
    view_iv_play = null;
    view_iv_voice.setOnClickListener(null);
    view_iv_voice = null;
    view_iv_snapshot.setOnClickListener(null);
    view_iv_snapshot = null;
    view_iv_record.setOnClickListener(null);
    view_iv_record = null;
    view_iv_window.setOnClickListener(null);
    view_iv_window = null;
    view_iv_fullscreen.setOnClickListener(null);
    view_iv_fullscreen = null;
    view_iv_close.setOnClickListener(null);
    view_iv_close = null;
    view_iv_full_back.setOnClickListener(null);
    view_iv_full_back = null;
    view_cl_playback.setOnClickListener(null);
    view_cl_playback = null;
    view_cl_root.setOnClickListener(null);
    view_cl_root = null;
    view_cl_bottom_view.setOnClickListener(null);
    // After this, the binding holds no view, and none of the eleven listeners can call the
    // activity.
    view_cl_bottom_view = null;
  }
}
