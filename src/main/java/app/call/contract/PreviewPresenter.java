package app.call.contract;

import app.mvp.BasePresenter2;

import com.taltalia.qvfun.push.entity.AlarmMessageInfo;

import player.state.PlayerState;

public interface PreviewPresenter extends BasePresenter2 {

    void startAutoRefuse();

    /**
     * When isAcceptTaskCall is true, the shown presenter skips ringing and vibration and shows the
     * call as accepted at once.
     */
    void handleIncomingCall(AlarmMessageInfo message, boolean isAcceptTaskCall);

    void createView(PlayerState playerState);

    void setTalkEnabled(boolean enabled);

    void switchTrack();

    void switchAllPreview(boolean enabled);

    void setPhoneCalling(boolean calling);

    boolean isTalking();

    void accept();

    void stop();

    void refuse();
}
