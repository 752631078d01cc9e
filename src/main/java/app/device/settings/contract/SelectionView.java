/*
 * Presenter contract to apply a Set of Integer selections, which cannot hold duplicates, or to
 * clear them.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;

import java.util.Set;

public interface SelectionView extends BasePresenter2 {
    void applySelection(Set<Integer> selection);
    void clearSelection();
}
