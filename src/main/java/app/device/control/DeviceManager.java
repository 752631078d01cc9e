/*
 * Runs commands on a device picked by UMID. Each public method passes a DeviceCallback to
 * runOnDevice, which looks up the device and fills in its address: either its LAN IP and port, or
 * the loopback address with a port found through NetworkPortUtil. It then calls onDeviceCount,
 * which sends the request through deviceRequest, or through the compat manager for devices where
 * isLtDevice is true. Results come back through wrapper listeners; while the CountCallback count
 * is above zero, a retryable code reruns checkDevice with a count one lower instead of reaching
 * the caller. Upgrade and format progress is polled on the shared executor and reported on the
 * main thread, and QvObservable ends a watch.
 */
package app.device.control;

import android.os.SystemClock;
import android.text.TextUtils;

import app.common.callback.BaseAuthHelper;
import app.common.callback.DeviceCallback;
import app.common.callback.DeviceCallback.CountCallback;
import app.device.cgi.DeviceCgiController;
import app.device.protocol.DeviceStatusManager;
import app.device.protocol.HttpsProbe;
import app.service.DeviceConfigService;

import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.db.entity.QvDeviceBean;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvDeviceCache;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.publico.utils.QvTimeZone;
import com.taltalia.publico.utils.VoiceConfigUtil;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.DeviceRequestHelp;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.bean.respond.SystemAbilityInfoResp;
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
import com.taltalia.qvweb.publico.utils.QvCacheSpUtil;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.ConnectException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 设备相关
 */
public class DeviceManager extends BaseAuthHelper{
    /**
     * Holds the single instance; the JVM initializes this class, and so builds the DeviceManager,
     * the first time getInstance reads INSTANCE.
     */
    private static class Holder {
        private static final DeviceManager INSTANCE = new DeviceManager();
    }

    public static DeviceManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Cached thread pool shared by preConnect and pollProgress; each progress watch keeps one of
     * its threads busy, sleeping between queries, until the watch ends.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Sends every request not routed to the compat manager; the DeviceCgiController singleton,
     * used through the DeviceConfigService type.
     */
    DeviceConfigService deviceRequest = DeviceCgiController.getInstance();
    /**
     * Set by playVoice and cleared by stopVoice, so that a new playVoice first stops the voice
     * still playing.
     */
    private boolean voiceRunning;

    /**
     * Private, so getInstance is the only way to reach an instance.
     */
    private DeviceManager() {
    }

