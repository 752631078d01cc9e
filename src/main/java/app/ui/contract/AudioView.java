/*
 * Contract for reading and writing the app's audio-enabled setting.
 */
package app.ui.contract;

import app.mvp.BaseView;

public interface AudioView extends BaseView {
    void setAudioEnabled(boolean enabled);

    boolean isAudioEnabled();
}
