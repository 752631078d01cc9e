/*
 * Manages the sub-devices attached to a device: showing the attachment info, flipping a
 * sub-device's visibility and renaming it. A successful change is followed by clearAttachment, and
 * a rename also calls loadAttachment. onSubDeviceDone shows the service attachment info cached on
 * the device.
 */
package app.device.settings.presenter;

import app.device.settings.contract.AttachmentView;
import app.device.settings.contract.SubDeviceListView;
import app.device.settings.contract.SubDeviceView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;

public class SubDeviceAttachmentPresenter extends DevicePresenter<SubDeviceView, AttachmentView> implements SubDeviceListView {
    public SubDeviceAttachmentPresenter(SubDeviceView model, AttachmentView view) {
        super(model, view);
    }

    @Override
    public void addSubDevice(SubDevice subDevice) {
        // The new value is the inverse of the current visibility. The sub-device is not changed
        // here, and the callback refreshes the device's service attachment info instead.
        boolean enabled = !subDevice.isVisibility();
        getView().showLoading();
        getModel().setSubDeviceEnabled(subDevice, enabled, wrapLoadListenerNoView(code -> {
            getDevice().updateDeviceServiceAttachmentInfo();
            getView().clearAttachment();
        }));
    }

    @Override
    public void onSubDeviceDone() {
        getView().showAttachment(getDevice().getDeviceServiceAttachmentInfo());
    }

    @Override
    public void updateSubDevice(final SubDevice subDevice, final String name) {
        getView().showLoading();
        getModel().renameSubDevice(subDevice, name, wrapLoadListener((SimpleLoadListener) code -> {
            // The passed sub-device and its entry in the device's attachment info, matched by
            // code, both get the new name and an update() call.
            if (code == 0) {
                subDevice.setName(name);
                subDevice.update();

                if (getDevice().getDeviceAttachmentInfo() != null) {
                    SubDevice attachedSubDevice = getDevice().getDeviceAttachmentInfo().getSubDevice(subDevice.getCode());
                    if (attachedSubDevice != null) {
                        attachedSubDevice.setName(name);
                        attachedSubDevice.update();
                    }
                }
                getView().clearAttachment();
                getView().loadAttachment();
            } else if (code == -10023) {
                getView().onAttachmentDone();
            } else {
                getView().showError(code);
            }
        }));
    }
}
