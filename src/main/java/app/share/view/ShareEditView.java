/*
 * Callbacks for editing one shared entry: show the pair or a user with a memo, switch editing on
 * or off, and end it.
 */
package app.share.view;

import app.share.model.DeviceUser;
import com.taltalia.qvfun.publico.entity.User;

import app.mvp.BasePresenter2;

public interface ShareEditView extends BasePresenter2 {
    void showEntry(DeviceUser deviceUser);

    void showUser(User user, String memo);

    void setEditable(boolean editable);

    void finishEdit();
}
