/*
 * Empty controller that implements EmptyView only through what BaseController provides.
 */
package app.media;

import app.mvp.BaseController;
import app.gallery.contract.EmptyView;

public class EmptyMediaHost extends BaseController implements EmptyView {
}
