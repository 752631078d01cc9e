package player.callback;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import app.mvp.BaseView;
import player.state.PlayerState;

/**
 * Player operations used by the view. Every method takes the PlayerState it acts on, so one
 * implementation can drive several windows at once.
 */
public interface PlayerOperations extends BaseView {
  void setLoadTimeout(PlayerState playerState, int type);
  void releasePlayer(PlayerState playerState);
  void setWindow(PlayerState playerState, int playerWindow);
  void setSoundOn(PlayerState playerState, boolean soundOn, SimpleLoadListener listener);
  /**
   * Returns whether the given width and scale values fall within the allowed range for the player.
   * The exact rule is set by the implementation.
   */
  boolean checkRange(PlayerState playerState, int width, int scale, int currentScale);
  /**
   * The deviceIndex passed here is separate from the index stored in the PlayerState, so callers
   * must keep the two consistent.
   */
  void startRecord(PlayerState playerState, int playerOpType, int deviceIndex, String fileName);
  void ptzMove(PlayerState playerState, int ptzCmd, SimpleLoadListener listener);
  void setDeviceCallback(PlayerState playerState, QvPlayerCore.DeviceCallBackImp playerInfo);
  void changeQuality(PlayerState playerState, int quality);
  int getPlayerStatus(PlayerState playerState);
  /**
   * Emits progress values for the given operation type. The caller owns the subscription and must
   * dispose it.
   */
  Observable<Integer> getProgress(PlayerState playerState, int playerOpType);
  void setTalk(PlayerState playerState, boolean talking, SimpleLoadListener listener);
  void ptzControl(PlayerState playerState, int ptzCmd, int ptzParam, SimpleLoadListener listener);
  void savePresets(PlayerState playerState, List<PTZPresetBean> presetBeans, SimpleLoadListener listener);
  void setStreamQuality(PlayerState playerState, int quality);
  void setFishEyeType(PlayerState playerState, EapilSingleFishPlayerType eapilSingleFishPlayerType);
  void setMuted(PlayerState playerState, boolean muted);
  void resetPlayer(PlayerState playerState);
  void stopLive(PlayerState playerState);
  void closePlayer(PlayerState playerState);
  void startTalk(PlayerState playerState);
  void deletePreset(PlayerState playerState, PTZPresetBean presetBean, SimpleLoadListener listener);
  void setPreset(PlayerState playerState, PTZPresetBean presetBean, SimpleLoadListener listener);
  void openStream(PlayerState playerState, SimpleLoadListener listener);
  /**
   * All three listeners are passed through to QvPlayerCore to report play status, device info
   * changes and connection type.
   */
  void startLive(PlayerState playerState, QvPlayerCore.PlayStatusListener playStatusListener, QvPlayerCore.DeviceInfoChangeListener infoChangeListener, QvPlayerCore.DeviceConnectTypeListener connectTypeListener);
  void loadPresets(PlayerState playerState, LoadListener<List<PTZPresetBean>> listener);
  void openPlayer(PlayerState playerState);
  void setRotation(PlayerState playerState, int rotationIndex);
  void stopTalk(PlayerState playerState, SimpleLoadListener listener);
  int getRotation(PlayerState playerState);
  void stopRecord(PlayerState playerState, SimpleLoadListener listener);
  /**
   * Returns a file for the snapshot based on snapshotPath. Whether the file already exists is up
   * to the implementation.
   */
  File getSnapshotFile(PlayerState playerState, String snapshotPath);
}
