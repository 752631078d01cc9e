package player.callback;

import app.mvp.BaseListView;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;

import java.util.List;

import player.state.PlayerState;

/**
 * 下面是View层方法
 */

public interface PlayerViewCallbacks extends BaseListView {
    /**
     * View methods that the presenter calls to show player state.
     */
    void setRetryEnabled(boolean enabled);

    void setCaptureEnabled(boolean enabled);

    void setErrorVisible(boolean visible);

    void setQuality(int quality);

    void setPtzVisible(boolean visible);

    void setCaptureVisible(boolean visible);

    void setScale(int scale);

    void resetView();

    void setMuteVisible(boolean visible);

    void setCaptureActive(boolean enabled);

    void showLoadingIndicator();

    void onPlayerStateChanged(PlayerState playerState);

    void setTalkEnabled(boolean enabled);

    void onDeviceBound(int position, Device device);

    void onFishEyeChanged(EapilSingleFishPlayerType eapilSingleFishPlayerType, int playerWindowMode);

    /**
     * battery is passed along with the channel list so both can be shown in a single update.
     */
    void onChannelsLoaded(List<Channel> channelList, int battery);

    /**
     * timestamp is a long that can hold a value in milliseconds. The unit is set by the caller.
     */
    void onTimeChanged(PlayerState playerState, long timestamp);

    void onPlayerReset(PlayerState playerState);

    void showPlayerError();

    void onOsdInfoChanged(PlayerState playerState, QvDeviceOsdInfo osdInfo);

    void onPlayerProgress(PlayerState playerState, int value);

    void finishView();

    void onPresetsChanged(PlayerState playerState, List<PTZPresetBean> presetBeans);

    void setSpeed(int speed);

    void setHeader(int header);

    void setStatusVisible(boolean visible);

    void hideAll();

    void setRecordEnabled(boolean enabled);

    void onDeviceChanged(Device device);

    void setProgress(int value);

    void setWindowMode(int mode);

    void onMessage(String message);

    void setIndex(int mChannelNumber);

    void setControlsVisible(boolean enabled, boolean visible);

    void setGestureEnabled(boolean enabled);

    void setDisplayEnabled(boolean enabled);

    /**
     * isFish tells the view whether to use fish-eye layout handling for this state.
     */
    void onStateChanged(PlayerState playerState, boolean isFish);

    void onWindowChanged(PlayerState playerState, int playerWindow);

    /**
     * The parameter name hints at 720, but the method takes any height.
     */
    void setHeight(int size720);

    /**
     * start is true when playback begins and false when it stops.
     */
    void onPlayerToggled(PlayerState playerState, boolean start);

    void setSnapshotEnabled(boolean enabled);

    void onPresetListLoaded(PlayerState playerState, List<PTZPresetBean> presetBeans);
}
