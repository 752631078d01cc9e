/*
 * View contract with one setter pairing an int index with an enabled flag.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

public interface StepView extends BaseDeviceView {
    void setStep(int index, boolean enabled);
}
