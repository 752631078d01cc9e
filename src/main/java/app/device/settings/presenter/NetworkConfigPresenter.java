/*
 * Reads and writes the device's IP setup: DHCP mode, or a static address with gateway and subnet
 * mask. onCredentialDone shows the configuration cached on the device and fetches it first only
 * when none is cached. saveCredential sends a new configuration and reports the result through the
 * view. After a successful fetch, showNetworkConfig reads the configuration from the device again,
 * not from the fetch result.
 */
package app.device.settings.presenter;

import android.text.TextUtils;

import app.device.settings.contract.CredentialView;
import app.device.settings.contract.NetworkConfigView;
import app.device.settings.contract.PasswordView;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.qvfun.device.manage.common.DevicePresenter;

public class NetworkConfigPresenter extends DevicePresenter<NetworkConfigView, PasswordView> implements CredentialView {
    public NetworkConfigPresenter(NetworkConfigView model, PasswordView view) {
        super(model, view);
    }

    private void showNetworkConfig() {
        QvNetworkConfigInfo networkConfigInfo = getDevice().getNetworkConfigInfo();
        // With nothing cached, the view is left unchanged.
        if (networkConfigInfo == null) return;
        getView().showNetworkConfig(networkConfigInfo.isDHCPMode(), networkConfigInfo.getIp(), networkConfigInfo.getGatWay(), networkConfigInfo.getSubMask());
    }

    @Override
    public void onCredentialDone() {
        if (getDevice().getNetworkConfigInfo() != null) {
            showNetworkConfig();
            return;
        }
        getView().showLoading();
        // The listener is cast through the raw LoadListener type to fit wrapGenericLoadListener,
        // and its result value goes unused beyond the success check.
        getModel().loadNetworkConfig(wrapGenericLoadListener((LoadListener) ((LoadListener<Object>) result -> {
            if (!result.retSuccess()) {
                getView().showError(result.getCode());
                return;
            }
            showNetworkConfig();
        })));
    }

    @Override
    public void saveCredential(boolean mode, String ip, String gateWay, String subMask) {
        // Static mode needs all three addresses, and an incomplete entry returns silently. DHCP
        // mode skips the check and sends whatever was passed, empty fields included.
        if (!mode && (TextUtils.isEmpty(ip) || TextUtils.isEmpty(gateWay) || TextUtils.isEmpty(subMask))) return;

        // A new object is sent, and this presenter does not write it into the device's cached
        // configuration.
        QvNetworkConfigInfo uuBaseNetworkConfigInfo = new QvNetworkConfigInfo();
        uuBaseNetworkConfigInfo.setDHCPMode(mode);
        uuBaseNetworkConfigInfo.setIp(ip);
        uuBaseNetworkConfigInfo.setGatWay(gateWay);
        uuBaseNetworkConfigInfo.setSubMask(subMask);

        getView().showLoading();
        getModel().saveNetworkConfig(uuBaseNetworkConfigInfo, wrapLoadListener((SimpleLoadListener) code -> {
            if (code == 0) {
                getView().onPasswordDone();
            } else {
                getView().showError(code);
            }
        }));
    }
}
