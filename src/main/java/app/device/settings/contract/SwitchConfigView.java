/*
 * View contract for switch settings: an int value or boolean state by index, a labelled state
 * variant, an overall flag with a label, a text message, and the device model string.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

public interface SwitchConfigView extends BaseDeviceView {
    void setSwitchValue(int index, int value);

    void setSwitchState(int index, boolean flag);

    void setSwitchStateNamed(int index, boolean flag, String label);

    void setSwitchEnabled(boolean flag, String label);

    void showMessage(String text);

    void showDeviceModel(String model);
}
