/*
 * Observer for ThirdJoinRegisterResp whose four callbacks have empty bodies, so items, errors and
 * completion are all dropped.
 */
package app.device.cgi;

import com.taltalia.qvweb.userauth.bean.response.ThirdJoinRegisterResp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class ThirdJoinRegisterObserver implements Observer<ThirdJoinRegisterResp> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ThirdJoinRegisterResp resp) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
