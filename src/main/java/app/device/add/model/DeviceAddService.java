/*
 * Adds no members; all behaviour comes from BaseController, typed as BaseCallbackView.
 */
package app.device.add.model;

import device.add.view.BaseCallbackView;

import app.mvp.BaseController;

public class DeviceAddService extends BaseController implements BaseCallbackView {

}
