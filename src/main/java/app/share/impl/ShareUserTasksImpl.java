package app.share.impl;

import app.share.view.ShareUserTasks;

import app.base.mvp.BaseController;

public class ShareUserTasksImpl extends BaseController implements ShareUserTasks {

}
