/*
 * Looks up every view PlaybackActivity needs from the layout root and stores each in an activity
 * field: the video surface, the playback controls, the date bar, the record list and the timeline.
 * Clickable views are also held in view_ fields, each with a debouncing listener that forwards to
 * onViewClicked, so that one method must tell them apart by view id. A required view that is
 * missing from the layout, or is of the wrong type, makes the constructor throw with the field
 * name in the message.
 */
package com.taltalia.qvfun.playback.view;

import android.view.View;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.taltalia.qvfun.publico.view.MyConstraintLayout;
import com.taltalia.qvfun.publico.view.MyLinearLayout;
import com.taltalia.qvfun.publico.view.MyStrokeTextView;
import com.taltalia.qvfun.publico.widget.FishEyeController;
import com.taltalia.qvfun.publico.widget.MyPlaybackRecyclerView;
import com.taltalia.qvfun.publico.widget.timeshaftbar.TimerShaftBar;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.thomson.athomesecurity.R;

/**
 * Binds the views of PlaybackActivity and routes their clicks to onViewClicked. unbind() reverses this
 * and may be called only once.
 */
public class PlaybackActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); the null check in unbind() relies on this to refuse
   * a second call.
   */
  private PlaybackActivity target;

  /**
   * One field per clickable view, eighteen in all; unbind() needs them because it nulls the
   * activity's fields before it removes the listeners.
   */
  private View view_iv_h_back;

  private View view_iv_play;

  private View view_iv_voice;

  private View view_iv_record;

  private View view_iv_snapshot;

  private View view_iv_fullscreen;

  private View view_iv_date_above;

  private View view_tv_date;

  private View view_iv_date_next;

  private View view_iv_item_play;

  private View view_iv_window_type;

  private View view_tv_refresh;

  private View view_iv_record_type_image;

  private View view_iv_record_type_video;

  private View view_iv_previous;

  private View view_iv_next;

  private View view_iv_show_record_search;

  private View view_iv_fullscreen_show_record_list;

  /**
   * source must already hold the whole layout, since every lookup is required and fails on the
   * first missing id.
   */
  public PlaybackActivity_ViewBinding(PlaybackActivity target, View source) {
    this.target = target;

    // Reused for each clickable view across its lookup, its cast into the target field, its
    // storage in a view_ field and its listener.
    View view;
    target.clBackground = Utils.findRequiredViewAsType(source, R.id.cl_background, "field 'clBackground'", ConstraintLayout.class);
    target.clDate = Utils.findRequiredViewAsType(source, R.id.cl_date, "field 'clDate'", ConstraintLayout.class);
    // The lookup and the cast are separate, so a clickable view is found once, then stored typed
    // for the activity and untyped for the listener.
    view = Utils.findRequiredView(source, R.id.iv_date_above, "field 'ivDateAbove' and method 'onViewClicked'");
    target.ivDateAbove = Utils.castView(view, R.id.iv_date_above, "field 'ivDateAbove'", ImageView.class);
    view_iv_date_above = view;
    // Each listener calls back into the same target. DebouncingOnClickListener ignores taps on any
    // debounced view until the main thread has run again after the previous tap, so a fast double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The date text is a click target just like ivDateAbove and ivDateNext, all routed to the same
    // handler.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onViewClicked'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    view_tv_date = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_date_next, "field 'ivDateNext' and method 'onViewClicked'");
    target.ivDateNext = Utils.castView(view, R.id.iv_date_next, "field 'ivDateNext'", ImageView.class);
    view_iv_date_next = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views take no clicks through the binding, so they get neither a listener nor a view_
    // field.
    target.flWindow = Utils.findRequiredViewAsType(source, R.id.fl_window, "field 'flWindow'", FrameLayout.class);
    // Typed as MyGLSurfaceView, so any other view class under sv_window makes the cast fail.
    target.svWindow = Utils.findRequiredViewAsType(source, R.id.sv_window, "field 'svWindow'", MyGLSurfaceView.class);
    target.ivWindow = Utils.findRequiredViewAsType(source, R.id.iv_window, "field 'ivWindow'", ImageView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pbLoad'", ProgressBar.class);
    // Both texts are MyStrokeTextView; a plain TextView in the layout fails the type check.
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", MyStrokeTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", MyStrokeTextView.class);
    target.ivBatter = Utils.findRequiredViewAsType(source, R.id.iv_batter, "field 'ivBatter'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_fullscreen_show_record_list, "field 'ivFullscreenShowRecordList' and method 'onViewClicked'");
    target.ivFullscreenShowRecordList = Utils.castView(view, R.id.iv_fullscreen_show_record_list, "field 'ivFullscreenShowRecordList'", ImageView.class);
    view_iv_fullscreen_show_record_list = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llControl is a MyLinearLayout with no listener; the buttons bound after it each get their
    // own.
    target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", MyLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    view_iv_play = view;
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
    // ivRecord and ivSnapshot each get a listener, so their taps land in onViewClicked with their
    // own ids.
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
    view = Utils.findRequiredView(source, R.id.iv_window_type, "field 'ivWindowType' and method 'onViewClicked'");
    target.ivWindowType = Utils.castView(view, R.id.iv_window_type, "field 'ivWindowType'", ImageView.class);
    view_iv_window_type = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ivFullscreen and ivHBack have separate listeners that still share the debounce state.
    view = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'ivFullscreen' and method 'onViewClicked'");
    target.ivFullscreen = Utils.castView(view, R.id.iv_fullscreen, "field 'ivFullscreen'", ImageView.class);
    view_iv_fullscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_back, "field 'ivHBack' and method 'onViewClicked'");
    target.ivHBack = Utils.castView(view, R.id.iv_h_back, "field 'ivHBack'", ImageView.class);
    view_iv_h_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // clRecordList is a MyConstraintLayout, unlike the plain ConstraintLayout fields such as
    // clDate and clTime.
    target.clRecordList = Utils.findRequiredViewAsType(source, R.id.cl_record_list, "field 'clRecordList'", MyConstraintLayout.class);
    // Field and id names differ here: ivSearchRecordPicture comes from iv_record_type_image and
    // ivSearchRecordVideo from iv_record_type_video, so a search by field name misses these layout
    // ids.
    view = Utils.findRequiredView(source, R.id.iv_record_type_image, "field 'ivSearchRecordPicture' and method 'onViewClicked'");
    target.ivSearchRecordPicture = Utils.castView(view, R.id.iv_record_type_image, "field 'ivSearchRecordPicture'", ImageView.class);
    view_iv_record_type_image = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record_type_video, "field 'ivSearchRecordVideo' and method 'onViewClicked'");
    target.ivSearchRecordVideo = Utils.castView(view, R.id.iv_record_type_video, "field 'ivSearchRecordVideo'", ImageView.class);
    view_iv_record_type_video = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rvRecord must be a MyPlaybackRecyclerView; it gets no click listener here.
    target.rvRecord = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'rvRecord'", MyPlaybackRecyclerView.class);
    // ivPreviousRecord and ivNextRecord come from the shorter ids iv_previous and iv_next.
    view = Utils.findRequiredView(source, R.id.iv_previous, "field 'ivPreviousRecord' and method 'onViewClicked'");
    target.ivPreviousRecord = Utils.castView(view, R.id.iv_previous, "field 'ivPreviousRecord'", ImageView.class);
    view_iv_previous = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNextRecord' and method 'onViewClicked'");
    target.ivNextRecord = Utils.castView(view, R.id.iv_next, "field 'ivNextRecord'", ImageView.class);
    view_iv_next = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.clTime = Utils.findRequiredViewAsType(source, R.id.cl_time, "field 'clTime'", ConstraintLayout.class);
    // ivItemPlay is bound among the time controls and, unlike sbTime after it, receives taps.
    view = Utils.findRequiredView(source, R.id.iv_item_play, "field 'ivItemPlay' and method 'onViewClicked'");
    target.ivItemPlay = Utils.castView(view, R.id.iv_item_play, "field 'ivItemPlay'", ImageView.class);
    view_iv_item_play = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The seek bar and its two time texts get no listener from this binding.
    target.sbTime = Utils.findRequiredViewAsType(source, R.id.sb_time, "field 'sbTime'", SeekBar.class);
    target.tvTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_time_start, "field 'tvTimeStart'", TextView.class);
    target.tvTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
    // tvRefresh is a TextView used as a click target.
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'onViewClicked'");
    target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    view_tv_refresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // timerShaft is a TimerShaftBar; it and the no-record views below carry no listener.
    target.timerShaft = Utils.findRequiredViewAsType(source, R.id.timer_shaft, "field 'timerShaft'", TimerShaftBar.class);
    target.clNoRecord = Utils.findRequiredViewAsType(source, R.id.cl_no_record, "field 'clNoRecord'", ConstraintLayout.class);
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_no_record, "field 'tvNoRecord'", TextView.class);
    target.llRecordList = Utils.findRequiredViewAsType(source, R.id.ll_record_list, "field 'llRecordList'", LinearLayout.class);
    // ivShowRecordSearch is the last clickable view bound; its listener is removed near the end of
    // unbind().
    view = Utils.findRequiredView(source, R.id.iv_show_record_search, "field 'ivShowRecordSearch' and method 'onViewClicked'");
    target.ivShowRecordSearch = Utils.castView(view, R.id.iv_show_record_search, "field 'ivShowRecordSearch'", ImageView.class);
    view_iv_show_record_search = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.fecMain = Utils.findRequiredViewAsType(source, R.id.fec_main, "field 'fecMain'", FishEyeController.class);
    // vNoRecord and vLineLlControl are typed as plain View, so any view class under those ids
    // passes.
    target.vNoRecord = Utils.findRequiredViewAsType(source, R.id.v_no_record, "field 'vNoRecord'", View.class);
    // chRecord is a Chronometer; the binding only stores it, and starting or stopping it is left
    // to the activity.
    target.chRecord = Utils.findRequiredViewAsType(source, R.id.ch_record, "field 'chRecord'", Chronometer.class);
    target.llRecordingTime = Utils.findRequiredViewAsType(source, R.id.ll_recording_time, "field 'llRecordingTime'", LinearLayout.class);
    // vLineLlControl is read from line_ll_control, an id without the v prefix of its field.
    target.vLineLlControl = Utils.findRequiredViewAsType(source, R.id.line_ll_control, "field 'vLineLlControl'", View.class);
  }

  /**
   * Reverses the constructor in two passes: first the activity's fields, then the listeners
   * through the view_ fields.
   */
  @Override
  public void unbind() {
    PlaybackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before anything else, so the check above makes any later call throw.
    this.target = null;

    // Setting each field to null drops the activity's reference to that view; this list must match
    // the fields set in the constructor, or a view stays reachable from the activity.
    target.clBackground = null;
    target.clDate = null;
    target.ivDateAbove = null;
    target.tvDate = null;
    target.ivDateNext = null;
    target.flWindow = null;
    target.svWindow = null;
    target.ivWindow = null;
    target.pbLoad = null;
    target.tvChannel = null;
    target.tvTime = null;
    target.ivBatter = null;
    target.tvStatus = null;
    target.ivFullscreenShowRecordList = null;
    target.llControl = null;
    target.ivPlay = null;
    target.ivVoice = null;
    target.ivRecord = null;
    target.ivSnapshot = null;
    target.ivWindowType = null;
    target.ivFullscreen = null;
    target.ivHBack = null;
    target.clRecordList = null;
    target.ivSearchRecordPicture = null;
    target.ivSearchRecordVideo = null;
    target.rvRecord = null;
    target.ivPreviousRecord = null;
    target.ivNextRecord = null;
    target.clTime = null;
    target.ivItemPlay = null;
    target.sbTime = null;
    target.tvTimeStart = null;
    target.tvTimeEnd = null;
    target.tvRefresh = null;
    target.timerShaft = null;
    target.clNoRecord = null;
    target.tvNoRecord = null;
    target.llRecordList = null;
    target.ivShowRecordSearch = null;
    target.fecMain = null;
    target.vNoRecord = null;
    target.chRecord = null;
    target.llRecordingTime = null;
    target.vLineLlControl = null;
    // Listeners are removed in a different order from the binding order, which has no effect
    // because each view_ field is independent.
    view_iv_h_back.setOnClickListener(null);
    view_iv_h_back = null;
    view_iv_play.setOnClickListener(null);
    view_iv_play = null;
    view_iv_voice.setOnClickListener(null);
    view_iv_voice = null;
    view_iv_record.setOnClickListener(null);
    view_iv_record = null;
    view_iv_snapshot.setOnClickListener(null);
    view_iv_snapshot = null;
    view_iv_fullscreen.setOnClickListener(null);
    view_iv_fullscreen = null;
    view_iv_date_above.setOnClickListener(null);
    view_iv_date_above = null;
    view_tv_date.setOnClickListener(null);
    view_tv_date = null;
    view_iv_date_next.setOnClickListener(null);
    view_iv_date_next = null;
    view_iv_item_play.setOnClickListener(null);
    view_iv_item_play = null;
    view_iv_window_type.setOnClickListener(null);
    view_iv_window_type = null;
    view_tv_refresh.setOnClickListener(null);
    view_tv_refresh = null;
    view_iv_record_type_image.setOnClickListener(null);
    view_iv_record_type_image = null;
    view_iv_record_type_video.setOnClickListener(null);
    view_iv_record_type_video = null;
    view_iv_previous.setOnClickListener(null);
    view_iv_previous = null;
    view_iv_next.setOnClickListener(null);
    view_iv_next = null;
    view_iv_show_record_search.setOnClickListener(null);
    view_iv_show_record_search = null;
    // The last listener is removed here; after this the binding holds no views.
    view_iv_fullscreen_show_record_list.setOnClickListener(null);
    view_iv_fullscreen_show_record_list = null;
  }
}
