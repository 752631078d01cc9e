/*
 * Extends DeviceAddModel with one call that returns an Observable stream of Integer values.
 */
package device.add.view;

import com.taltalia.qvfun.device.add.common.DeviceAddModel;

import io.reactivex.Observable;

public interface ProgressSource extends DeviceAddModel {
    Observable<Integer> observeProgress();
}
