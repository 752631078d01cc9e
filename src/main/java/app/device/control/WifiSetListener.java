/*
 * Package-private abstract listener fixed to QvSetWifiRetInfo results, adding nothing.
 */
package app.device.control;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvSetWifiRetInfo;

abstract class WifiSetListener implements LoadListener<QvSetWifiRetInfo> {

}
