/*
 * Extends DeviceAddModel with string settings kept by key (save, read, remove), a checkable flag
 * setter and a validity check.
 */
package device.add.view;

import com.taltalia.qvfun.device.add.common.DeviceAddModel;

public interface DeviceSettingsView extends DeviceAddModel {
    void saveSettingValue(String key, String value);

    String getSettingValue(String key);

    void setCheckable(boolean isCheckable);

    void removeSettingValue(String key);

    boolean isValid();
}
