/*
 * Shows which of four detection features the device supports as step rows 0 to 3. It then loads
 * the detection settings only if motion, cry or human detection is supported.
 */
package app.device.settings.presenter;

import app.device.settings.contract.ResetView;
import app.device.settings.contract.SimpleLoadView;
import app.device.settings.contract.StepView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvfun.publico.entity.DeviceAbility;

public class MotionDetectPresenter extends DevicePresenter<SimpleLoadView, StepView> implements ResetView {

    public MotionDetectPresenter(SimpleLoadView simpleLoadView, StepView stepView) {
        super(simpleLoadView, stepView);
    }

    @Override
    public void onReset() {
        DeviceAbility abilityConfig = getDevice().getDeviceAbility();
        getView().setStep(0, abilityConfig.isSupportMotion());
        getView().setStep(1, abilityConfig.isSupportCryDetection());
        getView().setStep(2, abilityConfig.isSupportHumanDetection());
        getView().setStep(3, abilityConfig.isSupportPir());
        if (abilityConfig.isSupportMotion() || abilityConfig.isSupportCryDetection() ||
                abilityConfig.isSupportHumanDetection()){
            getView().showLoading();
            // The empty callback relies on wrapLoadListenerNoView to handle loading and errors.
            getModel().loadSimple(wrapLoadListenerNoView((SimpleLoadListener) code -> { }));
        }
    }
}
