/*
 * Runs after DeviceListPresenter.reloadDevice has replaced the shared device list. It redraws the
 * list and saves the server list through the model. In auth mode it then collects the devices in
 * DeviceList.mList that are shared but not bound to the server, starts deleting each one and
 * removes it from the view, on the main thread. Finally it asks the user about the first device
 * waiting for share acceptance.
 */
package app.home.presenter;

import app.ui.contract.DeviceListView;
import app.util.DebugLog;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.manager.DeviceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

// 分享 检查删除
class ShareDeleteLoadListener implements SimpleLoadListener {
    /**
     * list is the server list after unaccepted shares were removed. device is null when no device
     * matched the wait-accept check.
     */
    ShareDeleteLoadListener(DeviceListPresenter presenter, List list, Device device) {
        this.presenter = presenter;
        this.shareList = list;
        this.waitAcceptDevice = device;
    }

    final DeviceListPresenter presenter;
    final List shareList;
    final Device waitAcceptDevice;

    @Override
    public void onResult(int ret) {
        // Redraws once right away so the new list shows before the save finishes.
        presenter.refreshDeviceList();
        ((DeviceListView) presenter.getModel())
                .saveDevices(shareList)
                .map(integer -> {
                    // The delete list is built after the save emits, and stays empty unless auth
                    // mode is on.
                    List<Device> waitDeleteList = new ArrayList<>();
                    if (UserSession.isAuthModeOn()) {
                        for (Device d : DeviceList.mList) {
                            if (!d.isBingToSever() && d.isShareDevice()) {
                                waitDeleteList.add(d);
                            }
                        }
                    }
                    return waitDeleteList;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<Device>>() {
                    @Override
                    public void onNext(List<Device> devices) {
                        // If the view has gone by then, nothing is deleted and no share prompt is
                        // shown.
                        if (!presenter.isViewAttached()) {
                            return;
                        }
                        presenter.getView().setLoading(false);
                        for (Device d : devices) {
                            // Each delete is started and its row removed at once. The delete
                            // result is only logged.
                            DeviceManager.getInstance().deleteDevice(d, qvResult -> DebugLog.info("delete ret: " + qvResult));
                            presenter.getView().removeDevice(d);
                        }
                        if (waitAcceptDevice != null) {
                            presenter.getView().askShareAnswer(waitAcceptDevice);
                        }
                        presenter.refreshDeviceList();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (!presenter.isViewAttached()) {
                            return;
                        }
                        // On failure only the spinner stops, with no deletes and no share prompt.
                        presenter.getView().setLoading(false);
                    }
                });
    }
}
