/*
 * View contract for one login call with username and password, reporting via SimpleLoadListener.
 */
package account.contract;

import app.mvp.BaseView;

import com.taltalia.publico.common.SimpleLoadListener;

public interface LoginContract extends BaseView {

    void login(String username, String password, SimpleLoadListener loadListener);
}
