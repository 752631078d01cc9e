/*
 * Presenter for a device's detail panel. It turns the current device's share, bind, local-mode,
 * model and ability flags into enabled or disabled states for numbered option rows, and it handles
 * delete and rename. showPanel shows the device name and runs refreshAllItems. It then asks
 * DeviceManager.confirmPasswordThenBind and runs refreshAllItems a second time from that callback,
 * provided the view is still attached. renameDevice saves through the model, then copies the new
 * name onto the cached device and its channels, and finally posts a MessageDeviceChangeEvent.
 */
package app.device.settings.presenter;

import app.device.settings.contract.OptionToggleView;
import app.device.settings.contract.PanelView;
import app.device.settings.contract.SimpleNameView;
import app.util.DebugLog;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.manager.DeviceShareHelper;
import com.thomson.athomesecurity.R;

import org.greenrobot.eventbus.EventBus;

public class DeviceDetailPresenter extends DevicePresenter<SimpleNameView, OptionToggleView> implements PanelView {


    public DeviceDetailPresenter(SimpleNameView simpleNameView, OptionToggleView optionToggleView) {
        super(simpleNameView, optionToggleView);
    }

    /**
     * Option 5 is enabled only for a device that is not shared, is bound, is model 2 and whose
     * ability is not limited to alarm recording. Any single failing condition disables it, for
     * example a bound model 2 device that records only on alarm.
     */
    private void updateRecordItem() {
        Device mode = getDevice();
        if (mode.isShareDevice() || !(mode.isBindDevice()) || mode.getDeviceModel() != 2 ||
                (mode.getDeviceAbility().isOnlyAlarmRecord())){
            getView().setOptionAt(5, false);
        }else{
            getView().setOptionAt(5,true);
        }
    }

    private void updateDeviceTypeItem(){
        Device mode = getDevice();
        // Option 2 takes its state straight from DeviceShareHelper.isShareable for the current
        // device.
        getView().setOptionAt(2, DeviceShareHelper.isShareable(mode));
    }

    /**
     * Option 6 mirrors the bind state: bound gives true and unbound gives false.
     */
    private void updateBindItem() {
        if (!getDevice().isBindDevice()){
            getView().setOptionAt(6, false);
        }else{
            getView().setOptionAt(6, true);
        }
    }

    /**
     * Option 4 is off for shared devices and off for unbound devices. For a bound device it is on
     * only when the model is 2. This is the same outcome as option 5 without the alarm-only check.
     */
    private void updateCameraItem() {
        Device mode = getDevice();
        if (mode.isShareDevice()){
            getView().setOptionAt(4, false);
        }else if (mode.isBindDevice()){
            if (mode.getDeviceModel() != 2){
                getView().setOptionAt(4, false);
            }else{
                getView().setOptionAt(4, true);
            }
        }else{
            getView().setOptionAt(4, false);
        }
    }

    /**
     * Option 7 follows the same rule as option 6, enabled exactly when the device is bound.
     */
    private void updateImportVideoItem() {
        if (!getDevice().isBindDevice()){
            getView().setOptionAt(7, false);
        }else{
            getView().setOptionAt(7, true);
        }
    }

    /**
     * Option 9 is set to false on every refresh, whatever the device state.
     */
    private void updateUpgradeItem() {
        getDevice();
        getView().setOptionAt(9, false);
    }

    /**
     * Option 8 is the inverse of local mode, so it is shown only while the device is not in local
     * mode.
     */
    private void updateLocalModeItem(){
        if (getDevice().isLocalMode()){
            getView().setOptionAt(8, false);
        }else{
            getView().setOptionAt(8, true);
        }
    }

    /**
     * setOptionT is true only for a bound device that is not in local mode. Any other combination
     * gives false.
     */
    private void updateLocalSwitch(){
        if (getDevice().isBindDevice() && !(getDevice().isLocalMode())){
            getView().setOptionT(true);
        }else{
            getView().setOptionT(false);
        }
    }

