/*
 * List view contract that handles a share Intent, shows a share URL or an error message, and
 * shares a file given its URL.
 */
package app.gallery.contract;

import android.content.Intent;

import app.mvp.BaseListView;

public interface ShareView extends BaseListView {
    void handleShareIntent(Intent data);

    void showShareUrl(String data);

    void showShareError(String message);

    void shareFile(String url);
}