    /**
     * 移动侦测设置
     * @param umId      UMID
     * @param alarmConfig 报警参数设置
     * @param l         回调
     */
    public void setMotionDetection(final String umId, final QvAlarmConfig alarmConfig, final SimpleLoadListener l) {
        // The pattern most methods here follow: runOnDevice resolves and connects the device, then
        // calls onDeviceCount, and the wrapped listener either passes the code to l or, on -10011
        // while retries remain, has callback run the check again.
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.setMotionDetection(device, alarmConfig, wrapSimpleListener(l, callback));
            }
        });
    }

    /**
     * 设置画面翻转
     * @param umId
     * @param status
     * @param l
     */
    public void setScreenFlipState(final String umId, final int status, final SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.setScreenFlipState(device, status, wrapSimpleListener(l, callback));
            }
        });
    }

    /**
     * 设置视频开关状态
     * @param umId
     * @param light
     * @param l
     */
    public void setVideoSwitchState(final String umId, final int light, final SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.setVideoSwitchState(device, light, wrapSimpleListener(l, callback));
            }
        });
    }

    /**
     * 获取硬件信息
     * @param umId
     * @param l
     */
    public void getHardwareInfo2(final String umId, final LoadListener<QvDeviceHardwareInfo> l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.getHardwareInfo2(device, wrapListener(l, callback));
            }
        });
    }

    /**
     * 获取网络配置
     */
    public void getNetworkConfig(final String umId,final LoadListener<QvNetworkConfigInfo> l){
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.getNetworkConfig(device, wrapListener(l, callback));
            }
        });
    }

    /**
     * 获取人体传感器配置
     */
    public void getPirConfig(final String umId, final LoadListener<QvDevicePIRConfigInfo> l){
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.getPirConfig(device, wrapListener(l, callback));
            }
        });
    }

    /**
     * 获取预置位
     * @param umId
     * @param l
     * */
    public void getPtzPresets(final String umId, final LoadListener<List<QvPTZPresetInfo>> l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.getPtzPresets(device, wrapListener(l, callback));
            }
        });
    }

    /**
     * 查询恢复出厂的内容
     * @param umId
     * @param l
     */
    public void getResetInfo(final String umId, final LoadListener<QvResetInfo> l) {
        // Looks the device up by UMID; the overload that also takes pwd builds the device from the
        // UMID instead.
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.getResetInfo(device, l);
            }
        });
    }

    /**
     * 获取智能灯列表
     * @param umId
     * @param l
     */
    public void getSmartLightList(final String umId, final LoadListener<List<QvSmartLightInfo>> l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.getSmartLightList(device, wrapListener(l, callback));
            }
        });
    }

    /**
     * 获取门锁二维码信息
     * @param umId
     * @param l
     */
    public void getUnlockQrCodeInfo2(final String umId, final LoadListener<QvDeviceUnlockQrCodeInfo> l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                // Devices where isLtDevice is true are served by the compat manager with the
                // caller's listener; runOnDeviceCheck gives such devices a CountCallback with
                // count 0, so a retry wrapper would never retry them anyway.
                if (device.isLtDevice()){
                    SDKVariates.getCompatManager2().getUnlockQrCode(device, l);
                    return;
                }
                deviceRequest.getUnlockQrCodeInfo2(device, wrapListener(l, callback));
            }
        });
    }

    /**
     * 获取设备升级状态给信息
     * @param umId
     * @param l
     */
    public void getUpgradeStatus(final String umId,final LoadListener<QvDeviceUpgradeStatusInfo> l){
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                if (device.isLtDevice()) {
                    SDKVariates.getCompatManager2().queryUpgradeStatus(device, l);
                    return;
                }
                deviceRequest.getUpgradeStatus(device, l);
            }
        });
    }

    /**
     * 获取Wi-Fi列表
     * @param umId
     * @param l
     * */
    public void getWifiList2(final String umId, final LoadListener<List<QvDeviceWifiInfo>> l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.getWifiList2(device, wrapListener(l, callback));
            }
        });
    }

    /**
     * 移动侦测设置
     *  @param umId      UMID
     * @param isOpen    开关
     * @param l         回调
     * @see {@link #setMotionDetection(String, QvAlarmConfig, SimpleLoadListener)}
     */
    public void setMotionDetection(String umId, boolean isOpen, int mode, SimpleLoadListener l) {
        // Builds a QvAlarmConfig with only the switch and the mode set; its last two fields are
        // null.
        setMotionDetection(umId, new QvAlarmConfig(isOpen, mode, null, null), l);
    }

    /**
     * 设置告警方案
     * @param umId
     * @param programs  {@link QvDeviceAlarmProgramInfo}
     * @param l
     * */
    public void setAlarmPrograms(final String umId, final List<QvDeviceAlarmProgramInfo> programs
            , final SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.setAlarmPrograms(device, programs, wrapSimpleListener(l, callback));
            }
        });
    }

    /**
     * 获取设备所有信息
     * @param umId
     * @param l
     */
    public void getDeviceAllInfo2(final String umId, final LoadListener<QvDeviceAllInfo> l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, final CountCallback callback) {
                // Devices where isLtDevice is true load their info through the compat manager,
                // with false as the flag, and the result goes straight to l.
                if (device.isLtDevice()) {
                    SDKVariates.getCompatManager2().loadDeviceInfo(device, false, l);
                    return;
                }
                deviceRequest.getDeviceAllInfo2(device, wrapListener(new LoadListener<QvDeviceAllInfo>() {
                    @Override
                    public void onResult(QvResult<QvDeviceAllInfo> result) {
                        // Only a success result is examined here; any other result falls through
                        // to l below unchanged.
                        if (result.retSuccess()) {
                            // devAbility is the raw ability text; QvDeviceAbility parses it for
                            // umId.
                            String bassData = result.getResult().getDevAbility();
                            QvDeviceAbility ability = new QvDeviceAbility(umId, bassData);
                            // An empty ability text falls back to the ability cached for umId;
                            // with no cache the result is delivered as it is and the fish-eye
                            // check below is skipped.
                            if (TextUtils.isEmpty(bassData)) {
                                LogUtil.i("device ability is null");
                                QvDeviceCache deviceCache = DeviceRepository.findCache(umId);
                                if (deviceCache == null) {
                                    LogUtil.i("device cache ability is also null");
                                    l.onResult(result);
                                    return;
                                }
                                ability = new QvDeviceAbility(umId, deviceCache.getAbilityInfo());
                            } else {
                                // A non-empty ability is kept on the device and, for a device in
                                // local mode, written into its stored row as well.
                                device.setTransparentBasedata(bassData);
                                if (device.isLocalMode()) {
                                    QvDeviceBean_Table.updateDeviceBeanInfo(device, new QvDeviceBean_Table.OnModifyListener() {
                                        @Override
                                        public void onQuery(QvDeviceBean localDevice) {
                                            LogUtil.i("update ip device(" + device.getUmid()
                                                    + ") ability: " + bassData);
                                            localDevice.setAbilityInfo(bassData);
                                        }
                                    });
                                }
                            }

                            // 支持鱼眼时缓存时间标题信息
                            if (ability.getSupportStatus(26)) {
                                LogUtil.i("support fish eye");
                                deviceRequest.getTimeTitles(device, new LoadListener<List<QvDeviceTimeTitleInfo>>() {
                                    @Override
                                    public void onResult(QvResult<List<QvDeviceTimeTitleInfo>> result) {
                                        if (result.retSuccess()) {
                                            LogUtil.i("query device Time Title Info success");
                                            QvCacheSpUtil.getInstance().setFishEyeOsd(umId, result.getResult());
                                        }
                                    }
                                });
                            }
                        }
                        // l gets the result at once, without waiting for the time-title request
                        // started above.
                        l.onResult(result);
                    }
                }, callback));
            }
        });
    }

    /**
     * 设置时区
     * @param umId          UMID
     * @param useLocalZone  是否使用当前时区
     * @param l             回调
     * <p>ifFailure: {@link SimpleLoadListener#onResult(int)}</p>
     * <p>ifSuccess: {@link SimpleLoadListener#onResult(int)} =====> retCode = 0</p>
     */
    public void setTimeZone(final String umId, final boolean useLocalZone, final SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                if (device.isLtDevice()){
                    SDKVariates.getCompatManager2().restartDevice(device, l);
                    return;
                }
                // Devices whose ability has bit 15 get the extended zone string and then the
                // daylight-saving flag in a second request; l sees the first non-zero code, or
                // else the summer-time result. Devices without that bit, or with no known ability,
                // get the plain zone in one request.
                if (useLocalZone) {
                    QvDeviceAbility ability = SdkManager.getInstance().getDeviceAbility(device);
                    if (ability != null && ability.getSupportStatus(15)) {
                        deviceRequest.setTimeZone(device, QvTimeZone.getCurrentTimeZoneEx(), new SimpleLoadListener() {
                            @Override
                            public void onResult(int ret) {
                                if (ret != 0) {
                                    l.onResult(ret);
                                    return;
                                }
                                deviceRequest.setSummerTime(device, QvTimeZone.isCurrentDayLight(), l);
                            }
                        });
                    }else{
                        deviceRequest.setTimeZone(device, QvTimeZone.getCurrentTimeZone(), l);
                    }
                } else {
                    // Without the local zone, the zone is sent as an empty string and the device
                    // clock is set from the phone's current time, formatted as XML by QvDateTime.
                    QvDateTime qvDateTime = new QvDateTime(System.currentTimeMillis());
                    deviceRequest.setTimeZoneAndTime(device, "", qvDateTime.parseXml(), l);
                }
            }
        });
    }

    /**
     * 人形追踪开关
     * @param umId
     * @param flags     设备flags
     * @param l
     * */
    public void setHumanTrace(String umId, boolean flags, SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.setHumanTrace(device, flags, wrapSimpleListener(l, callback));
            }
        });
    }

    /**
     * 移动侦测推送开关
     * @param umId
     * @param status    开关
     * @param l
     * */
    public void setMoveDetection(final String umId, final boolean status
            , final SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.setMoveDetection(device, status, wrapSimpleListener(l, callback));
            }
        });
    }

    /**
     * 获取智能开关相关信息
     * @param umId
     * @param l
     * */
    public void getSmartSwitchInfo(String umId, LoadListener<QvDeviceSmartSwitchInfo> l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.getSmartSwitchInfo(device, wrapListener(l, callback));
            }
        });
    }

    /**
     * 获取告警方案
     * @param umId
     * @param l
     * */
    public void getAlarmPrograms(final String umId, final LoadListener<List<QvDeviceAlarmProgramInfo>> l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.getAlarmPrograms(device, wrapListener(l, callback));
            }
        });
    }

    /**
     * 获取相关联的附件信息
     * @param umId
     * @param l     返回{@link QvDeviceAttachmentInfo}
     * */
    public void getAttachmentInfo2(final String umId, final LoadListener<QvDeviceAttachmentInfo> l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                if (device.isLtDevice()) {
                    SDKVariates.getCompatManager2().getAttachments(device, l);
                    return;
                }
                deviceRequest.getAttachmentInfo2(device, wrapListener(l, callback));
            }
        });
    }

    /**
     * 设置设备连接的Wi-Fi
     * @param umid umID号
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     * @param l
     */
    public void setDeviceWifiInfo(final String umid, final String oldPwd,
                                        final String newPwd,final SimpleLoadListener l) {
        runOnDevice(umid, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                // Devices where isLtDevice is true change the password through the compat manager
                // and report straight to l.
                if (device.isLtDevice()) {
                    SDKVariates.getCompatManager2().changeDevicePassword(device, oldPwd, newPwd, l);
                }else {
                    deviceRequest.setDeviceWifiInfo(device, oldPwd, newPwd
                            , wrapSimpleListener(new SimpleLoadListener() {
                                @Override
                                public void onResult(int ret) {
                                    // A successful change clears the port cached for umid, so the
                                    // next command looks up a new one.
                                    if (ret == 0) {
                                        NetworkPortUtil.resetPort(umid);
                                    }
                                    l.onResult(ret);
                                }
                            },callback));
                }
            }
        });
    }

    /**
     * 搜索录像文件
     * @param umId
     * @param param
     * @param l
     * */
    public void searchMedia(String umId, final QvSearchParam param, LoadListener<QvSearchMedia> l) {
        // Passes null for usePort, so runOnDeviceRetry picks the device port or the CGI port from
        // the protocol type cached for the UMID.
        runOnDeviceFlag(umId, null, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.searchMedia(device, param, wrapListener(l, callback));
            }
        });
    }

    /**
     * 设置红外灯模式
     * @param umId
     * @param k
     * @param l
     * */
    public void setInfraredLightMode(final String umId, final int k, final SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.setInfraredLightMode(device, k, wrapSimpleListener(l, callback));
            }
        });
    }

    /**
     * 设置智能灯列表
     * @param umId
     * @param lightList //QvSmartLightInfo
     * @param l
     */
    public void setSmartLights(String umId, List<QvSmartLightInfo> lightList, final SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.setSmartLights(device, lightList, l);
            }
        });
    }

    /**
     * 开始升级并获取进度
     * @param umId
     * @param callBack 进度回调{@link QvProgressCallBack}
     * @return QvObservable可中断观察此次获取
     */
    public QvObservable startUpgrade(String umId, QvProgressCallBack callBack) {
        // The observable is returned at once; stopping it silences both the connect failure below
        // and every later upgrade report.
        QvObservable observable = new QvObservable();
        runOnDevice(umId, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                if(observable.isStop()) return;
                // This listener hears only connection failures; once connected, ProgressCallback
                // sends the upgrade and reports through callBack itself.
                if(result.getCode() != 0) {
                    callBack.onFail(result.getCode());
                }
            }
        }, new ProgressCallback(observable, umId, callBack));
        return observable;
    }

    /**
     * 删除智能开关
     * @param umId
     * @param k     速率
     * @param l
     * */
    public void deleteSmartSwitch(final String umId, final int k, int disableKey
            , final SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.deleteSmartSwitch(device, k, disableKey, wrapSimpleListener(l, callback));
            }
        });
    }

    /**
     * 修改子设备名称
     * @param umId
     * @param node  key
     * @param value node对应的值
     * @param l     @see {@link #runOnDevice(String, SimpleLoadListener, DeviceCallback)}
     */
    public void setSubDeviceName(String umId, String node, String value, SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.setSubDeviceName(device, node, value, wrapSimpleListener(l, callback));
            }
        });
    }

    /**
     * 获取智能灯信息
     * @param umId
     * @param lightId //智能灯channel（通道）
     * @param l
     */
    public void getSmartLightInfo2(final String umId, final int lightId, LoadListener<QvDeviceSmartLightInfo> l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.getSmartLightInfo2(device, lightId, wrapListener(l, callback));
            }
        });
    }

    /**
     * 查询恢复出厂的内容
     * @param umId
     * @param l
     */
    public void getResetInfo(final String umId, final String pwd,  final LoadListener<QvResetInfo> l) {
        // Skips the device lookup: runOnDeviceUmid builds a device from the UMID and pwd and
        // checks it over the CGI port with one retry.
        runOnDeviceUmid(umId, pwd, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.getResetInfo(device, l);
            }
        });
    }

    /**
     * 转到预置位
     * @param umId
     * @param node
     * @param l
     */
    public void setPtzPresetPosition(final String umId, final String node, final SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.setPtzPresetPosition(device, node, wrapSimpleListener(l, callback));
            }
        });
    }

    /**
     * 修改开锁密码
     * @param umId
     * @param node
     * @param value
     * @param l
     */
    public void setUnlockPassword(final String umId, final String node, final String value, final SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.setUnlockPassword(device, node, value, wrapSimpleListener(new SimpleLoadListener() {
                    @Override
                    public void onResult(int ret) {
                        // A -3 from the device reaches l as -10010; checkUnlockPassword reads the
                        // same -3 as a false result.
                        if (ret == -3) {
                            l.onResult(-10010);
                        } else {
                            l.onResult(ret);
                        }
                    }
                }, callback));
            }
        });
    }

    /**
     * 删除预置位
     * @param umId
     * @param level
     * @param channel
     * @param l
     */
    public void deletePtzPreset(final String umId, final int level, int channel , final SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                // wrapCgiSimple also retries on -1 and -10007, and has handleCgiFailure adjust the
                // device before each retry.
                deviceRequest.deletePtzPreset(device, level, channel, wrapCgiSimple(device, l, callback));
            }
        });
    }

    /**
     * 人形检测设置
     * @param umId         设备的UMID
     * @param open         开关
     * @param l            回调
     */
    public void setHumanDetection(String umId, boolean open, SimpleLoadListener l) {
        // Only the switch is set; the other three QvAlarmConfig fields are null.
        setHumanDetection(umId, new QvAlarmConfig(open, null, null, null), l);
    }

    /**
     * 人形检测设置
     * @param umId          设备的UMID
     * @param alarmConfig   键值对
     * @param l             回调
     */
    public void setHumanDetection(String umId, final QvAlarmConfig alarmConfig, SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.setHumanDetection(device, alarmConfig, wrapSimpleListener(l, callback));
            }
        });
    }

    /**
     * 设备绑定wifi
     * @param umId
     * @param ssid wifi的ssid
     * @param key  wifi的密码
     * @param encode
     * @param l  {@link QvSetWifiRetInfo}
     */
    public void setWifi(String umId, String ssid, String key, String encode, LoadListener<QvSetWifiRetInfo> l) {
        // Mode 1 sends the request through deviceRequest; only mode 3 uses the compat manager.
        setWifiWithMode(umId, ssid, key, encode, 1, l);
    }

    /**
     * 校验开锁密码
     * @param umId
     * @param pwd 设备密码
     * @param l  true：成功，false：返回-3
     */
    public void checkUnlockPassword(String umId, String pwd, LoadListener<Boolean> l) {
        // Turns the code into a Boolean result: 0 gives true, -3 gives false, and any other code
        // becomes an error result that carries that code.
        final SimpleLoadListener sl = new SimpleLoadListener() {
            @Override
            public void onResult(int retCode) {
                if (retCode == 0) {
                    l.onResult(new QvResult<>(true));
                } else if (retCode == -3){
                    l.onResult(new QvResult<>(false));
                } else {
                    l.onResult(new QvResult<>(retCode));
                }
            }
        };
        runOnDevice(umId, sl, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                // The password is encoded with QvEncrypt before it is sent, and sl is wrapped so
                // that a -10011 reruns the check while the count allows.
                deviceRequest.checkUnlockPassword(device, QvEncrypt.EncodeDevicePassword(pwd), wrapSimpleListener(sl,callback));
            }
        });
    }

    /**
     * 设备绑定wifi
     * @param umId
     * @param ssid wifi的ssid
     * @param key  wifi的密码
     * @param encode
     * @param mode 3：走兼容接口，其他走cgi
     * @param l  {@link QvSetWifiRetInfo}
     */
    public void setWifiWithMode(final String umId, String ssid, String key, String encode, int mode, LoadListener<QvSetWifiRetInfo> l) {
        // Neither branch goes through runOnDevice; the request is addressed by umId alone, with no
        // connect step or retry.
        if (mode == 3) {
            SDKVariates.getCompatManager2().setWifi(umId, ssid, key, encode, l);
        }else {
            // Device status is refreshed before the request and again when its result arrives,
            // before l hears of it.
            DeviceStatusManager.getInstance().refresh();
            deviceRequest.setWifi(umId, ssid, key, encode, new LoadListener<QvSetWifiRetInfo>() {
                @Override
                public void onResult(QvResult<QvSetWifiRetInfo> result) {
                    DeviceStatusManager.getInstance().refresh();
                    l.onResult(result);
                }
            });

        }
    }

    /**
     * 删除开锁二维码
     * @param umId
     * @param serial {@link QvDeviceTimeTitleInfo#serial} 可传多个
     * @param l
     * */
    public void deleteUnlockQrCodes(final String umId, final List<String> serial
            , final SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                if (device.isLtDevice()) {
                    SDKVariates.getCompatManager2().deleteAttachments(device, serial, l);
                    return;
                }
                deviceRequest.deleteUnlockQrCodes(device, serial, wrapSimpleListener(l, callback));
            }
        });
    }

    /**
     * 呼叫电梯
     * @param umId
     * @param preset
     * @param l
     * */
    public void callElevator(String umId, int preset, SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.callElevator(device, preset, wrapSimpleListener(l, callback));
            }
        });
    }

    /**
     * 播放提示音
     * @param data 提示音文件
     * @param umId 设备ID
     * @return 返回状态码
     */
    public int playVoice(String umId, String data, String tail) {
        // A voice still playing is stopped before the new one starts.
        if (voiceRunning) {
            stopVoice();
        }
        voiceRunning = true;
        // 取UMID末4位拼接tail
        if (TextUtils.isEmpty(data) || umId == null || umId.length() < 5)
            return -10004;
        // Reached only with non-empty data and a umId of at least five characters; otherwise
        // -10004 was returned above. The cached port for umId is cleared before playing.
        NetworkPortUtil.resetPort(umId);
        // Example: umId "AB12CD34" with tail "_x" plays under the name "CD34_x".
        VoiceConfigUtil.Play(data, umId.substring(umId.length() - 4) + tail);
        return 0;
    }

    /**
     * 设置子设备报警状态
     * @param umId
     * @param channel
     * @param name
     * @param l
     */
    public void setAlarmStatus(final String umId, final int channel, final String name, final SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.setAlarmStatus(device, channel, name, wrapSimpleListener(l, callback));
            }
        });
    }

    /**
     * Sends the system-ability request on an IO thread and handles the answer on the main thread.
     * On success the device is given model 3 and deviceCallback runs; a failed answer or an error
     * goes to listener through notifyError. dispatchCgi passes listener already wrapped by
     * wrapCgi, so retryable codes rerun the check.
     */
    private <T> void querySystemAbility(final QvDevice qvDevice, final LoadListener<T> listener, final DeviceCallback deviceCallback, final CountCallback callback) {
        RetrofitUtil.getDeviceApi(qvDevice).flatMap((Function<DeviceApi, ObservableSource<SystemAbilityInfoResp>>) deviceApi -> {
            // The request is built from a new QvDevice that copies only the username and password
            // of qvDevice.
            QvDevice device = new QvDevice(2, qvDevice.getUsername(), qvDevice.getPassword(), 1);
            return deviceApi.getSystemAbilityInfo(DeviceRequestHelp.getSystemAbilityInfo(device));
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SystemAbilityInfoResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SystemAbilityInfoResp systemAbilityInfoResp) {
                        if (systemAbilityInfoResp.isSuccess()) {
                            qvDevice.setDeviceModel(3);
                            deviceCallback.onDeviceCount(qvDevice, callback);
                        } else {
                            // notifyError parses the device's error message, so a message that is
                            // a whole number becomes the result code.
                            notifyError(new Exception(systemAbilityInfoResp.getError().getMessage())
                                    , listener);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyError(e, listener);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Clears the flag first, then stops playback through VoiceConfigUtil.
     */
    public void stopVoice() {
        voiceRunning = false;
        VoiceConfigUtil.Stop();
    }

    /**
     * 搜索告警录像文件
     * @param umId
     * @param param
     * @param l
     * */
    public void searchAlarmMedia(String umId, QvSearchParam param, LoadListener<QvSearchMedia> l) {
        runOnDeviceFlag(umId, null, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.searchAlarmMedia(device, param, wrapListener(l, callback));
            }
        });
    }

    /**
     * 设备添加告警方案下的时间段和联动方式
     * @param umId
     * @param scheme 告警方案编号 {@link QvDeviceAlarmProgramInfo#id}
     * @param schedules //告警计划{@link QvDeviceVideoProgramInfo}
     * @param l
     * */
    public void setVideoPrograms(final String umId, final int scheme
            , final List<QvDeviceVideoProgramInfo> schedules
            , final SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.setVideoPrograms(device, scheme, schedules, wrapSimpleListener(l, callback));
            }
        });
    }

    /**
     * 获取进度
     * @param umId
     * @param interval  时间间隔
     * @param progressCallBack 进度回调{@link QvProgressCallBack}
     */
    public void watchProgress(String umId, int interval, QvProgressCallBack progressCallBack) {
        // The caller gets no observable, so this watch ends only when progress reaches 100, the
        // device reports a negative value, or UPGRADE_TIMEOUT passes; interval is in seconds.
        runOnDevice(umId, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                if (result.getCode() != 0) {
                    progressCallBack.onFail(result.getCode());
                }
            }
        }, new ProgressListener(interval, umId, progressCallBack));
    }

    /**
     * 预连接
     * @param deviceId
     */
    public void preConnect(String deviceId) {
        // Looks up the device port on the executor; the port found is not returned or reported
        // here.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("preConnect:" + deviceId);
                NetworkPortUtil.getDevicePort(deviceId, false);
            }
        });
    }

    /**
     * 格式化SD卡，成功下发后跟踪格式化进度
     * @param umId
     * @param diskId 卡的id
     * @param progressCallBack 进度回调{@link QvProgressCallBack}
     */
    public void formatSdCard(String umId, int diskId, QvProgressCallBack progressCallBack) {
        // This listener hears only connection failures; the format command's own result comes
        // through the lambda below.
        runOnDevice(umId, new SimpleLoadListener() {
            @Override
            public void onResult(int ret) {
                if (ret != 0) {
                    progressCallBack.onFail(ret);
                }
            }
        }, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                // Once the device accepts the format, getFormatProgress polls it against
                // FORMAT_TIMEOUT, three minutes; a failure code goes to progressCallBack and no
                // polling starts.
                deviceRequest.formatSdCard(device, diskId, wrapSimpleListener(ret -> {
                    if (ret == 0) {
                        getFormatProgress(umId, diskId, FORMAT_TIMEOUT, progressCallBack);
                    } else {
                        progressCallBack.onFail(ret);
                    }
                }, callback));
            }
        });
    }

    /** How long a format may take before it is reported as timed out. */
    private static final long FORMAT_TIMEOUT = 3 * 60 * 1000L;

    /**
     * 格式化进度
     * @param timeOut
     * @param progressCallBack 进度回调{@link QvProgressCallBack}
     */
    private void getFormatProgress(String umId, int diskId, long timeOut, QvProgressCallBack progressCallBack) {

        LogUtil.i("getFormatProgress: " + umId + " " + diskId);

        // Runs the connect check again before polling, so the format progress is read at a newly
        // resolved address.
        runOnDevice(umId, new SimpleLoadListener() {
            @Override
            public void onResult(int ret) {
                if (ret != 0) {
                    progressCallBack.onFail(ret);
                }
            }
        }, new FormatProgressListener(diskId, timeOut, progressCallBack, umId));
    }

    /**
     * 通过兼容接口开始获取进度
     * @param device
     * @param time
     * @param observable
     * @param progressCallback
     */
    private void startProgress(QvDevice device, long time, QvObservable observable, QvProgressCallBack progressCallback) {
        // The compat manager watches the upgrade itself and reports its end to
        // StartProgressCallback; time serves only the log line there.
        SDKVariates.getCompatManager2().bindObservable(device, observable, new StartProgressCallback(time, progressCallback, observable, device));
    }

    /**
     * Watches an upgrade already under way, timed from this call; stop the returned observable to
     * end the watch.
     */
    public QvObservable getProgress(String umId, QvProgressCallBack progressCallback) {
        QvObservable observable = new QvObservable();
        observeProgress(umId, System.currentTimeMillis(), observable, progressCallback);
        return observable;
    }

    /**
     * 获取进度
     * @param umId          umid号
     * @param time          起始时间
     * @param observable    流对象{@link QvObservable}
     * @param callBack
     */
    private void observeProgress(String umId, long time, QvObservable observable, QvProgressCallBack callBack) {
        runOnDevice(umId, new SimpleLoadListener() {
            @Override
            public void onResult(int ret) {
                // After a stop, even a connection failure is not reported.
                if (observable.isStop()) return;
                if (ret != 0) {
                    callBack.onFail(ret);
                }
            }
        }, new ProgressWatcher(observable, time, callBack, umId));
    }

    /**
     * 设备鉴权
     * @param umId
     * @param account 旧密码
     * @param devid 新鉴权码
     * @param l
     */
    public void setDeviceAuth(String umId, String account, String devid, SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                // Devices where isLtDevice is true update the auth code through the compat manager
                // and report straight to l.
                if (device.isLtDevice()) {
                    SDKVariates.getCompatManager2().updateDeviceInfo(device, account, devid, l);
                    return;
                }
                // An empty ACCOUNT_ID is sent as "0".
                String userId = TextUtils.isEmpty(SDKVariates.ACCOUNT_ID) ? "0" : SDKVariates.ACCOUNT_ID;
                deviceRequest.modifyDevOuterAuthCode(device, userId, account, devid
                        , wrapSimpleListener(new SimpleLoadListener() {
                            @Override
                            public void onResult(int ret) {
                                // A -24 from the device reaches l as -10010.
                                if (ret == -24) {
                                    ret = -10010;
                                } else if (ret == 0) {
                                    // On success the device keeps the new code. In local mode, the
                                    // IP cache entry keyed by the old encoded password is removed,
                                    // and the stored password becomes the encoded new code, both
                                    // on the device object and in its stored row.
                                    device.setAuthCode(devid);
                                    if (device.isLocalMode()) {
                                        QvCacheSpUtil.getInstance()
                                                .removeAppDeviceIpDataCache(device.getIp(),
                                                        QvEncrypt.EncodeDevicePassword(account));
                                        device.setPassword(QvEncrypt.EncodeDevicePassword(devid));
                                        QvDeviceBean_Table.updateDeviceBeanInfo(device, new QvDeviceBean_Table.OnModifyListener() {
                                            @Override
                                            public void onQuery(QvDeviceBean device) {
                                                device.setAuthCode(devid);
                                                device.setPassword(QvEncrypt.EncodeDevicePassword(devid));
                                            }
                                        });
                                    }
                                }
                                l.onResult(ret);
                            }
                        }, callback));
            }
        });
    }

    /**
     * 智能灯搜索或移除
     * @param umId
     * @param id 开关的id {@link QvDeviceSmartSwitchControl#id}
     * @param channel 开关通道 {@link QvDeviceSmartSwitchControl#channel}
     * @param timeQuantrum
     * @param l
     * */
    public void setSmartLightMode(String umId, int id, int channel, int timeQuantrum, SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.setSmartLightMode(device, id, channel, timeQuantrum, wrapSimpleListener(l, callback));
            }
        });
    }

    /**
     * 设置智能灯名称和状态
     * @param umId
     * @param node
     * @param id
     * @param action
     * @param timeBegin
     * @param l
     * */
    public void setSmartLightInfo(String umId, String node, int id, int action
            , long timeBegin, final SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.setSmartLightInfo(device, node, id, action, timeBegin, wrapSimpleListener(l, callback));
            }
        });
    }

    /**
     * 保存预置位，只回调状态码
     * @param umId
     * @param name
     * @param l
     */
    public void setPtzPreset(String umId, String name, SimpleLoadListener l) {
        setPtzPresetEx(umId, name, new LoadListener<String>() {
            @Override
            public void onResult(QvResult<String> result) {
                // Drops the string result and passes on only its code.
                l.onResult(result.getCode());
            }
        });
    }

    /**
     * 保存预置位
     * @param umId
     * @param name
     * @param l
     */
    public void setPtzPresetEx(String umId, String name, LoadListener<String> l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.setPtzPresetEx(device, name, wrapListener(l, callback));
            }
        });
    }

    /**
     * 删除多个预置位
     *
     * @param umId
     * @param nodes 要删除的参数名列表
     * @param l {@link SimpleLoadListener}
     */
    public void deletePtzPresets(String umId, List<String> nodes, SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.deletePtzPresets(device, nodes, wrapSimpleListener(l, callback));
            }
        });
    }

    /**
     * 重启设备
     * @param umId
     * @param l
     */
    public void rebootDevice(String umId, SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.rebootDevice(device, new SimpleLoadListener() {
                    @Override
                    public void onResult(int ret) {
                        // The cached port is cleared on every result, success or failure, before l
                        // is told.
                        NetworkPortUtil.resetPort(umId);
                        l.onResult(ret);
                    }
                });
            }
        });
    }

    /**
     * 设置设备LED灯的开关
     * @param umId
     * @param k 开关
     * @param l
     */
    public void setLedEnabled(final String umId, final boolean k,final SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.setLedEnabled(device, k, l);
            }
        });
    }

    /**
     * 添加预置位
     * @param umId
     * @param id 开关的id {@link QvDeviceSmartSwitchControl#id}
     * @param channel 开关通道 {@link QvDeviceSmartSwitchControl#channel}
     * @param l
     * */
    public void addPtzPreset(String umId, int id, int channel
            , SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.addPtzPreset(device, id, channel, wrapCgiSimple(device, l,callback));
            }
        });
    }

    /**
     * 局域网登录校验设备
     */
    public void getDeviceSecret(String device, int channel, String enable, SimpleLoadListener listener) {
        // Goes straight to deviceRequest with the device string, without runOnDevice's lookup,
        // connect step or retry.
        deviceRequest.getDeviceSecret(device, channel, enable, listener);
    }

    /**
     * 设置网络配置
     * @param umId
     * @param config    @see {@link QvNetworkConfigInfo}
     * @param l         @see {@link #runOnDevice(String, SimpleLoadListener, DeviceCallback)}
     */
    public void setNetworkConfig(final String umId, QvNetworkConfigInfo config, SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.setNetworkConfig(device, config, wrapSimpleListener(new SimpleLoadListener() {
                    @Override
                    public void onResult(int ret) {
                        if(ret == 0 && SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
                            // 清空缓存端口
                            NetworkPortUtil.resetPort(umId);
                            // 调整探测间隔，5秒后再回调结果
                            DeviceStatusManager.getInstance().setQueryInterval(5);
                            // The timer emits once, so onNext delivers ret once on the main
                            // thread; onError and onComplete do nothing.
                            Observable.timer(5, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Long>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable disposable) {

                                }

                                @Override
                                public void onNext(@NonNull Long aLong) {
                                    l.onResult(ret);
                                }

                                @Override
                                public void onError(@NonNull Throwable throwable) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                        } else {
                            // Failures, and builds without automatic LAN connect, reach l at once.
                            l.onResult(ret);
                        }
                    }
                }, callback));
            }
        });
    }

    /**
     * 设置哭声检测
     * @param umId
     * @param flag 开关
     * @param type 开关类型
     * @param l
     */
    public void setCryingDetection(String umId, boolean flag, int type, SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.setCryingDetection(device, flag, type, wrapSimpleListener(l, callback));
            }
        });
    }

    /**
     * 设置人体传感器配置
     */
    public void setPirConfig(String umId, QvDevicePIRConfigInfo config, SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.setPirConfig(device, config, wrapSimpleListener(l, callback));
            }
        });
    }

    /**
     * 生成门锁授权二维码
     * @param umId
     * @param info {@link QvDeviceCreateUnlockQrCodeInfo}
     * @param l
     */
    public void createUnlockQrCode(String umId, QvDeviceCreateUnlockQrCodeInfo info, final LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> l){
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                // Devices where isLtDevice is true create the code through the compat manager,
                // which reports straight to l.
                if (device.isLtDevice()) {
                    SDKVariates.getCompatManager2().createUnlockQrCode(device, info, l);
                    return;
                }
                deviceRequest.createUnlockQrCode(device, info, wrapListener(l, callback));
            }
        });
    }

    /**
     * 修改门锁授权二维码名称
     * @param umId
     * @param info {@link QvDeviceModifyUnlockQrCodeName}
     * @param l
     */
    public void modifyUnlockQrCodeName2(String umId, QvDeviceModifyUnlockQrCodeName info, SimpleLoadListener l){
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                if (device.isLtDevice()){
                    // Devices where isLtDevice is true rename through the compat manager, without
                    // the retry wrapper.
                    SDKVariates.getCompatManager2().renameUnlockQrCode(device, info, l);
                    return;
                }
                deviceRequest.modifyUnlockQrCodeName2(device, info, wrapSimpleListener(l, callback));
            }
        });
    }

    /**
     * 设备开锁
     * @param umId
     * @param id 设备开关的id
     * @param channel 开关通道
     * @param name 需要改变的名称
     * @param l
     */
    public void deviceUnlock(String umId, int id, int channel, String name,
                                                  SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.deviceUnlock(device, id, channel, name, wrapSimpleListener(l, callback));
            }
        });
    }

    /**
     * 更改设备（智能开关）名字
     * @param umId
     * @param info {@link QvDeviceModifySmartSwitchName}
     * @param l
     */
    public void modifySmartSwitchName2(String umId, QvDeviceModifySmartSwitchName info, SimpleLoadListener l){
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.modifySmartSwitchName2(device, info, wrapSimpleListener(l, callback));
            }
        });
    }

    /**
     * 控制智能开关
     * @param umId
     * @param info {@link QvDeviceSmartSwitchControl}
     * @param l
     */
    public void controlSmartSwitch(String umId, QvDeviceSmartSwitchControl info, SimpleLoadListener l){
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.controlSmartSwitch(device, info, wrapSimpleListener(l, callback));
            }
        });
    }

    /**
     * 添加智能开关
     * @param umId
     * @param i id
     * @param l
     */
    public void addSmartSwitch(String umId, int i, SimpleLoadListener l){
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.addSmartSwitch(device, i, wrapSimpleListener(l, callback));
            }
        });
    }

    /**
     * 添加或删除智能开关房间
     * @param umId  设备的UMID
     * @param open  开关
     * @param key   key
     * @param l
     * @param listener     回调
     */
    public void addOrDeleteRoom(String umId, boolean open, String key, int l, SimpleLoadListener listener) {
        // Here l is an int passed on to the device request; listener is the callback.
        runOnDevice(umId, listener, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.addOrDeleteRoom(device, open, key, l
                        , wrapSimpleListener(listener, callback));
            }
        });
    }

    /**
     * 获取报警参数
     * @param umId      UMID
     * @param type
     * @param l         回调
     */
    public void getAlarmConfig2(String umId, int type, LoadListener<QvAlarmConfig> l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.getAlarmConfig2(device, type, l);
            }
        });
    }

    /**
     * 设置告警配置
     * @param umId          设备的UMID
     * @param alarmConfig
     * @param l             回调
     * @see {@link #setMotionDetection(String, QvAlarmConfig, SimpleLoadListener)}
     */
    public void setAlarmConfig(String umId, QvAlarmConfig alarmConfig, SimpleLoadListener l) {
        runOnDevice(umId, l, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                deviceRequest.setAlarmConfig(device, alarmConfig, l);
            }
        });
    }

    /**
     * Adapts a SimpleLoadListener: it uses the CGI port (usePort false) and reports only the
     * result code.
     */
    public void runOnDevice(final String deviceId, final SimpleLoadListener l, final DeviceCallback callback) {
        runOnDeviceFlag(deviceId, false, l, callback);
    }

    /**
     * usePort may be null; runOnDeviceRetry then resolves it from the cached protocol type.
     */
    public void runOnDeviceFlag(final String deviceId, final Boolean usePort, final SimpleLoadListener l
            , final DeviceCallback callback) {
        // Reduces the typed result to its code for l.
        runOnDeviceFlag(deviceId, usePort, new LoadListener<Object>() {
            @Override
            public void onResult(QvResult<Object> result) {
                l.onResult(result.getCode());
            }
        }, callback);
    }

    /**
     * 在设备上操作一个任务，会检查设备连接情况
     * @param deviceId
     * @param l
     * @param callback
     */
    public <T> void runOnDevice(final String deviceId, final LoadListener<T> l, final DeviceCallback callback) {
        // Uses the CGI port with one retry.
        runOnDeviceFlag(deviceId, false, l, callback);
    }

    /**
     * @param needPort true 使用端口否则cgiport
     * @see {@link #runOnDeviceRetry(String, Boolean, int, LoadListener, DeviceCallback)}
     */
    public <T> void runOnDeviceFlag(final String deviceId, final Boolean needPort, final LoadListener<T> l
            , final DeviceCallback callback) {
        // Allows one retry: the check runs with count 1, and a retryable code reruns it once with
        // count 0.
        runOnDeviceRetry(deviceId, needPort, 1, l, callback);
    }

    /**
     * 对设备进行重试操作
     * @param deviceId
     * @param needPort  设备是否使用port连接，否则cgiport；为null时按缓存的协议类型判断
     * @param count     最大重连次数
     * @param l         重连结果回调
     * @param callback  业务执行成功回调
     */
    public <T> void runOnDeviceRetry(final String deviceId, final Boolean needPort, int count
            , final LoadListener<T> l, final DeviceCallback callback) {
        // A null needPort is resolved from the cached protocol type: type 1 means the device port,
        // any other type the CGI port.
        runOnDeviceCheck(deviceId, needPort == null
                ? DeviceRepository.getProtocolType(deviceId) == 1 : needPort
                , count, l, callback);
    }

    /**
     * 检查设备参数后再进行远程重连的操作
     * @param deviceId
     * @param needPort cgi/p2p
     * @param count 重连次数
     * @param listener
     * @param callback
     */
    public <T> void runOnDeviceCheck(final String deviceId, final boolean needPort, final int count
            , final LoadListener<T> listener, final DeviceCallback callback) {
        // dispatchDeviceLoad resolves deviceId to a QvDevice; a non-zero code is passed to
        // listener unchanged, and a success without a device becomes -10006.
        dispatchDeviceLoad(deviceId, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                if (result.getCode() == 0) {
                    QvDevice p2pDevice = result.getResult();
                    if (p2pDevice == null) {
                        listener.onResult(new QvResult<T>(-10006, null));
                    } else {
                        // Devices where isLtDevice is true skip the connection check and get a
                        // CountCallback whose count is 0 and whose onCount does nothing, so no
                        // wrapper retries them.
                        if(p2pDevice.isLtDevice()) {
                            callback.onDeviceCount(p2pDevice, new CountCallback() {
                                @Override
                                public void onCount(int ret) {
                                }
                                @Override
                                public int getCount() {
                                    return 0;
                                }
                            });
                            return;
                        }
                        checkDevice(p2pDevice, needPort, count, listener, callback);
                    }
                } else {
                    listener.onResult(new QvResult<T>(result.getCode(), null));
                }
            }
        });
    }

    /**
     * Builds a device from the UMID alone, with a fixed username and with the password and auth
     * code derived from sn. It checks this device over the CGI port with one retry; no stored
     * device is looked up.
     */
    public <T> void runOnDeviceUmid(final String umid, final String sn ,final LoadListener<T> l
            , final DeviceCallback callback) {
        QvDevice device = new QvDevice();
        device.setUmid(umid);
        device.setUsername("adminapp2");
        device.setPassword(QvEncrypt.EncodeDevicePassword(sn));
        device.setAuthCode(sn);
        checkDevice(device, false, 1, l, callback);
    }

    /**
     * 对设备进行检查
     * @param device    设备信息
     * @param needPort  true 使用端口否则cgiport
     * @param count     重连次数
     * @param l
     * @param callback
     */
    public <T> void checkDevice(QvDevice device, boolean needPort, int count, final LoadListener<T> l
            , final DeviceCallback callback) {
        // Each CountCallback remembers the count of the check that made it, and onCount reruns the
        // check with one less. Example: with count 1, a -10011 reruns with count 0, and at 0 the
        // wrappers pass any code to the listener, so there is at most one retry.
        final CountCallback countCallback = new CountCallback() {
            @Override
            public void onCount(int ret) {
                LogUtil.i("checkDevice: retry");
                // Before a remote device is retried on -10011, its cached port or CGI port is
                // dropped, so the next check looks up a new one.
                if (ret == -10011 && !device.isLocalMode()) {
                    if (needPort) {
                        NetworkPortUtil.deletePort(device.getUmid());
                    } else {
                        NetworkPortUtil.deleteCgiPort(device.getUmid());
                    }
                }
                checkDevice(device, needPort, count - 1, l, callback);
            }

            @Override
            public int getCount() {
                return count;
            }
        };
        // Local-mode devices keep their stored address and skip ConnectSource; with needPort the
        // callback runs at once, otherwise dispatchCgi may probe the scheme first.
        if(device.isLocalMode()) {
            if (needPort) {
                callback.onDeviceCount(device, countCallback);
            } else {
                dispatchCgi(device, l, callback, countCallback);
            }
            return;
        }
        // ConnectSource fills in the IP and port on an IO thread, where the port lookup may sleep;
        // the result is handled on the main thread.
        Observable.create(new ConnectSource(device, needPort))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer ret) {
                        if (needPort) {
                            // A port of zero or less means no port was found. The code is then
                            // -10007 when the P2P manager reports no connection or the device is
                            // marked offline, and -10008 otherwise.
                            if (device.getPort() > 0) {
                                callback.onDeviceCount(device, countCallback);
                            } else {
                                l.onResult(new QvResult<T>(!SDKVariates.getP2PManager().isConnectUst()
                                        || DeviceStatusManager.getInstance().isOffline(device.getUmid())? -10007
                                        : -10008));
                            }
                        } else {
                            if (device.getCgiPort() > 0) {
                                dispatchCgi(device, l, callback, countCallback);
                            } else {
                                l.onResult(new QvResult<T>(!SDKVariates.getP2PManager().isConnectUst()
                                        || DeviceStatusManager.getInstance().isOffline(device.getUmid())? -10007
                                        : -10008));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.printStackTrace(e);
                        // Any error from the connect step reaches l as -1.
                        l.onResult(new QvResult<T>(-1));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Retries only on -10011, and only while the callback's count is above zero; a null callback
     * or any other code goes to l unchanged. It clears no port itself; checkDevice's onCount does
     * that for remote devices.
     */
    private SimpleLoadListener wrapSimpleListener(final SimpleLoadListener l, final CountCallback callback) {
        return new SimpleLoadListener() {
            @Override
            public void onResult(int ret) {
                if (callback != null && callback.getCount() > 0
                        && ret == -10011) {
                    callback.onCount(ret);
                } else {
                    l.onResult(ret);
                }
            }
        };
    }

    /**
     * Same rule as wrapSimpleListener, for typed results: a -10011 with retries left goes to
     * callback.onCount, and l never sees it.
     */
    private <T> LoadListener<T> wrapListener(final LoadListener<T> l, final CountCallback callback) {
        return new LoadListener<T>() {
            @Override
            public void onResult(QvResult<T> result) {
                if (callback != null && callback.getCount() > 0
                        && result.getCode() == -10011) {
                    callback.onCount(result.getCode());
                } else {
                    l.onResult(result);
                }
            }
        };
    }

    /**
     * Wider than wrapSimpleListener: -1, -10007 and -10011 all trigger a retry while retries
     * remain, after handleCgiFailure adjusts the device.
     */
    private SimpleLoadListener wrapCgiSimple(final QvDevice device, final SimpleLoadListener l
            , final CountCallback callback) {
        return new SimpleLoadListener() {
            @Override
            public void onResult(int ret) {
                LogUtil.d("checkCgiRet ret = " + ret);
                if (shouldRetry(callback, ret)) {
                    handleCgiFailure(device, callback, ret);
                } else {
                    l.onResult(ret);
                }
            }
        };
    }

    /**
     * Typed counterpart of wrapCgiSimple; dispatchCgi uses it for the system-ability step.
     */
    private <T> LoadListener<T> wrapCgi(final QvDevice device, final LoadListener<T> l, final CountCallback callback) {
        return new LoadListener<T>() {
            @Override
            public void onResult(QvResult<T> result) {
                int ret = result.getCode();
                LogUtil.d("checkCgiRet ret = " + ret);
                if (shouldRetry(callback, ret)) {
                    handleCgiFailure(device, callback, ret);
                } else {
                    l.onResult(result);
                }
            }
        };
    }

    /**
     * True only with a callback whose count is above zero and a code of -1, -10007 or -10011.
     */
    private boolean shouldRetry(CountCallback callback, int ret) {
        return callback != null && callback.getCount() > 0 && (-1 == ret
                || -10007 == ret
                || -10011 == ret);
    }

    /**
     * For devices where isHsDevice is true, the scheme is reset to -1 and the type to 0, so
     * dispatchCgi probes HTTPS again on the retry. For other remote devices with cloud type 1,
     * device model 3 and code -10011, the cached CGI port is dropped. In every case the check then
     * reruns through callback.onCount.
     */
    private void handleCgiFailure(QvDevice device, CountCallback callback, int ret) {
        if (device.isHsDevice()) {
            device.setCgiScheme(-1);
            device.setCgiType(0);
        } else if (!device.isLocalMode()) {
            if(device.getCloudType() == 1) {
                if(device.getDeviceModel() == 3
                        && ret == -10011) {
                    NetworkPortUtil.deleteCgiPort(device.getUmid());
                }
            }
        }
        callback.onCount(ret);
    }

    /**
     * Points the device at its LAN address from the online status. The device port is a fixed
     * value, and the CGI port comes from the status. Emits a single 0 and completes.
     */
    private void connectLocal(ObservableEmitter<Integer> emitter, QvDevice device, boolean needPort, QvDeviceOnlineStatus status) {
        LogUtil.i("local mode");
        device.setIp(status.getLocalIp());
        device.setLanConnect(true);
        if(needPort) {
            device.setPort(34567);
        } else {
            device.setCgiPort(status.getLocalPort());
        }
        emitter.onNext(0);
        emitter.onComplete();
    }

    /**
     * Points the device at the loopback address and stores the port from getPortOrCgiPort. That
     * call may block over several tries; a failed lookup stores -1, which checkDevice reads as no
     * port.
     */
    private void connectRemote(ObservableEmitter<Integer> emitter, QvDevice device, boolean needPort) {
        device.setIp("127.0.0.1");
        device.setLanConnect(false);
        int port = this.getPortOrCgiPort(device, needPort);
        if(needPort) {
            device.setPort(port);
        } else {
            device.setCgiPort(port);
        }
        emitter.onNext(0);
        emitter.onComplete();
    }

    /**
     * 获得端口
     *
     * @param device @NonNull QvDevice 设备
     * @return 端口值，获取失败返回-1
     */
    public int getPort(@NonNull QvDevice device) {
        // Same lookup as getPortOrCgiPort for the device port; for a remote device it may sleep
        // between tries.
        return getPortOrCgiPort(device, true);
    }

    /**
     * 获取远程连接的端口或者cgi端口
     * 设备P2P在线或状态未知时尝试CONNECT_DEVICE_TIMEOUT * 3次，否则9次
     * @param device
     * @param needPort  true 端口
     * @return
     */
    public int getPortOrCgiPort(@NonNull QvDevice device, boolean needPort) {
        if (device.isLocalMode()) {
            return needPort ? device.getPort() : device.getCgiPort(); // 局域网直接获取端口
        }
        QvDeviceOnlineStatus status = DeviceStatusManager.getInstance().getStatus(device.getUmid());
        // A missing status counts as online, so a device with no known status gets the longer try
        // budget and the online flag passed to NetworkPortUtil.
        boolean isOnline = (status == null || status.isP2pOnline());
        int reconnect = isOnline ? SDKConfig.CONNECT_DEVICE_TIMEOUT * 3 : 9;
        Integer port = null;
        // Example for a device that is not P2P online: 9 lookups with a 300 ms sleep between each
        // pair, so 2.4 s of sleeping plus the lookup time before -1 is returned; a non-null port
        // ends the loop at once.
        while (reconnect > 0) {
            if (needPort) {
                port = NetworkPortUtil.getDevicePort(device.getUmid(), isOnline);
            }else {
                port = NetworkPortUtil.getDevCgiPort(device.getUmid(), isOnline);
            }
            reconnect--;
            if (port != null || reconnect <= 0) {
                break;
            }
            SystemClock.sleep(300);
        }
        return port != null ? port : -1;
    }

    public <T> void dispatchCgi(final QvDevice device, final LoadListener<T> l, final DeviceCallback callback
            , final CountCallback countCallback) {
        // Devices where isHsDevice is true need a known scheme and CGI type before the command.
        // With the scheme already known, only the system-ability query runs; otherwise HTTPS is
        // probed first. Other devices run the callback at once.
        if (device.isHsDevice() && (device.getCgiScheme() == -1 || device.getCgiType() == 0)) {
            if (device.getCgiScheme() != -1) {
                querySystemAbility(device, wrapCgi(device, l, countCallback), callback, countCallback);
            } else {
                HttpsProbe.getInstance().queryIsUseHttps(device).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        // A negative probe result leaves the scheme at -1; 0 selects scheme 0 and
                        // any positive value scheme 1.
                        if (integer >= 0) {
                            device.setCgiScheme(integer == 0 ? 0 : 1);
                        }
                        if (device.isLocalMode()) {
                            // In local mode the CGI port follows the scheme: the HTTP port for
                            // scheme 0, otherwise the HTTPS port.
                            device.setCgiPort(device.getCgiScheme() == 0 ? device.getHttpPort() : device.getHttpsPort());
                            LogUtil.d("checkCgiScheme  cgiScheme = " + device.getCgiScheme() + ", cgiPort = " + device.getCgiPort());
                        }
                        querySystemAbility(device, wrapCgi(device, l, countCallback), callback, countCallback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A probe error goes to l through notifyError directly, without a retry
                        // wrapper.
                        notifyError(e, l);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        } else {
            callback.onDeviceCount(device, countCallback);
        }
    }

    /**
     * Maps an error to a result code: TimeoutException gives -10012 and ConnectException -10007. A
     * message containing "timed out" gives -10011, and a message that is a whole number is used as
     * the code itself, so "-24" gives -24. Anything else, including a null message whose parse
     * throws, leaves -1.
     */
    private <T> void notifyError(Throwable e, final LoadListener<T> l) {
        LogUtil.printStackTrace(e);
        int retCode = -1;
        if (e instanceof TimeoutException) {
            retCode = -10012;
        } else if (e instanceof ConnectException) {
            retCode = -10007;
        } else {
            try {
                String message = e.getMessage();
                if (!TextUtils.isEmpty(message) && message.contains("timed out")) {
                    retCode = -10011;
                } else {
                    retCode = Integer.parseInt(e.getMessage());
                }
            } catch (Exception exception) {
                LogUtil.e(exception.getMessage());
            }
        }
        l.onResult(new QvResult<>(retCode));
    }


    /**
     * Fills in the device's address before a command: its LAN address when automatic LAN connect
     * is on and the device answers on the LAN, else the local port the P2P layer maps to it.
     */
    private class ConnectSource implements ObservableOnSubscribe<Integer> {
        private final QvDevice device;
        private final boolean needPort;

        ConnectSource(QvDevice device, boolean needPort) {
            this.device = device;
            this.needPort = needPort;
        }

        @Override
        public void subscribe(ObservableEmitter<Integer> emitter) {
            // The LAN is used only when automatic LAN connect is on, a status is known, the device
            // is LAN-online and the local IP is not empty. A CGI request also needs a local port
            // above zero, while a device-port request uses a fixed port.
            QvDeviceOnlineStatus status = DeviceStatusManager.getInstance().getStatus(device.getUmid());
            if (SDKConfig.SUPPORT_AUTO_LAN_CONNECT && status != null
                    && DeviceStatusManager.getInstance().isLanOnline(device.getUmid())
                    && !TextUtils.isEmpty(status.getLocalIp()) && (needPort || status.getLocalPort() > 0)) {
                connectLocal(emitter, device, needPort, status);
            } else {
                connectRemote(emitter, device, needPort);
            }
        }
    }

    /** Seconds between two progress queries. */
    private static final int PROGRESS_INTERVAL = 2;
    /** How long an upgrade may take before it is reported as timed out. */
    private static final long UPGRADE_TIMEOUT = 10 * 60 * 1000L;

    /**
     * Asks the device for a progress (upgrade, or the format of disk diskId) every interval
     * seconds off the main thread, and reports it on the main thread until it reaches 100, the
     * device reports an error (a negative value), the watch is stopped or the time is up (-10012).
     */
    private void pollProgress(QvDevice device, Integer diskId, int interval, long start, long timeOut,
                              QvObservable observable, QvProgressCallBack callBack) {
        // The loop runs on an executor thread and checks isStop once per round, so a stop made
        // during a sleep ends the loop at the start of the next round.
        executor.execute(() -> {
            while (!observable.isStop()) {
                int progress;
                try {
                    // A null diskId selects the upgrade progress; otherwise the format progress of
                    // that disk is read.
                    progress = diskId == null ? deviceRequest.getUpgradeProgress(device)
                            : deviceRequest.getFormatProgress(device, diskId);
                } catch (IOException e) {
                    // The device may be restarting; it is asked again until the time is up.
                    LogUtil.i("progress query failed: " + e);
                    // Counting a failed query as 0 keeps the loop going and reports progress 0 to
                    // the callback.
                    progress = 0;
                }
                final int value = progress;
                // Elapsed time is measured from start, not from this round. Example: with a 180000
                // ms timeout and 2 s sleeps, a progress that stays below 100 gets about 90 queries
                // before -10012 is reported.
                final boolean timedOut = System.currentTimeMillis() - start > timeOut;
                final boolean done = value >= 100 || value < 0 || timedOut;
                // Every report is posted to the main thread; the isStop check there drops a report
                // when the observable was stopped after the query was made.
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    if (observable.isStop()) {
                        return;
                    }
                    if (done) {
                        // Stopped here, after the last report is delivered, not by the poller.
                        observable.stop();
                    }
                    // A value of 100 or more is checked before the timeout, so a completion that
                    // comes late still reports success.
                    if (value >= 100) {
                        callBack.onSuccess();
                    } else if (value < 0) {
                        callBack.onFail(value);
                    } else if (timedOut) {
                        callBack.onFail(-10012);
                    } else {
                        callBack.onProgress(value);
                    }
                });
                // The poller thread ends right after posting the last report, without waiting for
                // it to be delivered.
                if (done) {
                    return;
                }
                SystemClock.sleep(interval * 1000L);
            }
        });
    }

    /**
     * Starts the firmware upgrade on the device, then watches its progress.
     */
    private class ProgressCallback implements DeviceCallback {
        private final QvObservable observable;
        private final String umId;
        private final QvProgressCallBack callBack;

        ProgressCallback(QvObservable observable, String umId, QvProgressCallBack callBack) {
            this.observable = observable;
            this.umId = umId;
            this.callBack = callBack;
        }

        @Override
        public void onDeviceCount(QvDevice device, CountCallback countCallback) {
            LogUtil.i("startUpgrade: " + umId);
            // The upgrade command is wrapped so that a -10011 retries while the check's count
            // allows; any other failure goes to callBack unless the observable was stopped.
            deviceRequest.upgradeDevice(device, wrapSimpleListener(ret -> {
                if (observable.isStop()) {
                    return;
                }
                if (ret != 0) {
                    callBack.onFail(ret);
                    return;
                }
                // Polling starts only after the device accepts the upgrade, timed from that
                // moment, and it shares the caller's observable, so stopping that observable ends
                // the polling too.
                new ProgressWatcher(observable, System.currentTimeMillis(), callBack, umId).onDeviceCount(device, countCallback);
            }, countCallback));
        }
    }

    /**
     * Watches the progress of an upgrade under way; devices of the compat kind report it through
     * the compat manager.
     */
    private class ProgressWatcher implements DeviceCallback {
        private final QvObservable observable;
        private final long time;
        private final QvProgressCallBack callBack;
        private final String umId;

        ProgressWatcher(QvObservable observable, long time, QvProgressCallBack callBack, String umId) {
            this.observable = observable;
            this.time = time;
            this.callBack = callBack;
            this.umId = umId;
        }

        @Override
        public void onDeviceCount(QvDevice device, CountCallback countCallback) {
            // Devices where isLtDevice is true are watched through the compat manager. Other
            // devices are polled every PROGRESS_INTERVAL seconds until UPGRADE_TIMEOUT, counted
            // from time.
            if (device.isLtDevice()) {
                startProgress(device, time, observable, callBack);
                return;
            }
            LogUtil.i("watchUpgrade: " + umId);
            pollProgress(device, null, PROGRESS_INTERVAL, time, UPGRADE_TIMEOUT, observable, callBack);
        }
    }

    /**
     * Watches an upgrade's progress every interval seconds, with no handle to stop it.
     */
    private class ProgressListener implements DeviceCallback {
        private final int interval;
        private final String umId;
        private final QvProgressCallBack callBack;

        ProgressListener(int interval, String umId, QvProgressCallBack callBack) {
            this.interval = interval;
            this.umId = umId;
            this.callBack = callBack;
        }

        @Override
        public void onDeviceCount(QvDevice device, CountCallback countCallback) {
            LogUtil.i("watchProgress: " + umId);
            // A new observable is used that no caller holds, so only the poll's own end conditions
            // stop it.
            pollProgress(device, null, interval, System.currentTimeMillis(), UPGRADE_TIMEOUT, new QvObservable(), callBack);
        }
    }

    /**
     * Watches the format of a disk until it is done or timeOut milliseconds have passed.
     */
    private class FormatProgressListener implements DeviceCallback {
        private final int diskId;
        private final long timeOut;
        private final QvProgressCallBack callBack;
        private final String umId;

        FormatProgressListener(int diskId, long timeOut, QvProgressCallBack callBack, String umId) {
            this.diskId = diskId;
            this.timeOut = timeOut;
            this.callBack = callBack;
            this.umId = umId;
        }

        @Override
        public void onDeviceCount(QvDevice device, CountCallback countCallback) {
            LogUtil.i("watchFormat: " + umId + " " + diskId);
            // As in ProgressListener, the new observable is held by no caller; the poll ends at
            // 100, a negative value, or timeOut.
            pollProgress(device, diskId, PROGRESS_INTERVAL, System.currentTimeMillis(), timeOut, new QvObservable(), callBack);
        }
    }

    /**
     * The end of an upgrade the compat manager watched.
     */
    private static class StartProgressCallback implements SimpleLoadListener {
        private final long time;
        private final QvProgressCallBack callBack;
        private final QvObservable observable;
        private final QvDevice device;

        StartProgressCallback(long time, QvProgressCallBack callBack, QvObservable observable, QvDevice device) {
            this.time = time;
            this.callBack = callBack;
            this.observable = observable;
            this.device = device;
        }

        @Override
        public void onResult(int ret) {
            // Once the observable is stopped, the compat result is dropped.
            if (observable.isStop()) {
                return;
            }
            LogUtil.i("compat upgrade " + device.getUmid() + " after " + (System.currentTimeMillis() - time) + " ms: " + ret);
            // 0 means the upgrade succeeded; any other code is passed to onFail as it is.
            if (ret == 0) {
                callBack.onSuccess();
            } else {
                callBack.onFail(ret);
            }
        }
    }
}
