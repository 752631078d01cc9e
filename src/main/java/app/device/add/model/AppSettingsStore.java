/*
 * Adapts the AppSettings singleton to the settings contract the Wi-Fi setup presenter uses. String
 * values are read, saved and removed per key through its sound item store. One boolean flag is
 * written by setCheckable and read back by isValid.
 */
package app.device.add.model;

import device.add.view.DeviceSettingsView;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.publico.util.AppSettings;

public class AppSettingsStore extends BaseDeviceAddModel implements DeviceSettingsView {

    @Override
    public String getSettingValue(String key) {
        return AppSettings.getInstance().getSoundItem(key);
    }

    @Override
    public void removeSettingValue(String key) {
        AppSettings.getInstance().removeSoundItem(key);
    }

    @Override
    public void setCheckable(boolean value) {
        AppSettings.getInstance().setAisp(value);
    }

    @Override
    public boolean isValid() {
        return AppSettings.getInstance().isAisp();
    }

    @Override
    public void saveSettingValue(String key, String value) {
        AppSettings.getInstance().setSoundItem(key, value);
    }

}
