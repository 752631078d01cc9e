/*
 * Contract to set the cry sensitivity level and toggle cry detection.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;

public interface TalkModeView extends BasePresenter2 {
    void setCrySensitivity(int level);

    void toggleCryDetection();
}
