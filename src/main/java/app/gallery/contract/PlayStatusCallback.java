package app.gallery.contract;

/**
 * Callback for playback progress.
 */
public interface PlayStatusCallback {
    /**
     * 播放进度
     *
     * @param time     - 当前播放的时间值
     * @param progress - 当前播放的进度值
     */
    void onPlayProgress(long time, int progress);
}
