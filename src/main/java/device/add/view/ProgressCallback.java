/*
 * Extends BasePresenter2 and declares no members of its own.
 */
package device.add.view;

import app.mvp.BasePresenter2;

public interface ProgressCallback extends BasePresenter2 {
}
