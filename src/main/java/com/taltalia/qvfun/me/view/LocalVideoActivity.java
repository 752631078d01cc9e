/*
 * Plays one local recording whose path comes in the launch intent. initState reads the path and
 * finds the views, and initData wires the buttons, the seek bar and the fish-eye panel to a
 * PlaybackPresenter, then starts playback. The presenter reports back through the inner Controls
 * object, not the activity itself, and Controls updates the icons, the times, the seek bar and the
 * fish-eye panel. Playback is paused in onPause and stopped in onDestroy. The tracking flag is
 * shared between the seek listener and Controls, so progress updates do not move the bar while it
 * is being dragged.
 */
package com.taltalia.qvfun.me.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.gallery.contract.CameraControlView;
import app.gallery.contract.SimpleManagedView;
import app.presenter.PlaybackPresenter;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.FishEyeController;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.thomson.athomesecurity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Plays a recording of the album: play/pause, sound, a progress bar to seek by percent, the
 * current and the total time, and the fish-eye panel for fish-eye recordings.
 */
public class LocalVideoActivity extends TitlebarBaseActivity<SimpleManagedView> {
    private MyGLSurfaceView surfaceView;
    private ImageView playView;
    private ImageView voiceView;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private FishEyeController fishEyeController;
    /**
     * Null when the intent carries no path; in that case the title is empty and playback never
     * starts.
     */
    private String filePath;
    /**
     * True while the user drags the seek bar; while it is set, setProgressPercent leaves the bar
     * alone.
     */
    private boolean tracking;

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_video;
    }

    @Override
    public SimpleManagedView createPresenter() {
        // The activity cannot itself be the presenter's view (see Controls), so the inner object
        // is handed over instead.
        return new PlaybackPresenter(this, new Controls());
    }

    /**
     * The base class types the presenter as SimpleManagedView, so this cast holds only as long as
     * createPresenter returns a PlaybackPresenter.
     */
    private PlaybackPresenter presenter() {
        return (PlaybackPresenter) getPresenter();
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        filePath = getIntent().getStringExtra(PhotoAlbumActivity.INTENT_FILE_PATH);
        // Shows only the file name, e.g. a path ending in dir/clip_01.mp4 gives the title
        // clip_01.mp4.
        setTitleWithBack(filePath == null ? "" : new File(filePath).getName());
        surfaceView = findViewById(R.id.sv_video);
        playView = findViewById(R.id.iv_play);
        voiceView = findViewById(R.id.iv_voice);
        seekBar = findViewById(R.id.sb_time);
        currentTimeView = findViewById(R.id.tv_time_start);
        totalTimeView = findViewById(R.id.tv_time_end);
        fishEyeController = findViewById(R.id.fec_main);
        // A range of 0 to 100 makes the bar's progress a percent, which matches seekToPercent and
        // setProgressPercent.
        seekBar.setMax(100);
    }

    @Override
    public void initData() {
        super.initData();
        playView.setOnClickListener(view -> presenter().togglePlayback());
        voiceView.setOnClickListener(view -> presenter().toggleSound());
        findViewById(R.id.tv_video_export).setOnClickListener(view -> presenter().exportFiles());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // tracking is cleared first so that progress updates resume. The seek is sent
                // once, on release: letting go at 40 asks for 40% of the file, and positions
                // passed during the drag are never sent.
                tracking = false;
                presenter().seekToPercent(bar.getProgress());
            }
        });
        fishEyeController.setOnTypeChangeListener(new FishEyeController.FishEyeTypeChangeListener() {
            @Override
            public void onTypeChanged(EapilSingleFishPlayerType type) {
                presenter().setPlayerType(type);
            }

            @Override
            public void onFixTypeChanged(int fixType) {
                presenter().setFishEyeFixType(fixType);
            }

            @Override
            public void onExpandChanged(boolean isExpand) {
            }
        });
        if (filePath != null) {
            // The presenter gets a one-item list holding just this file before playback starts.
            // Copying it into an ArrayList gives a modifiable list instead of the fixed-size
            // singleton.
            presenter().setFileList(new ArrayList<>(Collections.singletonList(filePath)));
            presenter().startPlayback(filePath, surfaceView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paused on each onPause, e.g. when another activity covers this one. Nothing in this
        // class resumes playback, so the user restarts it with the play button.
        presenter().pausePlayback();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped only if a presenter exists, and before super.onDestroy runs.
        if (getPresenter() != null) {
            presenter().stopPlayback();
        }
        super.onDestroy();
    }

    /**
     * What the player presenter shows on this screen (an Activity cannot take its final
     * setProgress).
     */
    private class Controls implements CameraControlView {
        /**
         * These members up to getActivity forward to the activity's own method of the same name,
         * so messages, toasts and loading indicators behave as on any other screen.
         */
        @Override
        public void showMessage(int code, int msgId) {
            LocalVideoActivity.this.showMessage(code, msgId);
        }

        @Override
        public void showMessage(int code, String text) {
            LocalVideoActivity.this.showMessage(code, text);
        }

        @Override
        public void showError(int code) {
            LocalVideoActivity.this.showError(code);
        }

        @Override
        public void showToast(String value) {
            LocalVideoActivity.this.showToast(value);
        }

        @Override
        public void showToastRes(int msg) {
            LocalVideoActivity.this.showToastRes(msg);
        }

        @Override
        public void showLoading() {
            LocalVideoActivity.this.showLoading();
        }

        @Override
        public void hideLoading() {
            LocalVideoActivity.this.hideLoading();
        }

        @Override
        public void showLoadingDialog(boolean noCancelable) {
            LocalVideoActivity.this.showLoadingDialog(noCancelable);
        }

        @Override
        public android.app.Activity getActivity() {
            return LocalVideoActivity.this;
        }

        /** The position in percent of the file. */
        @Override
        public void setProgressPercent(int percent) {
            // Skipped while the user drags, so the thumb stays where the finger put it; the first
            // update after release moves it again.
            if (!tracking) {
                seekBar.setProgress(percent);
            }
        }

        /** Connecting or buffering. */
        @Override
        public void showConnecting() {
            // Uses the same play icon as showPaused, so connecting and paused look alike.
            playView.setImageResource(R.drawable.preview_selector_btn_play);
        }

        /** Playing. */
        @Override
        public void showPlaying() {
            playView.setImageResource(R.drawable.preview_selector_btn_stop);
        }

        /** Sound on or off. */
        @Override
        public void showSoundState(boolean soundOn) {
            voiceView.setImageResource(soundOn ? R.drawable.preview_selector_btn_voice : R.drawable.preview_selector_btn_mute);
        }

        /** Paused. */
        @Override
        public void showPaused() {
            playView.setImageResource(R.drawable.preview_selector_btn_play);
        }

        /** A fish-eye recording: shows the panel with its display mode and mount. */
        @Override
        public void showFishEyePanel(EapilSingleFishPlayerType type, int fixType) {
            fishEyeController.setVisibility(View.VISIBLE);
            fishEyeController.setFishEye(type, fixType);
        }

        /** Not a fish-eye recording. */
        @Override
        public void hideFishEyePanel() {
            fishEyeController.setVisibility(View.GONE);
        }

        /** The file could not be played. */
        @Override
        public void showPlayFailed() {
            // This resolves to Controls' own showToastRes, which forwards to the activity.
            showToastRes(R.string.key_fail);
        }

        /** The export to the phone's gallery finished. */
        @Override
        public void showExportResult(boolean saved) {
            showToastRes(saved ? R.string.key_save_success : R.string.key_save_fail);
        }

        /** The total time. */
        @Override
        public void showTotalTime(String totalTime) {
            totalTimeView.setText(totalTime);
        }

        /** The current time. */
        @Override
        public void showCurrentTime(String currentTime) {
            currentTimeView.setText(currentTime);
        }

        /** The position in seconds. */
        @Override
        public void setProgress(int seconds) {
        }

        @Override
        public void onStreamEnd() {
        }
    }
}
