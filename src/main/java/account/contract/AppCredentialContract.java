/*
 * View contract that checks a username and password through a listener and exposes a username and
 * password via getters.
 */
package account.contract;

import app.mvp.BaseView;

import com.taltalia.publico.common.SimpleLoadListener;

public interface AppCredentialContract  extends BaseView {

    void verifyCredentials(String username, String password, SimpleLoadListener listener);

    String getUsername2();

    String getPassword2();
}
