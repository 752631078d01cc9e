/*
 * Only binds a ShareUserTasks model and a ShareListTasks view through LoadingPresenter; it
 * declares no methods beyond the constructor.
 */
package device.share.presenter;

import app.share.view.ShareDeviceTasks;
import app.share.view.ShareListTasks;
import app.share.view.ShareUserTasks;

import com.taltalia.qvfun.publico.base.LoadingPresenter;

public class ShareInfoPresenter extends LoadingPresenter<ShareUserTasks, ShareListTasks> implements ShareDeviceTasks {
    public ShareInfoPresenter(ShareUserTasks model, ShareListTasks view) {
        super(model, view);
    }
}
