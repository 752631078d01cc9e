/*
 * Marker view contract that adds nothing to what BaseView already declares.
 */
package app.gallery.contract;

import app.mvp.BaseView;

public interface ChoiceView extends BaseView {
}
