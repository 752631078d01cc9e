package account.contract;

import app.mvp.BaseView;

import com.taltalia.publico.common.SimpleLoadListener;

/**
 * Type selects the binding call; other values report -10004.
 */
public interface AccountListQueryContract extends BaseView {

    /**
     * 查询账号列表
     * @param type 类型
     * @param account 账号
     * @param listener 结果回调
     */
    void queryAccountList(int type, String account, SimpleLoadListener listener);
}
