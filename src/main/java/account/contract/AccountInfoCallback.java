/*
 * List-view callback that receives a single AccountInfo through onAccountInfo.
 */
package account.contract;

import app.mvp.BaseListView;

import com.taltalia.qvfun.account.model.bean.AccountInfo;

public interface AccountInfoCallback  extends BaseListView{
    void onAccountInfo(AccountInfo info);
}
