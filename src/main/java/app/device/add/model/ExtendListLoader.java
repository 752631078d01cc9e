/*
 * Flattens every extend entry under all types of one config category into a single list, emitted
 * once on the io scheduler.
 */
package app.device.add.model;

import device.add.view.ModelQueryView;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.publico.entity.DeviceConfigListInfo;
import com.taltalia.qvfun.publico.util.DeviceConfigManager;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ExtendListLoader extends BaseDeviceAddModel implements ModelQueryView {

    @Override
    public Observable<List<DeviceConfigListInfo.Model.Category.Type.Extend>> queryModels(int category) {
        return Observable.<List<DeviceConfigListInfo.Model.Category.Type.Extend>>create(emitter -> {
            // The lookup result is not checked; if it is null, getTypeList throws inside create
            // and the subscriber receives onError instead of a list.
            DeviceConfigListInfo.Model.Category categoryModel = DeviceConfigManager.getInstance()
                    .findCategoryByCode(category);
            // Order follows the type list, then each type's extend list; entries repeated across
            // types are kept twice.
            List<DeviceConfigListInfo.Model.Category.Type.Extend> list = new ArrayList<>();
            for (DeviceConfigListInfo.Model.Category.Type type : categoryModel.getTypeList()) {
                list.addAll(type.getExtendList());
            }
            emitter.onNext(list);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

}
