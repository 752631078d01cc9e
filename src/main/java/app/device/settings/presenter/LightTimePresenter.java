/*
 * Shows and saves the duration of the device's first two smart-light entries. The constructor
 * caches both entries and shows the first one's duration at once. setState saves one duration for
 * both and updates the cached entries only in the save callback, and onStateDone reloads the
 * lights before calling onExit.
 */
package app.device.settings.presenter;

import app.device.settings.contract.ExitView;
import app.device.settings.contract.SmartLightView;
import app.device.settings.contract.StateView;
import app.util.DebugLog;

import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;

public class LightTimePresenter extends DevicePresenter<SmartLightView, ExitView> implements StateView {
    private final QvSmartLightInfo firstLightInfo;
    private final QvSmartLightInfo secondLightInfo;

    public LightTimePresenter(SmartLightView model, ExitView view) {
        super(model, view);
        // Either entry may be null, so each later use checks it or passes it on as it is.
        firstLightInfo = getDevice().getSmartLightInfo(0);
        secondLightInfo = getDevice().getSmartLightInfo(1);
        showDuration();
    }

    private void showDuration() {
        if (isViewAttached()) {
            // A missing first entry or a null duration shows 0.
            if (firstLightInfo == null || firstLightInfo.getDuration() == null) {
                getView().setExitCode(0);
            } else {
                getView().setExitCode(firstLightInfo.getDuration());
            }
        }
    }

    @Override
    public void onStateDone() {
        getModel().loadSmartLights(wrapLoadListenerWithView(getView(), code -> getView().onExit()));
    }

    @Override
    public void setState(int state) {
        DebugLog.info("setLightTime: " + state);
        getModel().saveSmartLights(state, wrapLoadListenerWithView(getView(), code -> {
            // Both entries get the same state, and the view is then redrawn from the first.
            if (firstLightInfo != null) firstLightInfo.setDuration(state);
            if (secondLightInfo != null) secondLightInfo.setDuration(state);
            showDuration();
        }), firstLightInfo, secondLightInfo);
    }
}
