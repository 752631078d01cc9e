package app.share.view;

import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.common.ISharePresenter;

/**
 * Presenter-side actions for one user's share entry.
 */
public interface UserShareView extends ISharePresenter {

    void removeUser(User user);

    void setMemo(String memo);

    void onSaved();

    void onCancelled();

}
