/*
 * Extends BasePresenter2 with gallery actions: setting and reading the ViewMode, saving device
 * login details (reference, user name, password), selecting or deleting a list of paths, and
 * refreshing the list.
 */
package app.gallery.contract;

import java.util.List;

import app.gallery.model.ViewMode;
import app.mvp.BasePresenter2;

public interface GalleryView extends BasePresenter2 {
    void setMode(ViewMode mode);

    void saveDeviceInfo(String reference, String userName, String password);

    void selectPaths(List<String> paths);

    void deletePaths(List<String> paths);

    ViewMode getMode();

    void refreshList();
}
