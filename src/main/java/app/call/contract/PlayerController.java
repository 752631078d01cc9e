package app.call.contract;

import app.mvp.BaseView;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;

import player.state.PlayerState;

/**
 * Player operations for one channel (PlayerState); in the shown implementation most calls do
 * nothing, or return an error code, when the state, its device or its player is null.
 */
public interface PlayerController extends BaseView {
    /** 开始播放那一路画面 */
    int startPlay(PlayerState state);

    /** 开启/停止监听 */
    void setListening(PlayerState state, boolean listening);

    /** 释放视频资源 */
    void releasePlayer(PlayerState psChannel);

    /** 停止对讲 */
    void stopTalk(PlayerState psChannel);

    /** 开始对讲 */
    void startTalk(PlayerState psChannel,SimpleLoadListener requesting);

    /** 获取播放器状态 */
    int getPlayerState3(PlayerState psChannel);

    /** 设置播放的回调信息 */
    void setPlayCallbacks(PlayerState psChannel, QvPlayerCore.PlayStatusListener statusListener, QvPlayerCore.DeviceInfoChangeListener deviceInfoListener, QvPlayerCore.DeviceConnectTypeListener deviceConnectTypeListener) ;

    /** 停止播放 */
    void stopPlayer(PlayerState psChannel);

    /** 设置设备回调 */
    void setDeviceCallBack3(PlayerState psChannel, QvPlayerCore.DeviceCallBackImp deviceCallBackImp);

    /**
     * Saves the alarm as a task, then checks accepted tasks; the presenter calls this on accept.
     */
    void handleAlarm(AlarmMessageInfo alarmMessage);
}
