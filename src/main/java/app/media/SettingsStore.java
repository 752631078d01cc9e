/*
 * Maps SelectableView's methods onto two global AppSettings flags. setEditMode and
 * isSelectAllChecked both use the notification-sound flag, while setSelectAllChecked and
 * hasSelection both use the vibration flag.
 */
package app.media;

import app.mvp.BaseController;

import app.gallery.contract.SelectableView;

import com.taltalia.qvfun.publico.util.AppSettings;

public class SettingsStore extends BaseController implements SelectableView {
    @Override
    public void setEditMode(boolean editMode) {
        AppSettings.getInstance().setNotificationSound(editMode);
    }

    @Override
    public boolean isSelectAllChecked() {
        return AppSettings.getInstance().isNotificationSound();
    }

    @Override
    public boolean hasSelection() {
        return AppSettings.getInstance().isVibration();
    }

    @Override
    public void setSelectAllChecked(boolean selectAll) {
        AppSettings.getInstance().setVibration(selectAll);
    }
}
