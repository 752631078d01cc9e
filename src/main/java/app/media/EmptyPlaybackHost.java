/*
 * Empty controller that implements ChoiceView only through what BaseController provides.
 */
package app.media;

import app.mvp.BaseController;
import app.gallery.contract.ChoiceView;

public class EmptyPlaybackHost extends BaseController implements ChoiceView {
}
