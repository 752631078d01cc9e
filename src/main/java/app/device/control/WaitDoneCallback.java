/*
 * Final step of InitCompleteListener: when the wait ends, the owner's listener receives 0, the
 * code setAuthMode promises.
 */
package app.device.control;

import com.taltalia.qvweb.publico.utils.RxJavaUtils;

class WaitDoneCallback implements RxJavaUtils.WaitCallBack {
    final InitCompleteListener owner;

    WaitDoneCallback(InitCompleteListener owner) {
        this.owner = owner;
    }

    @Override
    public void onWait() {
        owner.listener.onResult(0);
    }
}
