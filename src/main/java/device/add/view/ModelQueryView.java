/*
 * Extends DeviceAddModel with one query that takes an int type and returns an Observable emitting
 * a list of DeviceConfigListInfo Extend entries.
 */
package device.add.view;

import com.taltalia.qvfun.device.add.common.DeviceAddModel;
import com.taltalia.qvfun.publico.entity.DeviceConfigListInfo;

import io.reactivex.Observable;

import java.util.List;

public interface ModelQueryView extends DeviceAddModel {
    Observable<List<DeviceConfigListInfo.Model.Category.Type.Extend>> queryModels(int type);
}
