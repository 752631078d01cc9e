/*
 * Adds nothing to BasePresenter2; it only gives device-share tasks their own type.
 */
package app.share.view;

import app.mvp.BasePresenter2;

public interface ShareDeviceTasks extends BasePresenter2 {

}
