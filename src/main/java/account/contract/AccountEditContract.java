/*
 * View contract that keeps an AccountInfo and runs three listener-reported actions on it: password
 * reset, login and sending a reset code.
 */
package account.contract;

import app.mvp.BaseView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.model.bean.AccountInfo;

public interface AccountEditContract  extends BaseView{

    void setAccountInfo(AccountInfo accountInfo);

    void resetPassword(String authCode, String newPassword, SimpleLoadListener listener);

    void login(SimpleLoadListener listener);

    void sendResetCode(SimpleLoadListener listener);
}
