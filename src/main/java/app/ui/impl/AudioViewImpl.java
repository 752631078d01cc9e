/*
 * Implements AudioView by reading and writing one flag in the app-wide AppSettings, so the setting
 * is shared by every instance and is not held in this object.
 */
package app.ui.impl;

import app.mvp.BaseController;
import app.ui.contract.AudioView;

import com.taltalia.qvfun.publico.util.AppSettings;

public class AudioViewImpl extends BaseController implements AudioView {

    @Override
    public void setAudioEnabled(boolean enabled) {
        AppSettings.getInstance().setAis(enabled);
    }

    @Override
    public boolean isAudioEnabled() {
        return AppSettings.getInstance().isAis();
    }
}
