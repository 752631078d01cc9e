/*
 * Extends DeviceAddPresenter with a single call that takes an int category type.
 */
package device.add.view;

import com.taltalia.qvfun.device.add.common.DeviceAddPresenter;

public interface CategoryView extends DeviceAddPresenter {
    void showCategory(int type);
}
