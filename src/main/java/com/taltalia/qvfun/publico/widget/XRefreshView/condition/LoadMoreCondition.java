/*
 * Single-method contract for deciding, on each call, whether a load-more action may run.
 */
package com.taltalia.qvfun.publico.widget.XRefreshView.condition;

public interface LoadMoreCondition {
    //
    // 是否可以执行 loadMore 操作
    //
    public boolean canLoadMore();
}
