/*
 * Gives subclasses protected shortcuts to ObservableHelper, turning observables and auth-core
 * callbacks into listener deliveries. Simple forms report a result code, while load forms also
 * carry the payload.
 */
package app.common.callback;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;

import app.device.control.ObservableHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class BaseLoadHelper {

    protected void subscribeSimple(SimpleLoadListener listener, Observable<Integer> observable) {
        ObservableHelper.subscribeSimple(listener, observable);
    }

    protected QvUserAuthCore.CallBack simpleCallback(SimpleLoadListener listener) {
        return ObservableHelper.authCallBack(listener);
    }

    protected QvUserAuthCore.ResponseCallBack simpleResponseCallback(SimpleLoadListener listener) {
        return ObservableHelper.responseCallBack(listener);
    }

    protected <T> Observer<T> simpleObserver(SimpleLoadListener listener) {
        return ObservableHelper.ignoreResultObserver(listener);
    }

    protected <T> Observer<T> loadObserver(LoadListener<T> listener) {
        return ObservableHelper.resultObserver(listener);
    }

    /**
     * Used where the caller needs the emitted value, such as sub-device lists and LAN search
     * results.
     */
    protected <T> void subscribeLoad(LoadListener<T> listener, Observable<T> observable) {
        ObservableHelper.subscribe2(listener, observable);
    }
}
