package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;

/**
 * A marker presenter contract that adds nothing to its base.
 */
public interface EmptyListView extends BaseDevicePresenter {
}
