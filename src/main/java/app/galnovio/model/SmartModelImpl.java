/*
 * Backs the smart light screens by turning calls into DeviceManager requests for the device and
 * enter mode stored by setDevice. Loading converts the raw light info into SmartController
 * objects, decoding each light's state bits, and updating packs a new state word before sending
 * it. setDevice must run first, because every other method reads device.getCid() and throws on a
 * null device.
 */
package app.galnovio.model;

import app.mvp.BaseController;

import app.device.control.DeviceManager;
import app.galnovio.contract.SmartModel;
import app.util.BitUtil;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.SmartController;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;

import java.util.ArrayList;
import java.util.List;

public class SmartModelImpl extends BaseController implements SmartModel {

    private Device device;
    private int enterMode;

    @Override
    public void setDevice(Device device, int enterMode) {
        this.device = device;
        this.enterMode = enterMode;
    }

    @Override
    public void sendControl(int type, int no, SimpleLoadListener listener) {
        DeviceManager.getInstance().setSmartLightMode(device.getCid(), type, enterMode, no, listener);
    }

    @Override
    public void loadControllers(LoadListener<List<SmartController>> listener) {
        // A non-zero result code is passed on as a failed QvResult and no list is built.
        DeviceManager.getInstance().getSmartLightInfo2(device.getCid(), enterMode, (LoadListener<QvDeviceSmartLightInfo>) result -> {
            if (result.getCode() != 0) {
                listener.onResult(new QvResult<>(result.getCode()));
                return;
            }

            QvDeviceSmartLightInfo info = result.getResult();
            // The light count only presizes the list; the number of controllers equals the length
            // of getLightInfoList().
            List<SmartController> controllers = new ArrayList<>(info.getLightNum());
            for (QvDeviceSmartLightInfo.LightInfo light : info.getLightInfoList()) {
                SmartController controller = new SmartController();
                // Every controller gets the single room number of the whole info object.
                controller.setRoomNo(info.getRoom());
                controller.setName(light.getName());
                controller.setNo(light.getLightNo());
                // Bit 0 of the light state is read as the enable flag and bit 1 as the online
                // flag.
                controller.setEnable(BitUtil.isBitSet(light.getState(), 0));
                controller.setOnline(BitUtil.isBitSet(light.getState(), 1));
                controllers.add(controller);
            }
            listener.onResult(new QvResult<>(controllers));
        });
    }

    @Override
    public void updateController(SmartController controller, boolean enable, String name, SimpleLoadListener listener) {
        // The state word starts at zero and bit 0 carries the requested enable flag; room and
        // number identify the light in the request.
        long state = 0L;
        state = BitUtil.setBit(state, 0, enable);
        state = BitUtil.setBit(state, 1, controller.isEnable());
        DeviceManager.getInstance().setSmartLightInfo(device.getCid(),
            name, controller.getRoomNo(), controller.getNo(), state, listener);
    }
}
