/*
 * View contract that takes an AccountInfo via updateAccountInfo, then logs in, registers with a
 * name, or requests a code, each reporting through a listener.
 */
package account.contract;

import app.mvp.BaseView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.model.bean.AccountInfo;

public interface AccountRefreshContract  extends BaseView{

    void updateAccountInfo(AccountInfo info);

    void refreshAccount(SimpleLoadListener listener);

    void refreshAccountByName(String name, SimpleLoadListener listener);

    void refreshAccountList(SimpleLoadListener listener);
}
