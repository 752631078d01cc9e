/*
 * Empty controller that implements ManagedView only through what BaseController provides.
 */
package app.media;

import app.mvp.BaseController;
import app.gallery.contract.ManagedView;

public class DefaultSettings extends BaseController implements ManagedView {
}
