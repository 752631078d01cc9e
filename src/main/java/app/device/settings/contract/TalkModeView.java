package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.ManageView;

public interface TalkModeView extends ManageView {
    /**
     * The mode is a plain int. onTalkSaved reports a completed save.
     */
    void setTalkMode(int mode);

    void onTalkSaved();
}
