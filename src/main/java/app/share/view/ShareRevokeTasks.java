/*
 * A BaseListView subtype for revoke tasks that declares no members.
 */
package app.share.view;

import app.mvp.BaseListView;

public interface ShareRevokeTasks extends BaseListView {

}
