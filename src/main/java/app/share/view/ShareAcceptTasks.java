/*
 * Presenter type for share acceptance that adds nothing to BasePresenter2.
 */
package app.share.view;

import app.mvp.BasePresenter2;

public interface ShareAcceptTasks extends BasePresenter2 {

}
