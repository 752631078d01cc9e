/*
 * Extends BasePresenter2 without declaring any further members of its own.
 */
package app.gallery.contract;

import app.mvp.BasePresenter2;

public interface SimpleManagedView extends BasePresenter2 {
}
