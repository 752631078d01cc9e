package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;

/**
 * Sets one array of option strings at the given index.
 */
public interface ArrayValueView extends BaseDevicePresenter {
    void setArrayValues(int index, int i, String[] realLanguageOptions);
}
