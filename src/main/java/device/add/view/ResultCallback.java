/*
 * Marker interface that extends BaseListView with no methods added.
 */
package device.add.view;

import app.mvp.BaseListView;

public interface ResultCallback extends BaseListView {
}
