package account.contract;

import app.mvp.BaseView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.model.bean.AccountInfo;

/**
 * setAccountInfo must be called before the other methods, because they read that field.
 */
public interface AccountEditContract  extends BaseView{

    void setAccountInfo(AccountInfo accountInfo);

    void updateAccount(String userName, String oldPwd, SimpleLoadListener listener);

    void loadAccount(SimpleLoadListener listener);

    void reloadAccount(SimpleLoadListener listener);
}
