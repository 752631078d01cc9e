/*
 * Shows the QR code for a device being added only when DeviceManager reports it online. Each value
 * from queryOnlineWithRetry is mapped to a Boolean and handled on the main thread, which hides
 * loading and then shows either the QR code or an offline toast. Errors hide loading and show the
 * exception's message.
 */
package app.device.add.presenter;

import device.add.view.AddResultSink;
import device.add.view.QrCodeView;
import device.add.view.ScanRequestView;

import app.mvp.BasePresenter;

import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.thomson.athomesecurity.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class DeviceOnlineCheckPresenter extends BasePresenter<ScanRequestView, QrCodeView> implements AddResultSink {
    public DeviceOnlineCheckPresenter(ScanRequestView model, QrCodeView view) {
        super(model, view);
    }

    /**
     * Queries online state with retries; an online device shows its QR code, an offline one a
     * hint.
     */
    @Override
    public void showAddResult(DeviceAddInfo info) {
        getView().showLoading();
        // The uid and auth code of the device being added are what the online query uses.
        DeviceManager.getInstance()
                .queryOnlineWithRetry(info.getUid(), info.getAuthCode())
                .flatMap(new Function<Integer, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Integer integer) throws Exception {
                        // 1 (online through the cloud) and 2 (reachable on the LAN) count as online.
                        return Observable
                                .create(new ObservableOnSubscribe<Boolean>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                                        // For example, a value of 2 maps to true and shows the QR
                                        // code, while 0 maps to false and shows the offline toast.
                                        emitter.onNext(integer == 1 || integer == 2);
                                        emitter.onComplete();
                                    }
                                });
                    }
                })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Keeps the subscription in the inherited disposables set instead of letting it
                // run untracked.
                disposables.add(d);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                getView().hideLoading();
                if (aBoolean) {
                    getView().showQrCode();
                } else {
                    getView().showToastRes(R.string.key_add_device_offline);
                }
            }

            @Override
            public void onError(Throwable e) {
                getView().hideLoading();
                // The toast text is the exception's message, passed through as is.
                getView().showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
