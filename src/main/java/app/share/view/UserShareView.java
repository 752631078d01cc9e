/*
 * Callbacks after a user share edit: remove a user, set the memo, or report that it was saved or
 * cancelled.
 */
package app.share.view;

import com.taltalia.qvfun.publico.entity.User;
import app.mvp.BasePresenter2;

public interface UserShareView extends BasePresenter2 {

    void removeUser(User user);

    void setMemo(String memo);

    void onSaved();

    void onCancelled();

}
