/*
 * Ties the ShareOwnerTasks contract to BaseController and adds no members.
 */
package app.share.impl;

import app.share.view.ShareOwnerTasks;

import app.mvp.BaseController;

public class ShareOwnerTasksImpl extends BaseController implements ShareOwnerTasks {

}
