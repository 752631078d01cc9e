package app.call.player;

import app.call.contract.PlayerController;
import app.device.control.SdkManager;
import app.device.store.DeviceStore;
import app.util.DebugLog;

import app.mvp.BaseController;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.manager.AlarmTaskManager;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;

import player.state.PlayerState;

public class PlayerControllerImpl extends BaseController implements PlayerController {

    @Override
    public void handleAlarm(AlarmMessageInfo alarmMessage) {
        AlarmTaskManager.getInstance().saveAlarmTask(alarmMessage);
        AlarmTaskManager.getInstance().checkAcceptTask();
    }

    /** 释放该路画面 */
    @Override
    public void releasePlayer(PlayerState state) {
        // Clearing zoomed means a later open calls startPlay directly instead of waiting on a
        // pending rotation countdown.
        if (isInvalidChannel(state)) return;
        DebugLog.info("release: " + state.getDeviceIndex() + " " + state.getDevice().getCid());
        state.getPlayer().release();
        state.zoomed = false;
    }

    /** 停止对讲 */
    @Override
    public void stopTalk(PlayerState state) {
        if (isInvalidChannel(state)) return;
        state.getPlayer().stopSendTalkData();
    }

    /** 请求对讲 */
    @Override
    public void startTalk(PlayerState state, SimpleLoadListener listener) {
        if (isInvalidChannel(state)) return;
        state.getPlayer().startSendTalkData(listener);
    }

    /** 获取播放器当前状态 */
    @Override
    public int getPlayerState3(PlayerState state) {
        // Returns -1 for an invalid channel; callers compare against 4, so an invalid channel
        // never counts as playing.
        return isInvalidChannel(state) ? -1 : state.getPlayer().getPlayerState();
    }

    /** 设置回调 */
    @Override
    public void setPlayCallbacks(PlayerState state, QvPlayerCore.PlayStatusListener statusListener, QvPlayerCore.DeviceInfoChangeListener deviceInfoListener, QvPlayerCore.DeviceConnectTypeListener connectTypeListener) {
        // No null guard here, so state and its device must be non-null. A missing player is
        // created and stored so that later calls pass isInvalidChannel.
        QvPlayerCore player = state.getPlayer();
        if (player == null) {
            player = SdkManager.getInstance().createPlayer(state.getDevice().getCid());
            player.setConnectInner(true);
            state.setPlayer(player);
        }
        DeviceAbility ability = state.getDevice().getDeviceAbility();

        // Mode 1 is used for fish-eye devices and 0 otherwise. The fish-eye config is stored
        // before it is read back for the two type setters.
        player.setPlayView(state.getSurfaceView(), ability.isSupportFishEyes() ? 1 : 0);
        if(ability.isSupportFishEyes()){
            state.setFishEyeConfig(DeviceStore.getFishEyeConfig(state.getChannel()));
            player.setFishEyesPlayerType(state.getFishEyeConfig().getPreviewEapilSingleFishPlayerType());
            player.setFishEyesFixType(state.getFishEyeConfig().getPreviewFixType());
        }
        player.setPlayStatusListener(statusListener, false);
        player.setDeviceInfoChangeListener(deviceInfoListener);
        player.setWindowShownMode(state.getChannel().isRationSize() ? 1 : 0);
        player.setDeviceConnectTypeListener(connectTypeListener);
    }

    /** 停止播放 */
    @Override
    public void stopPlayer(PlayerState state) {
        if (isInvalidChannel(state)) return;
        state.getPlayer().stop();
    }

    /** 设置设备回调 */
    @Override
    public void setDeviceCallBack3(PlayerState state, QvPlayerCore.DeviceCallBackImp deviceCallBackImp) {
        if (isInvalidChannel(state)) return;
        state.getPlayer().setDeviceCallBack(deviceCallBackImp);
    }

    /** 开始播放画面 */
    @Override
    public int startPlay(PlayerState state) {
        // Returns -3 for an invalid channel; the presenter treats any negative result as a failed
        // start.
        if (isInvalidChannel(state)) {
            return -3;
        }
        QvPlayerCore player = state.getPlayer();
        // The channel number must be set before startPlay. Setting zoomed makes a later open wait
        // while the rotation count is above 0.
        player.setChannelNo(state.getChannel().getChannelNum());
        state.zoomed = true;
        return player.startPlay();
    }

    /** 开启/关闭监听 */
    @Override
    public void setListening(PlayerState state, boolean listening) {
        if (isInvalidChannel(state)) return;
        if (listening) {
            state.getPlayer().startListen();
        } else {
            state.getPlayer().stopListen();
        }
    }

    /** 检查该路画面是否有效 */
    private boolean isInvalidChannel(PlayerState state) {
        // All three must be present; any single null makes every guarded call a no-op.
        boolean isInvalid = state == null || state.getDevice() == null || state.getPlayer() == null;
        if (isInvalid) {
            DebugLog.info("checkItemFail");
        }
        return isInvalid;
    }
}
