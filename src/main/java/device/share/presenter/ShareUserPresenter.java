/*
 * Lists and edits share entries in one of two modes set by setEditable. With the flag set, entries
 * are the users the device is shared with; otherwise they are shared devices. finishEdit loads the
 * list for the current mode. showEntry and showUser both call finishEdit after their request
 * returns, whatever the result code.
 */
package device.share.presenter;

import app.share.model.DeviceUser;
import app.share.view.ShareEditView;
import app.share.view.ShareListView;
import app.share.view.ShareManager;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.base.LoadingPresenter;
import com.taltalia.qvfun.publico.entity.User;

import java.util.List;

public class ShareUserPresenter extends LoadingPresenter<ShareManager, ShareListView> implements ShareEditView {
    /**
     * Defaults to false, so the device list is loaded until setEditable turns it on.
     */
    private boolean qrMode;

    public ShareUserPresenter(ShareManager model, ShareListView view) {
        super(model, view);
    }

    @Override
    public void setEditable(boolean changeable) {
        this.qrMode = changeable;
    }

    @Override
    public void finishEdit() {
        getView().showLoading(true);
        // One listener serves both loads, since both produce DeviceUser lists.
        LoadListener<List<DeviceUser>> listener = result -> {
            if (!isViewAttached()) return;
            getView().showLoading(false);
            if (!result.retSuccess()) {
                getView().showError(result.getCode());
                return;
            }
            getView().showEntries(result.getResult());
        };
        if (qrMode) {
            getModel().loadSharedUsers(listener);
        } else {
            getModel().loadShareDevices(listener);
        }
    }

    @Override
    public void showEntry(DeviceUser user) {
        getView().showLoading();
        if (qrMode) {
            // The result code is ignored and the list is reloaded either way.
            getModel().cancelShare(user, wrapLoadListenerNoView(code -> finishEdit()));
        } else {
            getModel().deleteShareDevice(user.getDevice(), wrapLoadListenerNoView(code -> finishEdit()));
        }
    }

    @Override
    public void showUser(User user, String remark) {
        getView().showLoading();
        SimpleLoadListener listener = wrapLoadListenerNoView(code -> {
            // finishEdit shows its own loading indicator right after this one is hidden.
            getView().hideLoading();
            finishEdit();
        });
        getModel().shareToUser(user, remark, listener);
    }
}
