/*
 * Adds no members; all behaviour comes from BaseController, typed as ScanRequestView.
 */
package app.device.add.model;

import device.add.view.ScanRequestView;

import app.mvp.BaseController;

public class DeviceAddApi extends BaseController implements ScanRequestView {
}
