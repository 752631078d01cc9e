/*
 * Extends BasePresenter2 with one call that starts the preview and one that stops it.
 */
package app.gallery.contract;

import app.mvp.BasePresenter2;

public interface PreviewView extends BasePresenter2 {
    void startPreview();

    void stopPreview();
}
