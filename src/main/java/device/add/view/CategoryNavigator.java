/*
 * Extends DeviceAddView to open an activity by class, set a result flag with a code, and show a
 * resource message.
 */
package device.add.view;

import com.taltalia.qvfun.device.add.common.DeviceAddView;

public interface CategoryNavigator extends DeviceAddView {

    void openActivity(Class activityClass);

    void setResultFlag(boolean result, int resultCodeSuccess);

    void showMessage(int msgRes);
}
