/*
 * Drives a device settings list whose rows are addressed by index 0 to 6, showing or hiding each
 * row from cached device fields and abilities. Row 0 is the video switch, 1 is always hidden, 2 is
 * LED, 3 is SD card, 4 is a model-2 row, 5 is infrared and 6 is sub-device. Each toggle computes
 * the new value from the cached device and sends it through the model; in the callback it writes
 * the value back to the cache and redraws only that row. reboot is sent only for local or online
 * devices.
 */
package app.device.settings.presenter;

import android.text.TextUtils;

import app.device.settings.contract.DeviceSettingsPresenter;
import app.device.settings.contract.DeviceSwitchView;
import app.device.settings.contract.PowerView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.thomson.athomesecurity.R;

public class DeviceSettingsPresenterImpl extends DevicePresenter<PowerView, DeviceSwitchView> implements DeviceSettingsPresenter {

    public DeviceSettingsPresenterImpl(PowerView model, DeviceSwitchView view) {
        super(model,view);
    }

    @Override
    public void refreshItems() {
        updateVideoSwitchItem();
        disableItemOne();
        updateLedItem();
        updateSdCardItem();
        updateModelTwoItem();
        updateInfraredItem();
        updateSubDeviceItem();
    }

    @Override
    public void loadSettings() {
        getView().showLoading();
        // The listener ignores the result code and redraws every row.
        getModel().loadPower(wrapLoadListener((SimpleLoadListener) res -> refreshItems()));
    }

    @Override
    public void toggleVideoSwitch() {
        getView().showLoading();
        // Example: if the switch is currently off, 1 is sent and the callback stores true.
        int on = getDevice().isVideoSwitch() ? 0 : 1;
        getModel().setPowerLevel(on, wrapLoadListenerNoView(res -> {
            getDevice().setVideoSwitch(on == 1);
            updateVideoSwitchItem();
        }));
    }

    //条目4仅在model为2时显示
    private void updateModelTwoItem(){
        getView().setChannelState(4,getDevice().getDeviceModel() == 2);
    }

    //有类型为4的子设备时显示条目6
    private void updateSubDeviceItem(){
        Device device = getDevice();
        boolean isHaveSubDevice = false;
        if(null != device.getDeviceServiceAttachmentInfo()){
            // Stops at the first sub-device of type 4; a null attachment info leaves row 6 hidden.
            for(SubDevice subDevice : device.getDeviceServiceAttachmentInfo().getSubDeviceList()){
                if(subDevice.getType() == 4){
                    isHaveSubDevice = true;
                    break;
                }
            }
        }

        if(isHaveSubDevice)
            getView().setChannelState(6,true);
        else
            getView().setChannelState(6,false);
    }

    private void updateLedItem() {
        Device device = getDevice();
        if (!device.getDeviceAbility().isSupportLedLight()) {
            getView().setChannelState(2, false);
        } else {
            getView().setChannelState(2, true);
            getView().setLedLightState(device.isLedLightEnable());
        }
    }

    private void updateSdCardItem() {
        Device device = getDevice();
        int deviceModel = device.getDeviceModel();
        // The SD row appears only for model 2, like rows 0 and 4.
        if (deviceModel != 2) {
            getView().setChannelState(3, false);
        } else {
            getView().setChannelState(3, true);

            boolean isClick = false;
            boolean isInvalid = true;
            String state = device.getSdCardState();
            // An empty state shows the no-card text, not clickable and marked invalid.
            if (TextUtils.isEmpty(state)) {
                getView().setOptions(isClick, isInvalid, getString(R.string.key_no_sd_card));
            } else {
                // A state with exactly one slash, such as "x/y", splits into two parts and is
                // clickable. Any other state is clickable unless it equals the no-card text or the
                // formatting text.
                if (state.split("/").length == 2) {
                    isClick = true;
                } else {
                    isClick = state.equals(getString(R.string.key_no_sd_card)) || state.equals(getString(R.string.key_device_manager_format_sd_formatting));
                    isClick = !isClick;
                }
                // Invalid marking is separate from clickability: only the no-card, not-formatted
                // and card-error texts set it.
                isInvalid = state.equals(getString(R.string.key_no_sd_card))
                        || state.equals(getString(R.string.key_device_manager_format_sd_not_format))
                        || state.equals(getString(R.string.key_device_manager_format_sd_card_error));
                getView().setOptions(isClick, isInvalid, state);
            }
        }
    }

    private void updateInfraredItem() {
        Device device = getDevice();
        if (!device.getDeviceAbility().isSupportInfraredLight()) {
            getView().setChannelState(5, false);
        } else {
            getView().setChannelState(5, true);

            int mode = device.getInfraredLightMode();
            // A negative mode passes false as the second flag.
            getView().setChannelOn(mode, mode >= 0);
        }
    }

    @Override
    public void setInfraredLightMode(int infraredMode) {
        getView().showLoading();
        getModel().setPowerMode(infraredMode, wrapLoadListenerNoView(res -> {
            getDevice().setInfraredLightMode(infraredMode);
            updateInfraredItem();
        }));
    }

    @Override
    public void toggleLedLight() {
        getView().showLoading();
        boolean on = !getDevice().isLedLightEnable();
        // The cached LED flag and its row change in the callback, not before the call.
        getModel().setPowerEnabled(on, wrapLoadListenerNoView(res -> {
            getDevice().setLedLightEnable(on);
            updateLedItem();
        }));
    }

    @Override
    public void toggleScreenFlip() {
        getView().showLoading();
        int on = getDevice().isScreenFlip() ? 0 : 1;
        // After the callback only row 1 is redrawn, and that row stays hidden.
        getModel().setScreenFlip(on, wrapLoadListenerNoView(res -> {
            getDevice().setScreenFlip(on == 1);
            disableItemOne();
        }));
    }

    @Override
    public void reboot() {
        LogUtil.i("reboot");
        // An offline remote device gets a toast and no model call.
        if (getDevice().isLocalMode() || getDevice().isShowOnline()) {
            getView().showLoading();
            getModel().rebootDevice(wrapLoadListener((SimpleLoadListener) res -> {
                LogUtil.i("reboot ret: " + res);
                // The reply code is only logged; the view is told the switch was saved in either
                // case.
                getView().onSwitchSaved();
            }));
        } else {
            getView().showToastRes(R.string.key_device_offline);
        }
    }

    //条目1始终隐藏
    private void disableItemOne() {
        getView().setChannelState(1, false);
    }

    private void updateVideoSwitchItem() {
        Device device = getDevice();
        if (device.getDeviceModel() != 2) {
            getView().setChannelState(0, false);
        } else {
            getView().setChannelState(0, true);
            // Row 0 shows only for model 2 and reflects the cached video switch.
            getView().setTalkEnabled(device.isVideoSwitch());
        }
    }
}
