/*
 * List view contract that takes gallery items together with the ViewMode to show them in, and sets
 * the select-all state.
 */
package app.gallery.contract;

import java.util.List;

import app.gallery.model.GalleryItem;
import app.gallery.model.ViewMode;
import app.mvp.BaseListView;

public interface ModeView extends BaseListView {
    void setItems(List<GalleryItem> items, ViewMode mode);

    void setSelectAllState(boolean isSelected);
}
