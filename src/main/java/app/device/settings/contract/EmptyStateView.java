/*
 * Adds no methods; implementers get only what BaseDeviceView declares.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

public interface EmptyStateView extends BaseDeviceView {
}
