package app.gallery.contract;

/**
 * A generic result with a count; the type of the result object is left to the caller.
 */
public interface ResultCallback {
    /**
     * 结果回调
     *
     * @param count  - 数量
     * @param result - 结果数据
     */
    void onResult(int count, Object result);
}
