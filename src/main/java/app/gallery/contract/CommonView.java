/*
 * List view contract that adds no members beyond those of BaseListView.
 */
package app.gallery.contract;

import app.mvp.BaseListView;

public interface CommonView extends BaseListView {
}
