package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;

/**
 * Despite the name, this extends the presenter base, so implementers take on presenter duties, not
 * a view's.
 */
public interface ZoneView extends BaseDevicePresenter {

    void onLoadComplete();

    void hideLoading();

    void refresh();

    void selectItem(int index);
}
