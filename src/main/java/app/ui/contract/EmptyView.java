package app.ui.contract;

import mvp.base.BaseView;

/**
 * Model contract with no operations of its own.
 */
public interface EmptyView extends BaseView {
}
