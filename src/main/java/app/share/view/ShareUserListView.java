package app.share.view;

import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.common.IShareView;

import java.util.List;

/**
 * View contract that shows the users a device is shared with.
 */
public interface ShareUserListView extends IShareView {

    void showLoading(Boolean visibility);

    void showUsers(List<User> users);

    void hideLoading();

}
