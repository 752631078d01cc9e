/*
 * Ties a BaseCallbackView model and a ResultCallback view together through the base presenter,
 * adding no methods of its own.
 */
package app.device.add.presenter;

import app.mvp.BasePresenter;
import device.add.view.BaseCallbackView;
import device.add.view.ProgressCallback;
import device.add.view.ResultCallback;

public class ShareDevicePresenter extends BasePresenter<BaseCallbackView, ResultCallback> implements ProgressCallback {
    public ShareDevicePresenter(BaseCallbackView model, ResultCallback view) {
        super(model, view);
    }

}
