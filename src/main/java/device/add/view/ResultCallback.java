package device.add.view;

import base.mvp.BaseListView;

/**
 * Marker interface with no methods, extending BaseListView.
 */
public interface ResultCallback extends BaseListView {
}
