/*
 * Continues accepting a share after the anonymous login that NoLoginAcceptListener starts. If the
 * login reports error code 0, it builds the device from the stored accept response through
 * applyAcceptedDevice. Any other code is wrapped in a QvResult and sent to the caller's listener.
 */
package app.device.cgi;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareAcceptResp;

class AcceptLoginCallback implements SimpleLoadListener {
    final NoLoginAcceptListener acceptListener;
    /**
     * This is the accept response received before the login. It is cast back to
     * NoLoginShareAcceptResp once the login succeeds.
     */
    final QvResult result;

    AcceptLoginCallback(NoLoginAcceptListener acceptListener, QvResult result) {
        this.acceptListener = acceptListener;
        this.result = result;
    }

    @Override
    public void onResult(int errorCode) {
        if (errorCode == 0) {
            NoLoginAcceptListener holder = acceptListener;
            holder.manager.applyAcceptedDevice(holder.umid, (NoLoginShareAcceptResp) result.getResult(), acceptListener.listener);
        } else {
            acceptListener.listener.onResult(new QvResult<>(errorCode));
        }
    }
}
