/*
 * Wraps the CGI setWifi call in an Observable that sends the device the target network name and
 * password stored in the add info. The result code is emitted once, with work subscribed on the io
 * scheduler. A reset code in the reply is written back into the shared add info before emission.
 */
package app.device.add.model;

import device.add.view.ProgressSource;
import app.device.cgi.DeviceCgiController;

import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class DeviceRegister extends BaseDeviceAddModel implements ProgressSource {

    @Override
    public Observable<Integer> observeProgress() {
        DeviceAddInfo addInfo = getDeviceAddInfo();
        // Nothing is sent until subscription, and each subscriber triggers its own setWifi call.
        return Observable.<Integer>create(emitter ->
                DeviceCgiController.getInstance().setWifi(addInfo.getUid(), addInfo.getAuthCode(), addInfo.getTargetName(), addInfo.getTargetPassword(), result -> {
                    if (result.retSuccess()) {
                        // A reply without a reset code leaves any earlier reset code in place.
                        if (result.getResult().getResetCode() != null) {
                            addInfo.setResetCode(result.getResult().getResetCode().getCode());
                        }
                        emitter.onNext(result.getCode());
                        emitter.onComplete();
                    } else {
                        // Failure codes travel as errors through EmitterUtils, so onNext fires
                        // only on success.
                        EmitterUtils.onError(emitter, result.getCode());
                    }
                })
        ).subscribeOn(Schedulers.io());
    }

}
