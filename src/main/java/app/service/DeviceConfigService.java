/*
 * Declares the device-configuration calls: PTZ presets, smart lights, smart switches, unlock QR
 * codes and passwords, alarm and detection settings, network and Wi-Fi, time, SD card, upgrade and
 * reboot. Every method other than getUpgradeProgress and getFormatProgress returns void and hands
 * its outcome to a listener, with LoadListener typed by the result it delivers. Most calls take
 * the target QvDevice first, but getDeviceSecret addresses a device by ip and port and setWifi by
 * device code. Several setters take the same type their getter returns, so a value read from the
 * device can be edited and sent back.
 */
package app.service;

import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceHardwareInfo;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;

import java.io.IOException;
import java.util.List;

/**
 * 设备配置相关接口方法集合
 */
public interface DeviceConfigService {

    /**
     * Unlike most methods here, this call blocks and returns the progress directly, reporting
     * failure as an IOException instead of through a listener.
     */
    int getUpgradeProgress(QvDevice qvDevice) throws IOException;

    /**
     * This is a blocking call that returns the format progress of the disk; failures surface as
     * an IOException.
     */
    int getFormatProgress(QvDevice qvDevice, int diskId) throws IOException;

    /**
     * The command picks the action on the room's lamp (1 starts the lamp search, 2 removes it).
     */
    void setSmartLightMode(QvDevice qvDevice, int command, int roomNumber, int lightNumber, SimpleLoadListener listener);

    /**
     * Presets are addressed here by channel and an int presetId, while setPtzPresetPosition and
     * deletePtzPresets use String ids with no channel, so callers must convert between the two
     * forms.
     */
    void addPtzPreset(QvDevice qvDevice, int channel, int presetId, SimpleLoadListener listener);

    /**
     * unlockType is a plain int with no named constants in this interface, so its accepted values
     * are set by whatever implements it.
     */
    void deviceUnlock(QvDevice qvDevice, int channel, int unlockType, String password, SimpleLoadListener listener);

    /**
     * room selects the room whose lamps are read.
     */
    void getSmartLightInfo2(QvDevice qvDevice, int room, LoadListener<QvDeviceSmartLightInfo> listener);

    /**
     * flipState is an int rather than a boolean, so more than two states may be passed.
     */
    void setScreenFlipState(QvDevice qvDevice, int flipState, SimpleLoadListener listener);

    /**
     * The String code travels with the int status in the same call.
     */
    void setAlarmStatus(QvDevice qvDevice, int status, String code, SimpleLoadListener listener);

    /**
     * One recordType applies to every entry in infos, sent as a single call.
     */
    void setVideoPrograms(QvDevice qvDevice, int recordType, List<QvDeviceVideoProgramInfo> infos,
                          SimpleLoadListener listener);

    /**
     * Switches are added by room only, deleted by room and switch number, and renamed or driven
     * through their own request objects.
     */
    void getSmartSwitchInfo(QvDevice qvDevice, LoadListener<QvDeviceSmartSwitchInfo> listener);

    void rebootDevice(QvDevice qvDevice, SimpleLoadListener listener);

    /**
     * Takes the same QvAlarmConfig type that getAlarmConfig2 returns and that setMotionDetection
     * and setAlarmConfig accept.
     */
    void setHumanDetection(QvDevice qvDevice, QvAlarmConfig config, SimpleLoadListener listener);

    /**
     * Accepts the QvNetworkConfigInfo type that getNetworkConfig returns.
     */
    void setNetworkConfig(QvDevice qvDevice, QvNetworkConfigInfo info, SimpleLoadListener listener);

    /**
     * searchMedia and searchAlarmMedia take the same parameter and result types but are kept as
     * separate calls.
     */
    void searchMedia(QvDevice qvDevice, QvSearchParam param, LoadListener<QvSearchMedia> listener);

    /**
     * The created code comes back as a response object, while renaming and deleting codes report
     * only success or failure.
     */
    void createUnlockQrCode(QvDevice qvDevice, QvDeviceCreateUnlockQrCodeInfo createInfo,
                            LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> listener);

    /**
     * The target switch and its new name are both carried in the request object.
     */
    void modifySmartSwitchName2(QvDevice qvDevice, QvDeviceModifySmartSwitchName info, SimpleLoadListener listener);

    void modifyUnlockQrCodeName2(QvDevice qvDevice, QvDeviceModifyUnlockQrCodeName modifyInfo,
                                 SimpleLoadListener listener);

