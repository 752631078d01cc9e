/*
 * Model contract that, unlike the listener-based ones, returns an RxJava Observable of Boolean for
 * a list of strings.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;

import io.reactivex.Observable;

import java.util.List;

public interface ObservableView extends BaseDeviceModel {
    Observable<Boolean> observeItems(List<String> items);
}
