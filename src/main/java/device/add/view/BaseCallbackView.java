/*
 * Extends BaseView and declares nothing of its own.
 */
package device.add.view;

import app.mvp.BaseView;

public interface BaseCallbackView extends BaseView {
}
