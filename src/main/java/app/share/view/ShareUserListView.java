/*
 * Device-bound view that toggles loading and shows users, such as the shared-user list from
 * UserShareLoader.
 */
package app.share.view;

import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

import java.util.List;

public interface ShareUserListView extends BaseDeviceView {

    void showLoading(Boolean visibility);

    void showUsers(List<User> users);

    void hideLoading();

}
