/*
 * Single-method contract for deciding, on each call, whether a refresh action may run.
 */
package com.taltalia.qvfun.publico.widget.XRefreshView.condition;

public interface RefreshCondition {
    //
    // 是否可以执行 refresh 操作
    //
    public boolean canRefresh();
}
