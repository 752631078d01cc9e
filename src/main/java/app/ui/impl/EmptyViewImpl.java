package app.ui.impl;

import mvp.base.BaseModel;
import app.ui.contract.EmptyView;

/**
 * Model with no state or behaviour.
 */
public class EmptyViewImpl extends BaseModel implements EmptyView {
}
