/*
 * Extends DeviceAddView with a back call, a Wi-Fi progress call and a call that shows a step by
 * its int number.
 */
package device.add.view;

import com.taltalia.qvfun.device.add.common.DeviceAddView;

public interface WifiStepView extends DeviceAddView {
    void onBack();

    void showWifiProgress();

    void showStep(int step);
}
