/*
 * View contract to start an android Intent and to set a boolean flag.
 */
package app.device.settings.contract;

import android.content.Intent;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

public interface IntentView extends BaseDeviceView {
    void startIntent(Intent intent);
    void setIntentFlag(boolean flag);
}
