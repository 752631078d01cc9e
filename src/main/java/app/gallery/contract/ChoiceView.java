package app.gallery.contract;

import common.mvp.BaseView;

/**
 * Marker contract with no methods of its own.
 */
public interface ChoiceView extends BaseView {
}
