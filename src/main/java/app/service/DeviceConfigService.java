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
     * Unlike most methods here, this call blocks and returns the count directly, reporting failure
     * as an IOException instead of through a listener.
     */
    int getSwitchCount(QvDevice qvDevice) throws IOException;

    /**
     * This is a blocking call that returns the state as an int for the switch at index; failures
     * surface as an IOException.
     */
    int getSwitchState(QvDevice qvDevice, int index) throws IOException;

    /**
     * time, num and closingTime are plain ints whose units are set by the implementation, so
     * callers must match its convention.
     */
    void setSwitchSchedule(QvDevice qvDevice, int time, int num, int closingTime, SimpleLoadListener listener);

    void setSwitchDelay(QvDevice qvDevice, int closingTime, int mode, SimpleLoadListener listener);

    void setSwitchAlias(QvDevice qvDevice, int index, int targetState, String name, SimpleLoadListener listener);

    /**
     * source_id selects which light on the device to address; the same id is used by the other
     * smart-light setters.
     */
    void getSmartLightInfo2(QvDevice qvDevice, int source_id, LoadListener<QvDeviceSmartLightInfo> listener);

    void setSmartLightEnabled(QvDevice qvDevice, int source_id, SimpleLoadListener listener);

    void setSmartLightName(QvDevice qvDevice, int source_id, String name, SimpleLoadListener listener);

    void setVideoPrograms(QvDevice qvDevice, int index, List<QvDeviceVideoProgramInfo> infos,
                          SimpleLoadListener listener);

    void getSmartSwitchInfo(QvDevice qvDevice, LoadListener<QvDeviceSmartSwitchInfo> listener);

    void rebootDevice(QvDevice qvDevice, SimpleLoadListener listener);

    void setAlarmConfig3(QvDevice qvDevice, QvAlarmConfig config, SimpleLoadListener listener);

    void setNetworkConfig(QvDevice qvDevice, QvNetworkConfigInfo info, SimpleLoadListener listener);

    /**
     * searchMedia and searchMediaList take the same parameter and result types but are kept as
     * separate calls.
     */
    void searchMedia(QvDevice qvDevice, QvSearchParam param, LoadListener<QvSearchMedia> listener);

    void createUnlockQrCode(QvDevice qvDevice, QvDeviceCreateUnlockQrCodeInfo createInfo,
                            LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> listener);

    void modifySmartSwitchName2(QvDevice qvDevice, QvDeviceModifySmartSwitchName info, SimpleLoadListener listener);

    void modifyUnlockQrCodeName2(QvDevice qvDevice, QvDeviceModifyUnlockQrCodeName modifyInfo,
                                 SimpleLoadListener listener);

    void setPirConfig(QvDevice qvDevice, QvDevicePIRConfigInfo info, SimpleLoadListener listener);

    void controlSmartSwitch(QvDevice qvDevice, QvDeviceSmartSwitchControl control, SimpleLoadListener listener);

    /**
     * The time point is passed as a string while expire_time is a long, so the two follow
     * different formats.
     */
    void setTimedAction(QvDevice qvDevice, String timePointStr, int targetState, int sourceId, long expire_time,
                        SimpleLoadListener listener);

    /**
     * 获取设备参数
     */
    void getDeviceParam(QvDevice qvDevice, String param, LoadListener<String> listener);

    /**
     * 设置设备参数
     *
     * @param qvDevice
     * @param prefix   prefix="prefix":value="value"
     * @param listener
     */
    void setDeviceParam(QvDevice qvDevice, String prefix, SimpleLoadListener listener);

    /**
     * This passes the parameter name and value as separate arguments, unlike setDeviceParam, which
     * takes a single prefixed string.
     */
    void setDeviceParamValue(QvDevice qvDevice, String param, String value, SimpleLoadListener listener);

    /**
     * 设置设备参数
     *
     * @param qvDevice
     * @param param
     * @param value
     * @param linkparam
     * @param listener
     */
    void setDeviceParamWithArgs(QvDevice qvDevice, String param, String value, String linkparam,
                                SimpleLoadListener listener);

    void setAlarmPrograms(QvDevice qvDevice, List<QvDeviceAlarmProgramInfo> infos, SimpleLoadListener listener);

    void setFeatureEnabled(QvDevice qvDevice, boolean enable, int index, SimpleLoadListener listener);

    void setDeviceFlag(QvDevice qvDevice, boolean cover, SimpleLoadListener listener);

    /**
     * isSet chooses between setting and clearing the named flag at the given index.
     */
    void setFlagWithTag(QvDevice qvDevice, boolean isSet, String flag, int index, SimpleLoadListener listener);

    /**
     * 设置c10指令
     *
     * @param deviceCode
     * @param nDeviceType
     * @param strCommand
     * @param listener
     */
    void setRemoteParam(String deviceCode, int nDeviceType, String strCommand, SimpleLoadListener listener);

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

    void setSmartLightLevel(QvDevice qvDevice, int source_id, int lightLevel, SimpleLoadListener listener);

    void getAlarmConfig2(QvDevice qvDevice, int deviceType, LoadListener<QvAlarmConfig> listener);

    void deleteVideoProgram(QvDevice qvDevice, int programID, SimpleLoadListener listener);

    void upgradeDevice(QvDevice qvDevice, SimpleLoadListener listener);

    void setAlarmConfigByChannel(QvDevice qvDevice, QvAlarmConfig alarmConfig, SimpleLoadListener listener);

    void searchMediaList(QvDevice qvDevice, QvSearchParam searchParam, LoadListener<QvSearchMedia> listener);

    void deleteDeviceParam(QvDevice qvDevice, String param, SimpleLoadListener listener);

    /**
     * This variant takes the same param and value pair as setDeviceParamValue; the two are kept as
     * separate entry points.
     */
    void setDeviceParamList(QvDevice qvDevice, String param, String value, SimpleLoadListener listener);

    void setPtzSpeed(QvDevice qvDevice, int index, int level, SimpleLoadListener listener);

    void clearPtzPreset(QvDevice qvDevice, int index, SimpleLoadListener listener);

    void getPirConfig(QvDevice qvDevice, LoadListener<QvDevicePIRConfigInfo> listener);

    void setAlarmConfigSwitch(QvDevice qvDevice, QvAlarmConfig config, SimpleLoadListener listener);

    void deleteDeviceParamKey(QvDevice qvDevice, String param, SimpleLoadListener listener);

    /**
     * The second argument is passed through as-is together with prefix; its format is decided by
     * the implementation.
     */
    void setDeviceOption(QvDevice qvDevice, String prefix, String w8, SimpleLoadListener listener);

    /**
     * This deletes several parameters in one request, while deleteDeviceParam and
     * deleteDeviceParamKey each take a single name.
     */
    void deleteDeviceParams(QvDevice qvDevice, List<String> paramList, SimpleLoadListener listener);

    void setDeviceRecordEnabled(QvDevice qvDevice, boolean enable, SimpleLoadListener listener);

    void setChannelMode(QvDevice qvDevice, int mode, SimpleLoadListener listener);

    void getUpgradeStatus(QvDevice qvDevice, LoadListener<QvDeviceUpgradeStatusInfo> listener);

    /**
     * The upgrade address and extra parameter are passed as strings alongside the device.
     */
    void setUpgradeParam(QvDevice qvDevice, String upgradeUrl, String param, SimpleLoadListener listener);

    void setSmartLights(QvDevice qvDevice, List<QvSmartLightInfo> infos, SimpleLoadListener listener);

    void setDeviceSwitchEnabled(QvDevice qvDevice, boolean enable, SimpleLoadListener listener);

    /**
     * progress is passed as a raw int; its valid range is decided by the implementation.
     */
    void setVolume(QvDevice qvDevice, int progress, SimpleLoadListener listener);

    void getHardwareInfo2(QvDevice qvDevice, LoadListener<QvDeviceHardwareInfo> listener);

    void setLedEnabled(QvDevice qvDevice, boolean enable, SimpleLoadListener listener);

    void setBrightness(QvDevice qvDevice, int brightness, SimpleLoadListener listener);

    void getTimeTitles(QvDevice qvDevice, LoadListener<List<QvDeviceTimeTitleInfo>> listener);

    void deleteTimeTitles(QvDevice qvDevice, List<String> idList, SimpleLoadListener listener);

    void getDeviceAllInfo2(QvDevice qvDevice, LoadListener<QvDeviceAllInfo> listener);
    
    void getUnlockQrCodeInfo2(QvDevice qvDevice, LoadListener<QvDeviceUnlockQrCodeInfo> listener);

    void getAttachmentInfo2(QvDevice qvDevice, LoadListener<QvDeviceAttachmentInfo> listener);

    void getSmartLightList(QvDevice qvDevice, LoadListener<List<QvSmartLightInfo>> listener);

    void getNetworkConfig(QvDevice qvDevice, LoadListener<QvNetworkConfigInfo> listener);

    void getPtzPresets(QvDevice qvDevice, LoadListener<List<QvPTZPresetInfo>> listener);

    void getAlarmPrograms(QvDevice qvDevice, LoadListener<List<QvDeviceAlarmProgramInfo>> listener);

    void getWifiList2(QvDevice qvDevice, LoadListener<List<QvDeviceWifiInfo>> listener);

    /**
     * Every getter in this group delivers its result asynchronously through the listener rather
     * than returning it.
     */
    void getResetInfo(QvDevice qvDevice, LoadListener<QvResetInfo> listener);

}