    /**
     * Pairs with getPirConfig, which delivers the same QvDevicePIRConfigInfo type.
     */
    void setPirConfig(QvDevice qvDevice, QvDevicePIRConfigInfo info, SimpleLoadListener listener);

    void controlSmartSwitch(QvDevice qvDevice, QvDeviceSmartSwitchControl control, SimpleLoadListener listener);

    /**
     * Renames the lamp and sets its state in one request.
     */
    void setSmartLightInfo(QvDevice qvDevice, String name, int roomNumber, int lightNumber, long state,
                        SimpleLoadListener listener);

    /**
     * 获取设备参数
     */
    void setPtzPresetEx(QvDevice qvDevice, String presetName, LoadListener<String> listener);

    /**
     * 设置设备参数
     *
     * @param qvDevice
     * @param timeZone
     * @param listener
     */
    void setTimeZone(QvDevice qvDevice, String timeZone, SimpleLoadListener listener);

    /**
     * Renames the sub-device with the given code.
     */
    void setSubDeviceName(QvDevice qvDevice, String code, String name, SimpleLoadListener listener);

    /**
     * 设置设备参数
     *
     * @param qvDevice
     * @param userId
     * @param oldAuthCode
     * @param newAuthCode
     * @param listener
     */
    void modifyDevOuterAuthCode(QvDevice qvDevice, String userId, String oldAuthCode, String newAuthCode,
                                SimpleLoadListener listener);

    /**
     * Uses the same element type that getAlarmPrograms delivers, and unlike setVideoPrograms takes
     * no record type.
     */
    void setAlarmPrograms(QvDevice qvDevice, List<QvDeviceAlarmProgramInfo> infos, SimpleLoadListener listener);

    /**
     * sensitivity is a raw int whose range is not fixed by this signature.
     */
    void setCryingDetection(QvDevice qvDevice, boolean enable, int sensitivity, SimpleLoadListener listener);

    void setHumanTrace(QvDevice qvDevice, boolean enabled, SimpleLoadListener listener);

    /**
     * add chooses between adding a room with the name and deleting the room with the number.
     */
    void addOrDeleteRoom(QvDevice qvDevice, boolean add, String roomName, int roomNumber, SimpleLoadListener listener);

    /**
     * 设置c10指令
     *
     * @param ip
     * @param port
     * @param authCode
     * @param listener
     */
    void getDeviceSecret(String ip, int port, String authCode, SimpleLoadListener listener);

    /**
     * 配置wifi
     *
     * @param deviceCode
     * @param ssid
     * @param pwd
     * @param encryption
     * @param listener
     */
    void setWifi(String deviceCode, String ssid, String pwd, String encryption,
                 final LoadListener<QvSetWifiRetInfo> listener);

    /**
     * Deletes one preset by channel and int id; deletePtzPresets removes several by String id in
     * one call.
     */
    void deletePtzPreset(QvDevice qvDevice, int channel, int presetId, SimpleLoadListener listener);

    /**
     * eventType picks which alarm configuration is read; the setters that take QvAlarmConfig have
     * no separate eventType parameter.
     */
    void getAlarmConfig2(QvDevice qvDevice, int eventType, LoadListener<QvAlarmConfig> listener);

    /**
     * Only the room is given; deleteSmartSwitch needs both the room and the switch number.
     */
    void addSmartSwitch(QvDevice qvDevice, int roomNumber, SimpleLoadListener listener);

    /**
     * Progress is read afterwards either by blocking on getUpgradeProgress or through
     * getUpgradeStatus with a listener.
     */
    void upgradeDevice(QvDevice qvDevice, SimpleLoadListener listener);

    /**
     * Sends a full QvAlarmConfig, whereas setMoveDetection carries only an on/off flag.
     */
    void setMotionDetection(QvDevice qvDevice, QvAlarmConfig alarmConfig, SimpleLoadListener listener);

    void searchAlarmMedia(QvDevice qvDevice, QvSearchParam searchParam, LoadListener<QvSearchMedia> listener);

    /**
     * Takes the preset id as a String, unlike addPtzPreset's int id.
     */
    void setPtzPresetPosition(QvDevice qvDevice, String presetId, SimpleLoadListener listener);

