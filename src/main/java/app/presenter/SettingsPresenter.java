/*
 * Toggles three settings and pushes each one to the view as an index plus a state. Index 0 is the
 * session feature flag, 1 is the flag behind setEditMode, and 2 is the flag behind
 * setSelectAllChecked. onPlayStopped reloads all three from storage, so the cached toggles match
 * stored values only after it has run.
 */
package app.presenter;

import app.mvp.BasePresenter;
import app.gallery.contract.SelectableView;
import app.gallery.contract.DeviceStateView;
import app.gallery.contract.PlaybackView;

import com.taltalia.qvfun.publico.common.UserSession;

public class SettingsPresenter extends BasePresenter<SelectableView, DeviceStateView> implements PlaybackView {
    private boolean isEdit;
    private boolean isSelected;

    public SettingsPresenter(SelectableView m, DeviceStateView v) {
        super(m, v);
    }

    @Override
    public void showPlayer() {
        // Flips the cached value, not the stored one. Before onPlayStopped has run, it starts from
        // false.
        isEdit = !isEdit;
        getModel().setEditMode(isEdit);
        getView().updateDeviceState(1, isEdit);
    }

    @Override
    public void hidePlayer() {
        // Reads and inverts the session flag directly, so no cached field is involved.
        boolean isExpand = !UserSession.isFeatureEnabled();
        UserSession.setFeatureEnabled(isExpand);
        getView().updateDeviceState(0, isExpand);
    }

    @Override
    public void onPlayStarted() {
        isSelected = !isSelected;
        getModel().setSelectAllChecked(isSelected);
        getView().updateDeviceState(2, isSelected);
    }

    @Override
    public void onPlayStopped() {
        getView().updateDeviceState(0, UserSession.isFeatureEnabled());
        // With SettingsStore as the model, isSelectAllChecked reads the flag that setEditMode
        // writes, and hasSelection reads the one that setSelectAllChecked writes. This brings both
        // cached toggles back in line with storage.
        isEdit = getModel().isSelectAllChecked();
        isSelected = getModel().hasSelection();
        getView().updateDeviceState(1, isEdit);
        getView().updateDeviceState(2, isSelected);
    }
}
