/*
 * Ties ShareUserTasks to BaseController without adding any members.
 */
package app.share.impl;

import app.share.view.ShareUserTasks;

import app.mvp.BaseController;

public class ShareUserTasksImpl extends BaseController implements ShareUserTasks {

}
