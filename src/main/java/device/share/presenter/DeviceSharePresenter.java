/*
 * Manages the share records of one device. showDeviceShares must be called first, because it sets
 * the device and the list that every other method reads or changes. Each operation shows loading
 * and calls the repository. Its callback then updates the shared list in place and refreshes the
 * view, returning early once the view has detached. refresh proposes a default name with full
 * permissions for a new share and makes no request.
 */
package device.share.presenter;

import app.share.view.ShareInfoRepository;
import app.share.view.ShareRecordView;
import app.share.view.ShareStatusView;

import app.mvp.BasePresenter;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.thomson.athomesecurity.R;

import java.util.List;

/**
 * 设备、分享账号的分享信息的处理
 */

public class DeviceSharePresenter extends BasePresenter<ShareInfoRepository, ShareStatusView> implements ShareRecordView {
    /**
     * Held by reference from showDeviceShares, so clear, add and remove also change the caller's
     * list.
     */
    private List<DeviceShareInfo> shareList;
    private Device device;

    public DeviceSharePresenter(ShareInfoRepository model, ShareStatusView view) {
        super(model, view);
    }

    @Override
    public void showEmpty() {
        getView().setStatusVisible(true);
        // Reloads the records for the device's cid and replaces the list contents on success.
        getModel().loadShareList(device.getCid(), result -> {
            if (!isViewAttached()) return;
            getView().setStatusVisible(false);
            if (result.retSuccess()) {
                shareList.clear();
                shareList.addAll(result.getResult());
                getView().showFailure();
            } else {
                getView().showMessage(result.getCode(), R.string.key_query_fail);
            }
        });
    }

    @Override
    public void replaceShare(DeviceShareInfo shareInfo_old, DeviceShareInfo shareInfo_new) {
        // A request is triggered only when name or powers changes from a non-null old value, and
        // an unchanged field is sent as null. Example: old name "A", new name "B", equal powers
        // gives name "B" and powers null.
        boolean shouldCreate = false;
        String deviceId = shareInfo_old.getId();
        String name = null;
        if (shareInfo_old.getName() != null && !shareInfo_old.getName().equals(shareInfo_new.getName())) {
            name = shareInfo_new.getName();
            shouldCreate = true;
        }
        String powers = null;
        if (shareInfo_old.getPowers() != null && !shareInfo_old.getPowers().equals(shareInfo_new.getPowers())) {
            powers = shareInfo_new.getPowers();
            shouldCreate = true;
        }
        // With nothing changed, no loading is shown and no request is made.
        if (!shouldCreate) {
            return;
        }
        getView().showLoading();
        SimpleLoadListener listener = code -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            getView().showError(code);
            // showError receives every code, 0 included. Only on 0 are the old record's powers and
            // name copied from the new one.
            if (code == 0) {
                shareInfo_old.setPowers(shareInfo_new.getPowers());
                shareInfo_old.setName(shareInfo_new.getName());
                getView().showFailure();
            }
        };
        getModel().createShare(deviceId, powers, name, listener);
    }

    @Override
    public void removeShare(DeviceShareInfo shareInfo) {
        getView().showLoading();
        // The device's cid is stamped on the record before it is sent.
        shareInfo.setUid(device.getCid());
        getModel().updateShareInfo(shareInfo, result -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (result.retSuccess()) {
                // Appends the record returned by the server, not the one passed in.
                shareList.add(result.getResult());
                getView().showSuccess();
                getView().showStatus(shareInfo);
            } else {
                getView().showError(result.getCode());
            }
        });
    }

    @Override
    public void showShare(DeviceShareInfo shareInfo) {
        getView().showLoading();
        SimpleLoadListener listenerDelete = code -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            getView().showError(code);
            if (code == 0) {
                // Removal matches by equals against the passed record.
                shareList.remove(shareInfo);
                getView().showFailure();
            }
        };
        getModel().deleteShare(shareInfo, listenerDelete);
    }

    @Override
    public void refresh() {
        DeviceShareInfo shareInfo = new DeviceShareInfo();
        String name = null;
        // Picks the first "ShareN" name not already used. Example: with Share1 and Share2 present
        // (size 2), i=0 and i=1 clash and reset name, then i=2 keeps Share3. Running size+1 times
        // always finds a free name, since at most size names can clash.
        for (int i = 0; i <= shareList.size(); i++) {
            if (name == null) {
                name = "Share" + (i + 1);
                boolean exist = false;
                for (DeviceShareInfo deviceShareInfo : shareList) {
                    if (name.equals(deviceShareInfo.getName())) {
                        exist = true;
                        break;
                    }
                }
                if (exist) {
                    name = null;
                }
            }
        }

        shareInfo.setName(name);
        shareInfo.setAllPermission(true);
        getView().setStatus(true, shareInfo);
    }

    @Override
    public void showDeviceShares(Device device, List<DeviceShareInfo> infos) {
        this.device = device;
        shareList = infos;
    }
}
