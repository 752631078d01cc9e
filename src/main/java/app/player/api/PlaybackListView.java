/*
 * Display callbacks for a playback list screen. It receives player state, recording, audio,
 * fish-eye and ratio modes, OSD info, time ranges, media lists and save results to show. It also
 * gets messages to show, including one for when there are no records.
 */
package app.player.api;

import app.mvp.BaseListView;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;

import java.io.File;
import java.util.List;

public interface PlaybackListView extends BaseListView {

    void setDisplayMode(int displayMode);

    void showLowBattery(boolean lowPower);

    void showRecordState(boolean recording);

    /**
     * Pairs a media entry with its local file.
     */
    void showFile(QvMediaFile fileName, File file);

    void showTime(long time);

    void showTimeWithType(long startTime, int time);

    void showRange(long currentTime, long totalTime, long timestamp);

    void showFishEyeMode(EapilSingleFishPlayerType playerType, int mode);

    void showOsdInfo(QvDeviceOsdInfo osdInfo);

    void showMediaList(List<QvMediaFile> fileList);

    void showAudioState(boolean listening);

    void showRatioMode(int mode);

    void hideFishEyeMode();

    void selectFile(int position);

    /**
     * The result code of a save.
     */
    void showSaveResult(int code);

    void showPlayState(int state);

    void showMessage(String content);

    void showNoRecord(String title);

    void setVideoMode(boolean video);

    void clearRecordList();
}
