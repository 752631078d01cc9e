package app.device.settings.contract;

import app.mvp.BasePresenter2;

public interface TalkModeView extends BasePresenter2 {
    /**
     * The mode is a plain int. onTalkSaved reports a completed save.
     */
    void setTalkMode(int mode);

    void onTalkSaved();
}
