package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;

import java.util.Set;

/**
 * The selection is a set, so duplicate indices collapse into one.
 */
public interface SelectionView extends BaseDevicePresenter {
    void applySelection(Set<Integer> selection);
    void clearSelection();
}
