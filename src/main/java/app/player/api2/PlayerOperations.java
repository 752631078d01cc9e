/*
 * Lists the per-window player and preset actions a presenter can ask for, each taking the
 * PlayerSession of its window. DefaultPlayerOperations carries them out on the session's
 * QvPlayerCore and on the device manager. Preset and recording results come back through the
 * listeners passed in, not through return values.
 */
package app.player.api2;

import app.player.session.PlayerSession;
import app.mvp.BaseView;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;

import java.io.File;
import java.util.List;

public interface PlayerOperations extends BaseView {
    void setupListeners(PlayerSession session, QvPlayerCore.PlayStatusListener statusListener, QvPlayerCore.DeviceInfoChangeListener infoListener);
    void setFps3(PlayerSession session, int fps);
    void setListening(PlayerSession session, boolean listening);
    void clearListeners(PlayerSession session);
    void setStream2(PlayerSession session, int stream);
    /**
     * Returns the player's start code, or -3 in DefaultPlayerOperations when the session has no
     * device or core.
     */
    int play(PlayerSession session);
    void stop2(PlayerSession session);
    void release3(PlayerSession session);
    void snapShot3(PlayerSession session);
    int getPlayerState4(PlayerSession session);
    void setFishEyeType(PlayerSession session, EapilSingleFishPlayerType type);
    void ptzControl3(PlayerSession session, int action);
    void unlock3(PlayerSession session, int feature, int expire, String userName);
    void enableTalk(PlayerSession session, boolean enable);
    void setDeviceCallback(PlayerSession session, QvPlayerCore.DeviceCallBackImp imp);
    /**
     * In DefaultPlayerOperations the listener is called only when stopping.
     */
    void recordVideo(PlayerSession session, boolean start, SimpleLoadListener listener);
    void captureThumbnail(PlayerSession session);
    void loadPresets(PlayerSession session, LoadListener<List<PTZPresetBean>> listener);
    void setRatioSize(PlayerSession session, int ratioSize);
    void savePreset(PlayerSession session, PTZPresetBean bean, SimpleLoadListener listener);
    void deletePresets(PlayerSession session, List<PTZPresetBean> beans, SimpleLoadListener listener);
    void deletePreset(PlayerSession session, PTZPresetBean bean, SimpleLoadListener listener);
    /**
     * May return null when the snapshot file is not found after the capture.
     */
    File snapshotFile(PlayerSession session, String presetName);
    void setFishEyeFixType(PlayerSession session, int type);

    void gotoPreset(PlayerSession session, PTZPresetBean bean, SimpleLoadListener listener);
}
