/*
 * Controller with no behaviour of its own beyond BaseController, implementing the empty EmptyView
 * contract.
 */
package app.ui.impl;

import app.mvp.BaseController;
import app.ui.contract.EmptyView;

public class EmptyViewImpl extends BaseController implements EmptyView {
}
