/*
 * View contract that loads from a URL or refreshes, reporting through a SimpleLoadListener, and
 * can cancel loading.
 */
package app.gallery.contract;

import com.taltalia.publico.common.SimpleLoadListener;

import app.mvp.BaseView;

public interface LoadView extends BaseView {
    void loadData(String url, SimpleLoadListener listener);

    void refreshData(SimpleLoadListener listener);

    void cancelLoad();
}
