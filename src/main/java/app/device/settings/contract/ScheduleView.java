/*
 * View contract to save a key/value string pair, show a toast message, and signal success.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

public interface ScheduleView extends BaseDeviceView {

    void saveParams(String key, String value);
    void showToast(String message);
    void onSaveSuccess();
}