    /**
     * Changes the unlock password from the old one to the new one.
     */
    void setUnlockPassword(QvDevice qvDevice, String oldPassword, String newPassword, SimpleLoadListener listener);

    void deleteSmartSwitch(QvDevice qvDevice, int roomNumber, int switchNumber, SimpleLoadListener listener);

    /**
     * floor is an int with no range stated here.
     */
    void callElevator(QvDevice qvDevice, int floor, SimpleLoadListener listener);

    void getPirConfig(QvDevice qvDevice, LoadListener<QvDevicePIRConfigInfo> listener);

    void setAlarmConfig(QvDevice qvDevice, QvAlarmConfig config, SimpleLoadListener listener);

    /**
     * Takes only one password, whereas setUnlockPassword needs both the old and the new one.
     */
    void checkUnlockPassword(QvDevice qvDevice, String unlockPassword, SimpleLoadListener listener);

    /**
     * Sends the Wi-Fi name and password the device is to join.
     */
    void setDeviceWifiInfo(QvDevice qvDevice, String ssid, String password, SimpleLoadListener listener);

    /**
     * Deletes several presets in one request.
     */
    void deletePtzPresets(QvDevice qvDevice, List<String> presetIds, SimpleLoadListener listener);

    void setMoveDetection(QvDevice qvDevice, boolean enable, SimpleLoadListener listener);

    /**
     * mode is a raw int with no named values in this interface.
     */
    void setInfraredLightMode(QvDevice qvDevice, int mode, SimpleLoadListener listener);

    /**
     * Listener-based counterpart to the blocking getUpgradeProgress.
     */
    void getUpgradeStatus(QvDevice qvDevice, LoadListener<QvDeviceUpgradeStatusInfo> listener);

    /**
     * Unlike setTimeZone, also sends the time, given as a String whose format this signature does
     * not fix.
     */
    void setTimeZoneAndTime(QvDevice qvDevice, String timeZone, String time, SimpleLoadListener listener);

    /**
     * Sends a whole list of QvSmartLightInfo, the same element type getSmartLightList delivers,
     * while setSmartLightInfo edits one lamp by room and lamp number.
     */
    void setSmartLights(QvDevice qvDevice, List<QvSmartLightInfo> infos, SimpleLoadListener listener);

    void setSummerTime(QvDevice qvDevice, boolean enable, SimpleLoadListener listener);

    /**
     * The same diskId is then passed to getFormatProgress to follow the format.
     */
    void formatSdCard(QvDevice qvDevice, int diskId, SimpleLoadListener listener);

    void getHardwareInfo2(QvDevice qvDevice, LoadListener<QvDeviceHardwareInfo> listener);

    void setLedEnabled(QvDevice qvDevice, boolean enable, SimpleLoadListener listener);

    void setVideoSwitchState(QvDevice qvDevice, int state, SimpleLoadListener listener);

    /**
     * Delivers a list of time titles, where most getters deliver a single object.
     */
    void getTimeTitles(QvDevice qvDevice, LoadListener<List<QvDeviceTimeTitleInfo>> listener);

    /**
     * QR codes to delete are named by String entries, all in one call.
     */
    void deleteUnlockQrCodes(QvDevice qvDevice, List<String> qrCodeInfoList, SimpleLoadListener listener);

    void getDeviceAllInfo2(QvDevice qvDevice, LoadListener<QvDeviceAllInfo> listener);
    
    void getUnlockQrCodeInfo2(QvDevice qvDevice, LoadListener<QvDeviceUnlockQrCodeInfo> listener);

    void getAttachmentInfo2(QvDevice qvDevice, LoadListener<QvDeviceAttachmentInfo> listener);

    void getSmartLightList(QvDevice qvDevice, LoadListener<List<QvSmartLightInfo>> listener);

    void getNetworkConfig(QvDevice qvDevice, LoadListener<QvNetworkConfigInfo> listener);

    /**
     * The delivered QvPTZPresetInfo list is the source of ids for the preset delete and position
     * calls.
     */
    void getPtzPresets(QvDevice qvDevice, LoadListener<List<QvPTZPresetInfo>> listener);

    void getAlarmPrograms(QvDevice qvDevice, LoadListener<List<QvDeviceAlarmProgramInfo>> listener);

    void getWifiList2(QvDevice qvDevice, LoadListener<List<QvDeviceWifiInfo>> listener);

    void getResetInfo(QvDevice qvDevice, LoadListener<QvResetInfo> listener);

}
