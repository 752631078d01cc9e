package app.share.view;

import app.base.mvp.BaseListView;

/**
 * Marker contract with no members beyond its base type.
 */
public interface ShareRevokeTasks extends BaseListView {

}
