/*
 * An empty BaseView subtype that gives share-owner tasks a type of their own.
 */
package app.share.view;

import app.mvp.BaseView;

public interface ShareOwnerTasks extends BaseView {

}
