/*
 * Presenter for a device's function list. startAction sets the enabled state of numbered timer
 * rows from the device's share, bind, ability, attachment and permission data. It also applies the
 * talk mode the user picks, syncs the device time and reloads the smart light status.
 */
package app.device.settings.presenter;

import app.device.settings.contract.DeviceActionView;
import app.device.settings.contract.TimeSyncView;
import app.device.settings.contract.TimerView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;

import org.greenrobot.eventbus.EventBus;

public class DeviceFunctionPresenter extends DevicePresenter<TimeSyncView, TimerView> implements DeviceActionView {

    public DeviceFunctionPresenter(TimeSyncView timeSyncView, TimerView timerView) {
        super(timeSyncView, timerView);
    }

    /**
     * Row 100 is off for shared devices and off for unbound devices. For a bound device it is
     * enabled exactly when the device has a top or back light.
     */
    private void updateTopLightItem() {
        Device mode = getDevice();
        if (mode.isShareDevice()){
            getView().setTimerEnabled(100,false);
            return;
        }
        if(mode.isBindDevice()){
            getView().setTimerEnabled(100,mode.isHaveTopOrBackLight());
        }else{
            getView().setTimerEnabled(100,false);
        }
    }

    /**
     * Row 6 is enabled only for devices without multiple channels, with no share or bind check.
     */
    private void updateMultiChannelItem() {
        getView().setTimerEnabled(6, !getDevice().isHaveMultiChannel());
    }

    /**
     * Row 0 is enabled only for a device that is bound and not shared.
     */
    private void updateFirstItem(){
        Device device = getDevice();
        if (device.isShareDevice() || !device.isBindDevice()){
            getView().setTimerEnabled(0,false);
        }else{
            getView().setTimerEnabled(0,true);
        }
    }

    /**
     * Row 5 needs a device that is not shared, non-null attachment info and preview permission.
     * Because of short-circuit evaluation, permission info is read only when the first two
     * conditions hold.
     */
    private void updateAttachmentItem(){
        Device device = getDevice();
        boolean flag = (!(device.isShareDevice()) && device.getDeviceServiceAttachmentInfo() != null
                && device.getDevicePermissionInfo().allowPreview());
        getView().setTimerEnabled(5, flag);
    }

    /**
     * Row 3 needs two-way talk ability and binding. Only when it is enabled does the view also
     * receive the current talk mode, so a disabled row keeps whatever value it last showed.
     */
    private void updateTalkItem(){
        if (getDevice().getDeviceAbility().isSupportTwoWayTalk() && getDevice().isBindDevice()){
            getView().setTimerEnabled(3,true);
            getView().setTimerValue(getDevice().getTalkMode());
        }else{
            getView().setTimerEnabled(3,false);
        }
    }

    /**
     * Row 4 is disabled for a shared device, an unbound device, model 3, or a device without
     * time-sync ability. Otherwise it is enabled.
     */
    private void updateSyncTimeItem(){
        Device device = getDevice();
        if (device.isShareDevice() || !device.isBindDevice() ||
                device.getDeviceModel() == 3
                || !device.getDeviceAbility().isSupportSyncTime()){
            getView().setTimerEnabled(4,false);
        }else{
            getView().setTimerEnabled(4,true);
        }
    }

    /**
     * Row 1 needs unlock ability and binding. Shared devices are not excluded here.
     */
    private void updateUnlockItem() {
        getView().setTimerEnabled(1,
                getDevice().getDeviceAbility().isSupportUnlock() && getDevice().isBindDevice());
    }

    /**
     * Row 2 needs a device that is not shared, is bound and has Wi-Fi info ability.
     */
    private void updateWifiItem(){
        Device device = getDevice();
        if (device.isShareDevice() || !device.isBindDevice() || !device.getDeviceAbility().isSupportWifiInfo()){
            getView().setTimerEnabled(2,false);
        }else{
            getView().setTimerEnabled(2,true);
        }
    }

    @Override
    public void onActionDone() {
        getModel().loadSmartLightStatus(wrapLoadListenerWithView(getView(), result -> getView().onTimerDone()));
    }

    @Override
    public void startAction() {
        updateFirstItem();
        updateUnlockItem();
        updateWifiItem();
        updateTalkItem();
        updateSyncTimeItem();
        updateAttachmentItem();
        updateMultiChannelItem();
        updateTopLightItem();
    }

    @Override
    public void selectAction(int option) {
        getModel().setTalkMode(option);
        getView().setTimerValue(getDevice().getTalkMode());
        EventBus.getDefault().post(new MessageDeviceChangeEvent(getDevice().getCid()));
    }

    @Override
    public void syncTime() {
        getView().showLoading();
        // showError receives the result code from syncTime.
        getModel().syncTime(wrapLoadListener((SimpleLoadListener) result -> getView().showError(result)));
    }
}
