/*
 * Loads the device models of one category type through the model and hands the resulting list to
 * the view.
 */
package app.device.add.presenter;

import device.add.view.CategoryView;
import device.add.view.ModelListView;
import device.add.view.ModelQueryView;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.qvfun.publico.entity.DeviceConfigListInfo;
import com.taltalia.qvfun.publico.util.CallbackObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class DeviceCategoryPresenter extends BaseDeviceAddPresenter<ModelQueryView, ModelListView> implements CategoryView {
    public DeviceCategoryPresenter(ModelQueryView model, ModelListView view) {
        super(model, view);
    }

    @Override
    public void showCategory(int type) {
        // setListVisible is true only while the query runs. Success and failure both set it back
        // to false, and only success passes the models to showModels.
        getView().setListVisible(true);
        getModel().queryModels(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<List<DeviceConfigListInfo.Model.Category.Type.Extend>>(disposables, this) {
                    @Override
                    public void onSuccess(List<DeviceConfigListInfo.Model.Category.Type.Extend> response) {
                        super.onSuccess(response);
                        getView().setListVisible(false);
                        getView().showModels(response);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        getView().setListVisible(false);
                    }
                });
    }
}
