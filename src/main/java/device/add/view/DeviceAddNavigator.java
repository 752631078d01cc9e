/*
 * Extends DeviceAddView with navigation and feedback calls: a resource message, an enabled flag, a
 * result, opening an activity by class, an alert and finishing.
 */
package device.add.view;

import com.taltalia.qvfun.device.add.common.DeviceAddView;

public interface DeviceAddNavigator extends DeviceAddView {
    void showMessage(int msgRes);

    void setEnabledFlag(boolean enable);

    void setResultFlag(boolean result, int msg);

    void openActivity(Class target);

    void showAlert();

    void finishPage();
}
