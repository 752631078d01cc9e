/*
 * Takes the add info and add type from the view when constructed and forwards them to the model,
 * so view, presenter and model share the same DeviceAddInfo object.
 */
package com.taltalia.qvfun.device.add.common;

import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.base.LoadingPresenter;

public abstract class BaseDeviceAddPresenter<M extends DeviceAddModel, V extends DeviceAddView> extends LoadingPresenter<M, V> implements DeviceAddPresenter {
    private DeviceAddInfo deviceAddInfo;
    private int addType;

    public BaseDeviceAddPresenter(M model, V view) {
        super(model, view);
        // Runs straight after super, so getView and getModel must already return non-null objects
        // and the view must already hold its info.
        applyDeviceAddInfo(getView().getDeviceAddInfo(), getView().getAddType());
    }

    private void applyDeviceAddInfo(DeviceAddInfo deviceAddInfo, int addType){
        this.deviceAddInfo = deviceAddInfo;
        this.addType = addType;
        // 把deviceAddInfo传递给Model
        getModel().setDeviceAddInfo(deviceAddInfo, addType);
    }

    public int getAddType() {
        return addType;
    }

    public DeviceAddInfo getDeviceAddInfo() {
        return deviceAddInfo;
    }
}
