/*
 * Marker interface that extends BasePresenter2 with no methods added.
 */
package device.add.view;

import app.mvp.BasePresenter2;

public interface ProgressContract extends BasePresenter2 {
}
