/*
 * View contract that passes an int exit code and signals exit.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

public interface ExitView extends BaseDeviceView {
    void setExitCode(int exitCode);
    void onExit();
}
