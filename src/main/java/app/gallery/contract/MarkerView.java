package app.gallery.contract;

import common.mvp.BasePresenter2;

/**
 * Marker contract with no methods of its own.
 */
public interface MarkerView extends BasePresenter2 {
}
