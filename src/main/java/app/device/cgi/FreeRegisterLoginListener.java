/*
 * Ends the no-login bind: code 0 gives the waiting listener the registered device, and any other
 * code is passed on. The logged-in user is not delivered.
 */
package app.device.cgi;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.publico.entity.QvUser;

class FreeRegisterLoginListener implements LoadListener<QvUser> {
    final FreeRegisterCallback callback;

    FreeRegisterLoginListener(FreeRegisterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(QvResult<QvUser> result) {
        if (result.getCode() == 0) {
            callback.listener.onResult(new QvResult<>(callback.device));
        } else {
            callback.listener.onResult(new QvResult<>(result.getCode()));
        }
    }
}
