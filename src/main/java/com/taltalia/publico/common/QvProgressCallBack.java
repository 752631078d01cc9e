package com.taltalia.publico.common;

/**
 * Progress of a long device task (firmware upgrade, SD card format).
 */
public interface QvProgressCallBack {
    void onFail(int errorCode);

    void onProgress(int progress);

    void onSuccess();
}
