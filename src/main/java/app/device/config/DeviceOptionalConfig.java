/*
 * Supplies BaseDeviceManage behaviour for EmptyDeviceView and adds no methods of its own.
 */
package app.device.config;

import app.device.settings.contract.EmptyDeviceView;

import com.taltalia.qvfun.device.manage.common.BaseDeviceManage;

public class DeviceOptionalConfig extends BaseDeviceManage implements EmptyDeviceView {

}
