/*
 * Shows and sets the brightness of up to two smart lights, read from the device as entries 0 and 1
 * when the presenter is built. Each setter saves a named value under one light's code. In its
 * callback it stores the new brightness and re-renders both rows through applyBrightness.
 */
package app.device.settings.presenter;

import app.device.settings.contract.ChannelToggleView;
import app.device.settings.contract.NamedValueView;
import app.device.settings.contract.PositionView;

import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;

public class SmartLightPresenter extends DevicePresenter<NamedValueView, ChannelToggleView> implements PositionView {
    private final QvSmartLightInfo lightInfoFirst;
    private final QvSmartLightInfo lightInfoSecond;

    public SmartLightPresenter(NamedValueView model, ChannelToggleView view) {
        super(model, view);

        lightInfoFirst = getDevice().getSmartLightInfo(0);
        lightInfoSecond = getDevice().getSmartLightInfo(1);

        applyBrightness();
    }

    /**
     * A missing light disables its row with brightness 1, and a light with no brightness shows 1.
     * Entry 0 drives setChannelOption and entry 1 drives setChannelToggle.
     */
    private void applyBrightness() {
        if (!isViewAttached()) return;

        if (lightInfoFirst != null) {
            getView().setChannelOption(true, lightInfoFirst.getBrightness() != null ? lightInfoFirst.getBrightness() : 1);
        } else {
            getView().setChannelOption(false, 1);
        }
        if (lightInfoSecond != null) {
            getView().setChannelToggle(true, lightInfoSecond.getBrightness() != null ? lightInfoSecond.getBrightness() : 1);
        } else {
            getView().setChannelToggle(false, 1);
        }
    }

    @Override
    public void setPositionOne(int value) {
        // Position one writes entry 1, the light shown by setChannelToggle. That light must exist,
        // since its code is read directly.
        getModel().saveNamedValue(lightInfoSecond.getCode(), value, wrapLoadListenerWithView(getView(), code -> {
            lightInfoSecond.setBrightness(value);
            applyBrightness();
        }));
    }

    @Override
    public void setPositionTwo(int value) {
        // Position two writes entry 0, the light shown by setChannelOption, and likewise needs
        // that light to exist.
        getModel().saveNamedValue(lightInfoFirst.getCode(), value, wrapLoadListenerWithView(getView(), code -> {
            lightInfoFirst.setBrightness(value);
            applyBrightness();
        }));
    }
}
