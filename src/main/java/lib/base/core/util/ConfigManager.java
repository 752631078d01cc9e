package lib.base.core.util;

import com.taltalia.qvfun.publico.common.AppConstants;
import com.taltalia.qvfun.publico.util.AppSettings;

/**
 * Loads the app's run-time configuration from the stored settings.
 */
public class ConfigManager {

    public static void init() {
        // The setting is copied once, so a later change needs init to run again.
        AppConstants.debugEnabled = AppSettings.getInstance().isApnd();
    }
}
