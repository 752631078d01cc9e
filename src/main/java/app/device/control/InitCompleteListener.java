/*
 * Reports init completion for setAuthMode. On the core's next init completion it clears QvCore's
 * init listener and calls RxJavaUtils.Wait with 300. WaitDoneCallback then sends 0 to the stored
 * listener.
 */
package app.device.control;

import com.taltalia.core.QvCore;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

class InitCompleteListener implements QvCore.InitListener {
    final SimpleLoadListener listener;

    InitCompleteListener(SdkManager manager, SimpleLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
        QvCore.getInstance().setInitListener(null);
        RxJavaUtils.Wait(300, new WaitDoneCallback(this));
    }
}
