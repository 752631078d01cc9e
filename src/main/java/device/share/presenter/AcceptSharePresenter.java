/*
 * Handles accepting a device share sent to this user. showShare stores the incoming share info,
 * then either asks the view to prefill a name or shows the add result, depending on auth mode.
 * showAccount checks the stored info and the chosen name. It then either re-shares a device
 * already waiting in the pending-accept list, or sends an accept request and syncs attachment info
 * for the device. showShare must run before showAccount, which reads the shareInfo field without a
 * null check.
 */
package device.share.presenter;

import android.text.TextUtils;

import app.device.store.DeviceStore;
import app.share.view.DeviceShareSender;
import app.share.view.ShareAddView;
import app.share.view.ShareInfoView;
import app.util.DebugLog;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.base.LoadingPresenter;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.thomson.athomesecurity.R;

public class AcceptSharePresenter extends LoadingPresenter<DeviceShareSender, ShareAddView> implements ShareInfoView {
    /**
     * Set by showShare and read by showAccount; it stays null until showShare runs.
     */
    private DeviceShareInfo shareInfo;

    public AcceptSharePresenter(DeviceShareSender model, ShareAddView view) {
        super(model, view);
    }

    @Override
    public void showShare(DeviceShareInfo info) {
        shareInfo = info;
        if (UserSession.isAuthModeOn()) {
            getView().fillShareInfo(shareInfo.getUid(), shareInfo.getShareCode(), "Device" + 1);
        } else {
            getView().showAddResult(shareInfo.getUid(), shareInfo.getOwnerId());
        }
    }

    @Override
    public void showAccount(String name) {
        // All four fields must be non-empty; otherwise only a debug log is written and the view
        // gets no feedback.
        if (TextUtils.isEmpty(shareInfo.getUid())
                || TextUtils.isEmpty(shareInfo.getOwnerId())
                || TextUtils.isEmpty(shareInfo.getShareCode())
                || TextUtils.isEmpty(shareInfo.getFrom())) {
            DebugLog.error("data error");
            return;
        }
        if (UserSession.isAuthModeOn()) {
            //已分享设备名称不能重复
            if (TextUtils.isEmpty(name)) {
                getView().showToastRes(R.string.key_input_empty);
                return;
            }
            // Rejects a name already used by a device of the account, and a share whose uid
            // matches an existing device's cid. The first matching device decides which toast
            // appears.
            for (Device device : DeviceStore.getDevicesForAccount()) {
                if (name.equals(device.getDeviceName())) {
                    getView().showToastRes(R.string.key_name_exists);
                    return;
                }
                if (device.getCid().equals(shareInfo.getUid())) {
                    getView().showToastRes(R.string.key_device_exist);
                    return;
                }
            }
        } else {
            boolean isSharedDeviceInList = false;
            Device shareDevice = null;
            // Without auth mode, a device found in the pending-accept list is shared through the
            // model instead of sending an accept request, and the method returns early.
            for (Device device : DeviceList.mWaitAcceptShareList) {
                if (device.getCid().equals(shareInfo.getUid())) {
                    isSharedDeviceInList = true;
                    shareDevice = device;
                    break;
                }
            }
            if (isSharedDeviceInList) {
                getView().showLoading();
                getModel().shareDevice(shareDevice, wrapLoadListener((SimpleLoadListener) code -> {
                    if (code != 0) {
                        getView().showError(code);
                    } else {
                        getView().clearInputs();
                    }
                }));
                return;
            }
        }
        // The name is written onto the stored shareInfo so that acceptShare sends it.
        shareInfo.setName(name);
        getView().showLoading();
        getModel().acceptShare(shareInfo, code -> {
            // The callback can arrive after the view has detached; in that case nothing is
            // touched.
            if (!isViewAttached()) return;
            getView().hideLoading();
            switch (code) {
                case 0:
                    getView().showLoading();
                    // On success the device is looked up by uid, or a bare one holding only the
                    // cid is built, so the attachment sync always has a device. Loading stays
                    // shown until that sync returns.
                    Device device = DeviceList.getDevice(shareInfo.getUid());
                    if (device == null) {
                        device = new Device();
                        device.setCid(shareInfo.getUid());
                    }
                    DeviceManager.getInstance().syncAttachmentInfo(device, false, code2 -> {
                        if (!isViewAttached()) return;
                        getView().hideLoading();
                        getView().clearInputs();
                    });
                    break;
                // These codes map to fixed hint strings; any other nonzero code goes to showError.
                case 100151001:
                case 100151007:
                    getView().showProgress(R.string.key_share_accept_fail_hint);
                    break;
                case 100152007:
                    getView().showProgress(R.string.key_share_accept_used_hint);
                    break;
                default:
                    getView().showError(code);
            }
        });
    }
}