    /**
     * Option 1 needs the device to be model 2 or to carry a type-4 sub device, and it must also be
     * bound and not shared. Example: a bound, unshared model 3 device with a type-4 sub device
     * gets true, while the same device without that sub device gets false.
     */
    private void updateSubDeviceItem(){
        Device mode = getDevice();
        boolean isSupportLock = false;
        // a sub device of type 4 makes the item available on non-type-2 devices too
        if (mode.getDeviceServiceAttachmentInfo() != null){
            // The scan stops at the first type-4 match. When the attachment info is null, the loop
            // is skipped and isSupportLock stays false.
            for (SubDevice subDeviceBean : mode.getDeviceServiceAttachmentInfo().getSubDeviceList()){
                if (subDeviceBean.getType() == 4){
                    isSupportLock = true;
                    break;
                }
            }
        } else {
            isSupportLock = false;
        }
        if (getDevice().getDeviceModel() != 2
                && !isSupportLock){
            getView().setOptionAt(1, false);
        } else if (mode.isShareDevice() || !(mode.isBindDevice())){
            getView().setOptionAt(1, false);
        } else {
            getView().setOptionAt(1, true);
        }
    }

    /**
     * The checks run in order. A shared device without alarm permission, an unbound device, a
     * device in local mode and a device with add type 4 each get false. A shared device that does
     * allow alarms falls through to the later checks and can still be enabled.
     */
    private void updateAlarmItem(){
        Device mode = getDevice();
        if (mode.isShareDevice() && !(mode.getDevicePermissionInfo().allowAlarm())){
            getView().setOptionAt(3, false);
        }else if (!(mode.isBindDevice())){
            getView().setOptionAt(3, false);
        }else if (mode.isLocalMode()){
            getView().setOptionAt(3, false);
        }else{
            if (mode.getAddType() == 4){
                getView().setOptionAt(3,false);
            }else{
                getView().setOptionAt(3, true);
            }
        }
    }

    /**
     * Each update reads getDevice() afresh, so calling this again after the device changes
     * re-derives every row from the current state.
     */
    private void refreshAllItems(){
        updateLocalSwitch();
        updateSubDeviceItem();
        updateDeviceTypeItem();
        updateAlarmItem();
        updateCameraItem();
        updateRecordItem();
        updateBindItem();
        updateImportVideoItem();
        updateLocalModeItem();
        updateUpgradeItem();
    }

    @Override
    public void deleteDevice() {
        getView().showLoading();
        getModel().deleteDevice(wrapLoadListener((SimpleLoadListener) code -> {
            if (code == 0){
                getView().hideOptions();
            }else{
                getView().showMessage(code, R.string.key_delete_fail);
            }
        }));
    }

    @Override
    public void showPanel() {
        // Rows are filled at once so the panel is populated while the password and bind
        // confirmation is still pending.
        getView().showOptionText(getDevice().getDeviceName());
        refreshAllItems();

        (DeviceManager.getInstance()).
                confirmPasswordThenBind((BaseActivity)getView().getActivity(), getDevice(), () -> {
                    DebugLog.info("check");
                    // The confirmation callback can arrive after the view has been detached, and
                    // this guard stops getView() from being used then.
                    if (!isViewAttached()) {
                        return;
                    }
                    refreshAllItems();
                });
    }

    @Override
    public void renameDevice(String name) {
        if (name.length() == 0) {
            showEmptyInputTip();
            return;
        }
        getView().showLoading();

        Device mode = getDevice();
        // The local name change happens before the attach check, so the cached device and its
        // channels are updated even if the screen has already gone.
        getModel().saveName(name, code -> {
            if (code == 0){
                mode.setDeviceName(name);
                mode.update();
                if (mode.isHaveMultiChannel()){
                    // Each channel of a multi-channel device gets "name:index" with a 1-based
                    // index read through get(i - 1). Example: "Garage" with three channels gives
                    // "Garage:1", "Garage:2" and "Garage:3".
                    for (int i = 1; i <= mode.getChannelList().size(); i++){
                        Channel channel = (Channel) mode.getChannelList().get(i - 1);
                        channel.setName(name + ":" + i);
                        channel.update();
                    }
                }else{
                    // A single-channel device gives its only channel the bare name, with no
                    // suffix.
                    mode.getOnlyChannel().setName(name);
                    mode.getOnlyChannel().update();
                }
            }
            if (!isViewAttached()) {
                return;
            }
            getView().hideLoading();
            if (code == 0){
                // The change event carries the device cid and is posted only on success while the
                // view is attached.
                EventBus.getDefault().post(new MessageDeviceChangeEvent(mode.getCid()));
                getView().showOptionText(mode.getDeviceName());
            }else{
                getView().showError(code);
            }
        });
    }



}
