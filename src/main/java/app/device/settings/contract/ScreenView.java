package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.ManageView;

/**
 * Only toggles whether the screen is visible; no data is passed.
 */
public interface ScreenView extends ManageView {
    void showScreen();

    void hideScreen();
}
