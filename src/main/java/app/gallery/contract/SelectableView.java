/*
 * View contract for switching edit mode, setting and reading the select-all check and asking
 * whether anything is selected.
 */
package app.gallery.contract;

import app.mvp.BaseView;

public interface SelectableView extends BaseView {
    void setEditMode(boolean enabled);

    void setSelectAllChecked(boolean enabled);

    boolean isSelectAllChecked();

    boolean hasSelection();
}
