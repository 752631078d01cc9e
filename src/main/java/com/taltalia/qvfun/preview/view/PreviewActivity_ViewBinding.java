/*
 * Binds the views of PreviewActivity's layout into its fields and routes clicks on eleven of them
 * to onViewClicked, then undoes all of it in unbind. The constructor looks up every view in source
 * by id and fails at once when a required view is missing or has the wrong type. It keeps its own
 * reference to each clickable view so unbind can detach that view's listener later. unbind nulls
 * the activity's fields and listeners and may run only once; a second call throws.
 */
package com.taltalia.qvfun.preview.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.widget.MyMenuScrollPanel;
import com.taltalia.qvfun.publico.widget.playwindow.PagedDragDropGrid;
import com.thomson.athomesecurity.R;

public class PreviewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks that unbinding has already happened.
   */
  private PreviewActivity target;

  /**
   * Kept beside target.ivPlay because unbind nulls the activity's fields first and still needs the
   * view to remove its listener; the other view fields below serve the same purpose for their
   * buttons.
   */
  private View viewPlay;

  private View viewVoice;

  private View viewSnapshot;

  private View viewRecord;

  private View viewWindow;

  private View viewFullscreen;

  private View viewFullBack;

  private View viewRoot;

  private View viewStream;

  private View viewFps;

  private View viewWindowMode;

  /**
   * Every listed id must exist in source: Utils.findRequiredView throws IllegalStateException
   * naming the field when one is absent, and castView throws when the view isn't of the expected
   * class, so layout edits must keep ids and types in step with the activity's fields.
   */
  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is used only to build the error message when the lookup fails.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    viewPlay = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a rapid double tap reaches onViewClicked once. Every button shares this single
    // handler, which has to tell them apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    viewVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_snapshot, "field 'ivSnapshot' and method 'onViewClicked'");
    target.ivSnapshot = Utils.castView(view, R.id.iv_snapshot, "field 'ivSnapshot'", ImageView.class);
    viewSnapshot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_window, "field 'ivWindow' and method 'onViewClicked'");
    target.ivWindow = Utils.castView(view, R.id.iv_window, "field 'ivWindow'", ImageView.class);
    viewWindow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'ivFullscreen' and method 'onViewClicked'");
    target.ivFullscreen = Utils.castView(view, R.id.iv_fullscreen, "field 'ivFullscreen'", ImageView.class);
    viewFullscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which looks up and casts in one
    // step, and no reference is kept for them because unbind has no listener to remove.
    target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayout.class);
    target.mspControl = Utils.findRequiredViewAsType(source, R.id.msp_control, "field 'mspControl'", MyMenuScrollPanel.class);
    target.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", PagedDragDropGrid.class);
    view = Utils.findRequiredView(source, R.id.iv_full_back, "field 'ivFullBack' and method 'onViewClicked'");
    target.ivFullBack = Utils.castView(view, R.id.iv_full_back, "field 'ivFullBack'", ImageView.class);
    viewFullBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mspHControl = Utils.findRequiredViewAsType(source, R.id.msp_h_control, "field 'mspHControl'", MyMenuScrollPanel.class);
    target.clHorizontalOperateLayout = Utils.findRequiredViewAsType(source, R.id.cl_horizontal_operate_layout, "field 'clHorizontalOperateLayout'", ConstraintLayout.class);
    // The root layout is clickable too, so taps on empty areas of the screen also reach
    // onViewClicked, with the cl_root id.
    view = Utils.findRequiredView(source, R.id.cl_root, "field 'clRoot' and method 'onViewClicked'");
    target.clRoot = Utils.castView(view, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flHFunction = Utils.findRequiredViewAsType(source, R.id.fl_h_function, "field 'flHFunction'", FrameLayout.class);
    target.llTalkTime = Utils.findRequiredViewAsType(source, R.id.ll_talk_time, "field 'llTalkTime'", LinearLayout.class);
    target.chTalk = Utils.findRequiredViewAsType(source, R.id.ch_talk, "field 'chTalk'", Chronometer.class);
    // The field is spelled ivSteam while the id is iv_stream; error messages use the field
    // spelling.
    view = Utils.findRequiredView(source, R.id.iv_stream, "field 'ivSteam' and method 'onViewClicked'");
    target.ivSteam = Utils.castView(view, R.id.iv_stream, "field 'ivSteam'", ImageView.class);
    viewStream = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fps, "field 'ivFps' and method 'onViewClicked'");
    target.ivFps = Utils.castView(view, R.id.iv_fps, "field 'ivFps'", ImageView.class);
    viewFps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_window_mode, "field 'ivWindowMode' and method 'onViewClicked'");
    target.ivWindowMode = Utils.castView(view, R.id.iv_window_mode, "field 'ivWindowMode'", ImageView.class);
    viewWindowMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvConnectType = Utils.findRequiredViewAsType(source, R.id.tv_connect_type, "field 'tvConnectType'", TextView.class);
    target.clBottomView = Utils.findRequiredViewAsType(source, R.id.cl_bottom_view, "field 'clBottomView'", ConstraintLayout.class);
    // These ViewStubs are bound before inflation; after a stub inflates it leaves the hierarchy,
    // so the fields refer to the stubs, not to the views they produce.
    target.vsTalk = Utils.findRequiredViewAsType(source, R.id.vs_talk, "field 'vsTalk'", ViewStub.class);
    target.vsPtz = Utils.findRequiredViewAsType(source, R.id.vs_ptz, "field 'vsPtz'", ViewStub.class);
    target.vsUnlock = Utils.findRequiredViewAsType(source, R.id.vs_unlock, "field 'vsUnlock'", ViewStub.class);
    target.vsChannel = Utils.findRequiredViewAsType(source, R.id.vs_channel, "field 'vsChannel'", ViewStub.class);
    target.vsFishEye = Utils.findRequiredViewAsType(source, R.id.vs_fish_eye, "field 'vsFishEye'", ViewStub.class);
    target.vsDeviceList = Utils.findRequiredViewAsType(source, R.id.vs_device_list, "field 'vsDeviceList'", ViewStub.class);
    target.vsHPtz = Utils.findRequiredViewAsType(source, R.id.vs_h_ptz, "field 'vsHPtz'", ViewStub.class);
    target.vsHUnlock = Utils.findRequiredViewAsType(source, R.id.vs_h_unlock, "field 'vsHUnlock'", ViewStub.class);
    target.vsHTalk = Utils.findRequiredViewAsType(source, R.id.vs_h_talk, "field 'vsHTalk'", ViewStub.class);
    target.vsLight = Utils.findRequiredViewAsType(source, R.id.vs_light, "field 'vsLight'", ViewStub.class);
  }

  @Override
  public void unbind() {
    // Copying target into a local before nulling the field lets the method keep clearing the
    // activity while the binding already counts as unbound.
    PreviewActivity target = this.target;
    // A second call finds target null and throws rather than touching views whose references were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the bound view tree, including the
    // unexpanded stubs.
    target.ivPlay = null;
    target.ivVoice = null;
    target.ivSnapshot = null;
    target.ivRecord = null;
    target.ivWindow = null;
    target.ivFullscreen = null;
    target.llControl = null;
    target.mspControl = null;
    target.grid = null;
    target.ivFullBack = null;
    target.mspHControl = null;
    target.clHorizontalOperateLayout = null;
    target.clRoot = null;
    target.flHFunction = null;
    target.llTalkTime = null;
    target.chTalk = null;
    target.ivSteam = null;
    target.ivFps = null;
    target.ivWindowMode = null;
    target.tvConnectType = null;
    target.clBottomView = null;
    target.vsTalk = null;
    target.vsPtz = null;
    target.vsUnlock = null;
    target.vsChannel = null;
    target.vsFishEye = null;
    target.vsDeviceList = null;
    target.vsHPtz = null;
    target.vsHUnlock = null;
    target.vsHTalk = null;
    target.vsLight = null;

    // The anonymous click listeners capture the activity, so removing them from each view breaks
    // the link from the view tree back to the activity before the view references are dropped.
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewVoice.setOnClickListener(null);
    viewVoice = null;
    viewSnapshot.setOnClickListener(null);
    viewSnapshot = null;
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewWindow.setOnClickListener(null);
    viewWindow = null;
    viewFullscreen.setOnClickListener(null);
    viewFullscreen = null;
    viewFullBack.setOnClickListener(null);
    viewFullBack = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;
    viewStream.setOnClickListener(null);
    viewStream = null;
    viewFps.setOnClickListener(null);
    viewFps = null;
    viewWindowMode.setOnClickListener(null);
    viewWindowMode = null;
  }
}
