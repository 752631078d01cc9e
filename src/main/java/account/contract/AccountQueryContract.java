package account.contract;

import app.mvp.BaseView;

import com.taltalia.publico.common.SimpleLoadListener;

/**
 * Dispatches on type; the implementation accepts only 0 and 1.
 */
public interface AccountQueryContract extends BaseView {

    /**
     * 查询账户
     * @param type 类型
     * @param account 账号
     * @param listener 结果回调
     */
    void queryAccounts(int type, String account, SimpleLoadListener listener);
}
