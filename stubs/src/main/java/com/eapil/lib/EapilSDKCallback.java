/*
 * Stand-in for the fish-eye renderer's callback (com.eapil.lib.EapilSDKCallback), not the renderer's
 * code: what the renderer reports about its key, templates, frames and saved pictures.
 */
package com.eapil.lib;

import android.graphics.Bitmap;

public interface EapilSDKCallback {
    void onAuthSuccess();

    void onAuthFailed();

    void onLoadTemplateFailed();

    void onLoadTemplateSuccess();

    void onRenderFirstFrameSuccess();

    void onAutoCalSuccess(String s);

    void onAutoCallFailed();

    void onSaveFileSuccess();

    void onSaveFileSuccessWithBitmap(Bitmap bitmap);

    void onAppKeyExpired();

    void onMarkerPicCallback(Bitmap bitmap);
}
