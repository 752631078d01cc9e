package app.call.contract;

import app.mvp.BaseListView;

import com.taltalia.qvfun.publico.entity.Device;

public interface PreviewView extends BaseListView {

    void showIncomingCall();

    /** 设备仍为默认密码时，提示修改密码 **/
    void showDevice(Device data);

    void showAccepted();

    void onCallEnded();

    void refreshTalkState();

    /**
     * Receives player status codes and also presenter-only codes such as -101, -100 and 100 to
     * 106.
     */
    void showStatus(int status);

    void setTalkActive(boolean talkActive);

    void setTrackState(boolean isPaused);

    void dismissCall();
}
