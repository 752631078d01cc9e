/*
 * List-view callback notified with the AccountInfo that was added or removed.
 */
package account.contract;

import app.mvp.BaseListView;

import com.taltalia.qvfun.account.model.bean.AccountInfo;

public interface AccountStateCallback  extends BaseListView{
    void onAccountRemoved(AccountInfo accountInfo);
    void onAccountAdded(AccountInfo accountInfo);
}
