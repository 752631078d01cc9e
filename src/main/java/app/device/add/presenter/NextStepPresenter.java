/*
 * Presents the step before Wi-Fi setup. It shows the step for the device's config category. On
 * next, it records the phone's location into app settings and opens the Wi-Fi progress view.
 */
package app.device.add.presenter;

import device.add.view.AddDeviceExtraView;
import device.add.view.StepView;
import device.add.view.WifiStepView;
import app.util.DebugLog;
import app.util.LocationHelper;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.qvfun.publico.util.AppSettings;

public class NextStepPresenter extends BaseDeviceAddPresenter<AddDeviceExtraView, WifiStepView> implements StepView {

    public NextStepPresenter(AddDeviceExtraView model, WifiStepView view) {
        super(model, view);
    }

    @Override
    public void showStepError() {
        // For add type 2 a config must be present, since its default is read below without this
        // check.
        if(getDeviceAddInfo().getDeviceConfigInfo() != null) {
            getView().showStep(getDeviceAddInfo().getDeviceConfigInfo().getCategory());
        }
        // With add type 2 only defaults 1 and 2 stay on this step; any other value sends the view
        // back.
        if(getAddType() == 2) {
            switch (getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault()) {
                case 1:
                case 2:
                    break;
                default:
                    getView().onBack();
                    break;
            }
        }
    }

    @Override
    public void next() {
        // Nothing below depends on this callback; a failed lookup only logs and leaves earlier
        // stored coordinates in place.
        LocationHelper.getInstance().getLocation((success, lat, lon) -> {
            DebugLog.info("location ret: " + success + " ,lat: " + lat + " ,lng: " + lon);
            if (success) {
                AppSettings.getInstance().setAcla(lat);
                AppSettings.getInstance().setAclo(lon);
            }
        });
        // Defaults other than 1 or 2 are only logged; the progress view opens in every case.
        switch (getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault()) {
            case 1:
            case 2:
                break;
            default:
                DebugLog.error("unknown add type: " + getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault());
                break;
        }
        getView().showWifiProgress();
    }

}
