package com.taltalia.publico.common;

import com.taltalia.publico.entity.QvResult;

/**
 * Callback of a request that reports a result code and, on success, the loaded value.
 */
public interface LoadListener<T> {
    /**
     * On failure the result holds the error code and no loaded value.
     */
    void onResult(QvResult<T> result);
}
