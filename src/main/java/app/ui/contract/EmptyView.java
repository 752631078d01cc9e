/*
 * View contract that adds nothing to BaseView.
 */
package app.ui.contract;

import app.mvp.BaseView;

public interface EmptyView extends BaseView {
}
