package com.taltalia.publico.common;

/**
 * Callback of a request that only reports a result code (0 = success, else an error code).
 */
public interface SimpleLoadListener {
    /**
     * Only 0 means success; any other value is an error code.
     */
    void onResult(int code);
}
