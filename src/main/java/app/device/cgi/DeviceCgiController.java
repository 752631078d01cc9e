/*
 * Implements DeviceConfigService as a singleton that turns each device setting or query into a
 * request and reports the outcome through a listener. Most methods take an Observable from
 * QvDeviceCore, HttpDeviceJsonManager or HttpDeviceManager and hand it to runRequest or
 * runSimpleRequest, which pass it to the inherited subscribeLoad or subscribeSimple. Some methods
 * first encode arguments, or afterwards translate error codes or reshape results before the caller
 * sees them. A few actions (LED, reboot, single PTZ presets) instead go through a per-call
 * QvDeviceCgiCtrlCore that runCgiActionOnChannel creates and deletes. Wi-Fi setup starts a LAN
 * search whose result drives WifiSetupCallback, which calls back into configureDeviceWifi.
 */
package app.device.cgi;

import com.taltalia.core.QvDeviceCgiCtrlCore;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.publico.utils.Base64;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.HttpDeviceJsonManager;
import com.taltalia.qvweb.device.HttpDeviceManager;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetResp;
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

import app.common.callback.BaseLoadHelper;
import app.device.control.SdkManager;
import app.service.DeviceConfigService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Declares no instance fields; each call carries its own device and listener as arguments.
 */
public class DeviceCgiController extends BaseLoadHelper implements DeviceConfigService {

    /**
     * Returns the single instance, which is created when InstanceHolder is first initialised on
     * the first call; the private constructor keeps any other instance from being made outside
     * this class.
     */
    public static DeviceCgiController getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void deletePtzPresets(QvDevice device, List<String> presetIds, final SimpleLoadListener simpleLoadListener) {
        // Removes several presets in one core request by their id strings; the single-preset
        // deletePtzPreset goes through a CGI control instead.
        Observable<Integer> observable = QvDeviceCore.getInstance().deletePTZPreset(device,presetIds);
        runSimpleRequest(device,simpleLoadListener,observable);
    }

    @Override
    public void setTimeZoneAndTime(QvDevice device, String timeZone, String time, final SimpleLoadListener simpleLoadListener) {
        // Sends the zone together with a time string; the setTimeZone method further down uses the
        // core overload without a time.
        Observable<Integer> observable = QvDeviceCore.getInstance().setTimeZone(device,timeZone,time);
        runSimpleRequest(device,simpleLoadListener,observable);
    }

    @Override
    public void formatSdCard(QvDevice device, int diskId, final SimpleLoadListener simpleLoadListener) {
        // Starts formatting the card identified by diskId; progress is read separately through
        // getFormatProgress with the same diskId.
        Observable<Integer> observable = QvDeviceCore.getInstance().setDeviceTfCardFormat(device,diskId);
        runSimpleRequest(device,simpleLoadListener,observable);
    }
    /**
     * Runs the LAN search on an io thread and delivers the list on the main thread with code 0.
     * If the search throws, the listener is called with code -1 and an empty list.
     */
    public void searchLanDevices(final LoadListener<List<QvDevice>> loadListener) {
        // The core search runs inside subscribe so that, with subscribeOn(io) below, it stays off
        // the calling thread, and anything it throws reaches onError.
        Observable<List<QvDevice>> observable = Observable.create(new ObservableOnSubscribe<List<QvDevice>>() {
            @Override
            public void subscribe(ObservableEmitter<List<QvDevice>> emitter) throws Exception {
                List<QvDevice> list = QvDeviceCore.getInstance().getLanSearchDevices();
                for (QvDevice device : list) {
                    // Logs each found device's name, oemId, CGI port, ip, password flag and uid
                    // for diagnostics.
                    LogUtil.i("device: type" + device.getDevName()+ " oemId = " + device.getOemid() + " port = " + device.getCgiPort() +
                            " ip = " + device.getIp() + " passwordSHA256 = " + device.getPasswordSHA256() + " uid = " + device.getUmid());
                }
                emitter.onNext(list);
                emitter.onComplete();
            }
        });
        // subscribeOn moves the search to an io thread and observeOn moves the listener calls to
        // the main thread; the Disposable from onSubscribe is not kept.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<QvDevice>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<QvDevice> value) {
                        loadListener.onResult(new QvResult<>(0, value));
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.printStackTrace(e);
                        loadListener.onResult(new QvResult<>(-1, new ArrayList<QvDevice>()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    @Override
    public void getDeviceAllInfo2(QvDevice device, LoadListener<QvDeviceAllInfo> loadListener) {
        // Passes the core query straight to runRequest, so the listener is driven by the inherited
        // subscribeLoad.
        Observable<QvDeviceAllInfo> observable = QvDeviceCore.getInstance().getDeviceAllInfo(device);
        runRequest(device,loadListener,observable);
    }
    @Override
    public void getUnlockQrCodeInfo2(QvDevice device, LoadListener<QvDeviceUnlockQrCodeInfo> loadListener) {
        // Read from the JSON device manager rather than the core.
        Observable<QvDeviceUnlockQrCodeInfo> observable = HttpDeviceJsonManager.getInstance().getUnlockQrCodeInfo(device);
        runRequest(device,loadListener,observable);
    }
    @Override
    public void getAttachmentInfo2(QvDevice device, LoadListener<QvDeviceAttachmentInfo> loadListener) {
        Observable<QvDeviceAttachmentInfo> observable = QvDeviceCore.getInstance().getAttachmentInfo(device);
        runRequest(device,loadListener,observable);
    }
    @Override
    public void getSmartLightList(QvDevice device, LoadListener<List<QvSmartLightInfo>> loadListener) {
        Observable<List<QvSmartLightInfo>> observable = HttpDeviceJsonManager.getInstance().getSmartLightInfo(device);
        runRequest(device,loadListener,observable);
    }
    @Override
    public void getNetworkConfig(QvDevice device, final LoadListener<QvNetworkConfigInfo> loadListener) {
        // The core yields a QvDevice, so the listener given to runRequest here is an adapter typed
        // on QvDevice that converts it into a QvNetworkConfigInfo for the caller.
        Observable<QvDevice> observable = QvDeviceCore.getInstance().getDeviceNetworkConfig(device);
        runRequest(device,new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                // On failure only the code is forwarded and no network info is built, so the
                // caller's result carries no data.
                if (!result.retSuccess()) {
                    loadListener.onResult(new QvResult<>(result.getCode()));
                    return;
                }
                // Copies the DHCP flag, ip, gateway and subnet mask out of the returned device;
                // setNetworkConfig writes the same four fields back.
                QvNetworkConfigInfo data = new QvNetworkConfigInfo();
                QvDevice device = result.getResult();
                data.setDHCPMode(device.isDhcp());
                data.setIp(device.getIp());
                data.setGatWay(device.getGateway());
                data.setSubMask(device.getSubmask());
                loadListener.onResult(new QvResult<>(data));
            }
        },observable);
    }

    @Override
    public void getPtzPresets(QvDevice device, final LoadListener<List<QvPTZPresetInfo>> loadListener) {
        // The core yields raw presets with Base64 names; this adapter decodes them into
        // QvPTZPresetInfo objects before the caller sees the list.
        runRequest(device,new LoadListener<List<GetPTZPresetResp.Preset>>() {
            @Override
            public void onResult(QvResult<List<GetPTZPresetResp.Preset>> result) {
                int resultCode = result.getCode();
                List<GetPTZPresetResp.Preset> presets = result.getResult();
                // Any nonzero code is forwarded alone; the preset list is only read when the code
                // is 0.
                if (resultCode != 0) {
                    loadListener.onResult(new QvResult<>(resultCode));
                    return;
                }
                List<QvPTZPresetInfo> ptzPresetList = new ArrayList<>();
                for (GetPTZPresetResp.Preset preset : presets) {
                    QvPTZPresetInfo qvPTZPresetInfo = new QvPTZPresetInfo();
                    qvPTZPresetInfo.setId(preset.getPresetId());
                    try {
                        // The name is Base64-decoded and turned into a String with the default
                        // charset; if decoding throws, the preset is still added with its id but
                        // without a name.
                        qvPTZPresetInfo.setName(new String(Base64.decode(preset.getPresetName())));
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                    ptzPresetList.add(qvPTZPresetInfo);
                }
                loadListener.onResult(new QvResult<>(ptzPresetList));
            }
        },QvDeviceCore.getInstance().getPTZPreset(device));
    }
    @Override
    public void getAlarmPrograms(QvDevice device, LoadListener<List<QvDeviceAlarmProgramInfo>> loadListener) {
        // Reads the motion detection schedule entries; setAlarmPrograms writes the same type back
        // through a different core call.
        Observable<List<QvDeviceAlarmProgramInfo>> observable = QvDeviceCore.getInstance().getAlarmMotiondetectionSchedule(device);
        runRequest(device, loadListener,  observable);
    }
    @Override
    public void getWifiList2(QvDevice device, LoadListener<List<QvDeviceWifiInfo>> loadListener) {
        Observable<List<QvDeviceWifiInfo>> observable = QvDeviceCore.getInstance().getWifiList(device);
        runRequest(device, loadListener, observable);
    }

    @Override
    public void getResetInfo(QvDevice device, LoadListener<QvResetInfo> loadListener) {
        // The reset info comes from the JSON device manager rather than the core.
        Observable<QvResetInfo> observable = HttpDeviceJsonManager.getInstance().getResetCode(device);
        runRequest(device, loadListener, observable);
    }

    @Override
    public void setWifi(String ip, String password, String ssid, String wifiPassword, final LoadListener<QvSetWifiRetInfo> listener) {
        // Starts a LAN search; WifiSetupCallback then chooses the address and credentials from
        // what it finds, calls configureDeviceWifi, and the final QvSetWifiRetInfo result reaches
        // listener.
        searchLanDevices(new WifiSetupCallback(this,  ssid,  wifiPassword,  password,  listener));
    }

    @Override
    public void setMotionDetection(QvDevice device, QvAlarmConfig alarmConfig, final SimpleLoadListener simpleLoadListener) {
        // Sends the alarm config as a sensitivity setting via HttpDeviceManager; setAlarmConfig
        // and setHumanDetection send the same QvAlarmConfig type through other calls.
        Observable<Integer> observable = HttpDeviceManager.getInstance().setMotionDetectionSensitivity(device, alarmConfig);
        runSimpleRequest(device, simpleLoadListener, observable);
    }
    @Override
    public void checkUnlockPassword(QvDevice device, String unlockPassword, final SimpleLoadListener simpleLoadListener) {
        // The password goes to the core as given; unlike setUnlockPassword, no ability-dependent
        // encoding is applied here.
        Observable<Integer> observable = QvDeviceCore.getInstance().checkUnlockPassword(device,unlockPassword);
        runSimpleRequest(device,simpleLoadListener, observable);
    }

    @Override
    public void setSummerTime(QvDevice device, boolean checked, final SimpleLoadListener simpleLoadListener) {
        // The core takes an int flag, so checked maps to 1 and unchecked to 0.
        Observable<Integer> observable = QvDeviceCore.getInstance().setSummerTime(device, checked?1:0);
        runSimpleRequest(device, simpleLoadListener, observable);
    }

    @Override
    public void setLedEnabled(QvDevice device, boolean checked, final SimpleLoadListener listener) {
        // Runs through a short-lived CGI control on channel -1 via runCgiAction; listener is
        // called only after that control has been deleted.
        runCgiAction(device, listener, new CgiAction() {
            @Override
            public void execute(QvDeviceCgiCtrlCore cgiCtrl, SimpleLoadListener simpleLoadListener) {
                cgiCtrl.deviceSetLedState(checked, simpleLoadListener);
            }
        });
    }
    @Override
    public void searchAlarmMedia(QvDevice device, QvSearchParam param,  LoadListener<QvSearchMedia> loadListener) {
        // Protocol type 0 uses the older alarm record query and every other type the extended one;
        // unlike searchMedia, the channel number in param is passed unchanged.
        if (device.getProtocolType() == 0) {
            runRequest(device, loadListener, QvDeviceCore.getInstance().getDeviceRecordAlarm(device, param));
        } else {
            runRequest(device, loadListener, QvDeviceCore.getInstance().getAlarmRecordEx(device, param));
        }
    }
    @Override
    public void setDeviceWifiInfo(QvDevice device, String ssId, String password, final SimpleLoadListener simpleLoadListener) {
        // SSID and password are Base64-encoded from their default-charset bytes before the request
        // is built.
        String ssIdEncode = Base64.encode(ssId.getBytes());
        String pwd = Base64.encode(password.getBytes());
        Observable<Integer> observable = QvDeviceCore.getInstance().setDeviceWifiInfo(device, ssIdEncode, pwd);
        runSimpleRequest(device, simpleLoadListener, observable);
    }
    @Override
    public void getUpgradeStatus(QvDevice device, LoadListener<QvDeviceUpgradeStatusInfo> loadListener) {
        // Returns the status as an object through a listener; getUpgradeProgress reads a plain
        // progress number synchronously instead.
        Observable<QvDeviceUpgradeStatusInfo> observable = QvDeviceCore.getInstance().getDeviceUpgradeStatus(device);
        runRequest(device, loadListener, observable);
    }
    @Override
    public void getHardwareInfo2(QvDevice device, LoadListener<QvDeviceHardwareInfo> loadListener) {
        Observable<QvDeviceHardwareInfo> observable = HttpDeviceJsonManager.getInstance().getHardwareInfo(device);
        runRequest(device, loadListener, observable);
    }
    @Override
    public void setInfraredLightMode(QvDevice device, int mode, final SimpleLoadListener simpleLoadListener) {
        Observable<Integer> observable = HttpDeviceJsonManager.getInstance().setInfraredLight(device, mode);
        runSimpleRequest(device, simpleLoadListener, observable);
    }
    @Override
    public void setSmartLights(QvDevice device, List<QvSmartLightInfo> updatedList, final SimpleLoadListener simpleLoadListener) {
        // The whole updated list is sent in one request; getSmartLightList reads the same type
        // back.
        Observable<Integer> observable = HttpDeviceJsonManager.getInstance().setSmartLightInfo(device, updatedList);
        runSimpleRequest(device, simpleLoadListener, observable);
    }

    @Override
    public void setVideoSwitchState(QvDevice device, int state, final SimpleLoadListener listener) {
        Observable<Integer> observable = QvDeviceCore.getInstance().setVideoSwitchState(device, state);
        runSimpleRequest(device, listener, observable);
    }

    @Override
    public void setPtzPresetPosition(QvDevice device, String preset, final SimpleLoadListener listener) {
        Observable<Integer> observable = QvDeviceCore.getInstance().setPTZPresetPosition(device, preset);
        runSimpleRequest(device, listener, observable);
    }
    @Override
    public void getTimeTitles(QvDevice device, LoadListener<List<QvDeviceTimeTitleInfo>> loadListener) {
        Observable<List<QvDeviceTimeTitleInfo>> observable = QvDeviceCore.getInstance().getDeviceTimeTitle(device);
        runRequest(device, loadListener, observable);
    }
    @Override
    public void setUnlockPassword(QvDevice device, String oldPassword, String newPassword, final SimpleLoadListener simpleLoadListener) {
        QvDeviceAbility ability = SdkManager.getInstance().getDeviceAbility(device);
        // Devices reporting ability 24 take encoded passwords
        boolean support = ability != null && ability.getSupportStatus(24);
        // Both passwords are encoded together, so old and new always reach the device in the same
        // form.
        if (support) {
            oldPassword = QvEncrypt.EncodeDevicePassword(oldPassword);
            newPassword = QvEncrypt.EncodeDevicePassword(newPassword);
        }
        Observable<Integer> observable = QvDeviceCore.getInstance().setUnlockPassword(device,oldPassword,newPassword);
        runSimpleRequest(device,simpleLoadListener,observable);
    }

    @Override
    public void getPirConfig(QvDevice device, LoadListener<QvDevicePIRConfigInfo> loadListener) {
        Observable<QvDevicePIRConfigInfo> observable = HttpDeviceJsonManager.getInstance().getPIRConfig(device);
        runRequest(device, loadListener, observable);
    }

    @Override
    public void deleteUnlockQrCodes(QvDevice device,List<String> idList, final SimpleLoadListener simpleLoadListener) {
        runSimpleRequest(device, simpleLoadListener, HttpDeviceJsonManager.getInstance().deleteUnlockQrCodes(device,idList));
    }
    @Override
    public void callElevator(QvDevice device,int floor, final SimpleLoadListener simpleLoadListener) {
        Observable<Integer> observable = HttpDeviceJsonManager.getInstance().callElevator(device, floor);
        runSimpleRequest(device, simpleLoadListener, observable);
    }
    @Override
    public void setMoveDetection(QvDevice device, boolean enabled, final SimpleLoadListener simpleLoadListener) {
        Observable<Integer> observable = QvDeviceCore.getInstance().setMoveDetectionInfo(device, enabled);
        runSimpleRequest(device, simpleLoadListener, observable);
    }
    @Override
    public void deleteSmartSwitch(QvDevice device, int roomNumber, int switchNumber, final SimpleLoadListener simpleLoadListener) {
        runSimpleRequest(device, simpleLoadListener, HttpDeviceJsonManager.getInstance().deleteSmartSwitch(device, roomNumber, switchNumber));
    }
    @Override
    public void setAlarmConfig(QvDevice device, QvAlarmConfig alarmConfig, final SimpleLoadListener simpleLoadListener) {
        runSimpleRequest(device, simpleLoadListener, HttpDeviceJsonManager.getInstance().setAlarmConfig(device, alarmConfig));
    }
    @Override
    public void setScreenFlipState(QvDevice device, int flipState, final SimpleLoadListener simpleLoadListener) {
        runSimpleRequest(device, simpleLoadListener, QvDeviceCore.getInstance().setScreenFlipState(device, flipState));
    }

    @Override
    public void rebootDevice(final QvDevice device, final SimpleLoadListener listener) {
        // Uses runCgiAction like setLedEnabled, so if creating the control fails, the listener
        // gets createCgiCtrl's code and the reboot command is never sent.
        runCgiAction(device, listener, new CgiAction() {
            @Override
            public void execute(QvDeviceCgiCtrlCore cgiCtrl, SimpleLoadListener simpleLoadListener) {
                cgiCtrl.deviceReboot(simpleLoadListener);
            }
        });
    }
    @Override
    public void setTimeZone(QvDevice device, String timeZone, final SimpleLoadListener simpleLoadListener) {
        // Core overload without a time string; setTimeZoneAndTime sends both.
        Observable<Integer> observable = QvDeviceCore.getInstance().setTimeZone(device, timeZone);
        runSimpleRequest(device, simpleLoadListener, observable);
    }

    @Override
    public void deletePtzPreset(final QvDevice device, final int channel, int presetId, final SimpleLoadListener listener) {
        // Unlike deletePtzPresets, this removes one numeric preset through a CGI control bound to
        // channel; the same channel value is given both to the control and to deletePreset.
        runCgiActionOnChannel(device, channel, listener, new CgiAction() {
            @Override
            public void execute(QvDeviceCgiCtrlCore cgiCtrl, SimpleLoadListener simpleLoadListener) {
                cgiCtrl.deletePreset(channel, presetId, simpleLoadListener);
            }
        });
    }
    @Override
    public void setAlarmPrograms(QvDevice device, List<QvDeviceAlarmProgramInfo> programs, final SimpleLoadListener simpleLoadListener) {
        Observable<Integer> observable = QvDeviceCore.getInstance().setAlarmProgram(device, programs);
        runSimpleRequest(device, simpleLoadListener, observable);
    }

    @Override
    public void addSmartSwitch(QvDevice device, int roomNumber, final SimpleLoadListener listener) {
        runSimpleRequest(device, listener, HttpDeviceJsonManager.getInstance().addSmartSwitch(device, roomNumber));
    }
    @Override
    public void searchMedia(QvDevice device, QvSearchParam param, LoadListener<QvSearchMedia> loadListener ) {
        // Protocol 0 devices count channels from zero
        QvSearchParam processParam = new QvSearchParam(param.getMediaType(), param.getRecordType(), param.getStreamType(), device.getProtocolType() == 0 ? param.getChNo() - 1 : param.getChNo(), param.getStartTime(), param.getEndTime());
        // processParam is a new object, so the caller's param is left unchanged; for protocol 0 a
        // chNo of 1 is sent as 0, for other protocols 1 stays 1. The same protocol test then picks
        // getRecord or getRecordEx.
        if (device.getProtocolType() == 0) {
            runRequest(device, loadListener, QvDeviceCore.getInstance().getRecord(device, processParam));
        } else {
            runRequest(device, loadListener, QvDeviceCore.getInstance().getRecordEx(device, processParam));
        }
    }
    @Override
    public void getAlarmConfig2(QvDevice device, int eventType, LoadListener<QvAlarmConfig> loadListener ) {
        Observable<QvAlarmConfig> observable =  HttpDeviceJsonManager.getInstance().getAlarmConfig(device, eventType);
        runRequest(device, loadListener, observable);
    }
    @Override
    public void setVideoPrograms(QvDevice device, int type, List<QvDeviceVideoProgramInfo> programs, final SimpleLoadListener listener) {
        // Builds the nested tree content, channel, recordconfig that setDeviceVideoProgram sends;
        // type chooses the record control and, for schedules, the type string of each time entry.
        VideoProgramContent content = new VideoProgramContent();
        VideoProgramContent.Channel channel = new VideoProgramContent.Channel();
        content.setChannel(channel);
        VideoProgramContent.Recordconfig recordconfig = new VideoProgramContent.Recordconfig();
        channel.setRecordconfig(recordconfig);

        // Type 0 sends manual control with no schedule and never reads programs; any other type
        // sends a schedule.
        if (type == 0) {
            recordconfig.setRecordcontrol("manual");
        } else {
            recordconfig.setRecordcontrol("schedule");
            VideoProgramContent.Schedule schedule = new VideoProgramContent.Schedule();
            recordconfig.setSchedule(schedule);
            // Null entries are skipped, and an empty list yields a schedule with no day set.
            for (int i = 0; i < programs.size(); i++) {
                QvDeviceVideoProgramInfo videoProgramInfo = programs.get(i);
                if (videoProgramInfo != null) {
                    VideoProgramContent.VideoTime videoTime = new VideoProgramContent.VideoTime();
                    // Type 1 tags each entry "md,alarm" and type 2 "standard"; any other nonzero
                    // type still sends a schedule but leaves the entry's type unset.
                    if (type == 1) {
                        videoTime.setType("md,alarm");
                    } else if (type == 2) {
                        videoTime.setType("standard");
                    }
                    // Times arrive as "HH:mm:ss" (or "HH:mm"); the camera gets "HH:mm" with ":00"
                    // seconds. Example: "08:30:15" becomes "08:30:00".
                    videoTime.setStart(videoProgramInfo.getStartTime().substring(0, 5) + ":00");
                    // Both times need at least five characters or substring throws. The end is cut
                    // to HH:mm, and only 23:59 gets :59 seconds, so 23:59:00 becomes 23:59:59
                    // while 18:30:45 becomes 18:30:00.
                    String endTime = videoProgramInfo.getEndTime().substring(0, 5);
                    if (endTime.equals("23:59")) {
                        videoTime.setEnd(endTime + ":59");
                    } else {
                        videoTime.setEnd(endTime + ":00");
                    }
                    // Day values 1 to 7 map to Monday through Sunday; any other value leaves the
                    // entry out. A second entry for the same day calls that day's setter again
                    // with a new time object.
                    if (videoProgramInfo.getDay() == 1) {
                        VideoProgramContent.Monday monday = new VideoProgramContent.Monday();
                        monday.setTime(videoTime);
                        schedule.setMonday(monday);
                    } else if (videoProgramInfo.getDay() == 2) {
                        VideoProgramContent.Tuesday tuesday = new VideoProgramContent.Tuesday();
                        tuesday.setTime(videoTime);
                        schedule.setTuesday(tuesday);
                    } else if (videoProgramInfo.getDay() == 3) {
                        VideoProgramContent.Wednesday wednesday = new VideoProgramContent.Wednesday();
                        wednesday.setTime(videoTime);
                        schedule.setWednesday(wednesday);
                    } else if (videoProgramInfo.getDay() == 4) {
                        VideoProgramContent.Thursday thursday = new VideoProgramContent.Thursday();
                        thursday.setTime(videoTime);
                        schedule.setThursday(thursday);
                    } else if (videoProgramInfo.getDay() == 5) {
                        VideoProgramContent.Friday friday = new VideoProgramContent.Friday();
                        friday.setTime(videoTime);
                        schedule.setFriday(friday);
                    } else if (videoProgramInfo.getDay() == 6) {
                        VideoProgramContent.Saturday saturday = new VideoProgramContent.Saturday();
                        saturday.setTime(videoTime);
                        schedule.setSaturday(saturday);
                    } else if (videoProgramInfo.getDay() == 7) {
                        VideoProgramContent.Sunday sunday = new VideoProgramContent.Sunday();
                        sunday.setTime(videoTime);
                        schedule.setSunday(sunday);
                    }
                }
            }
        }
        // The request is sent in every case, including type 0 and an empty programs list.
        runSimpleRequest(device, listener, QvDeviceCore.getInstance().setDeviceVideoProgram(device, content));
    }

    @Override
    public int getFormatProgress(QvDevice device, int diskId) throws IOException {
        // Returns the core's progress value for diskId directly on the calling thread instead of
        // through a listener; an IOException from the core propagates to the caller.
        return QvDeviceCore.getInstance().getTfCardFormatProcess(device, diskId);
    }
    @Override
    public void upgradeDevice(QvDevice device, SimpleLoadListener listener) {
        // Starts the upgrade; getUpgradeStatus and getUpgradeProgress report on it afterwards.
        runSimpleRequest(device, listener,QvDeviceCore.getInstance().setDeviceUpgrade(device));
    }
    @Override
    public int getUpgradeProgress(QvDevice device) throws IOException {
        // Synchronous like getFormatProgress: the value is returned directly and IOException
        // propagates.
        return QvDeviceCore.getInstance().getDeviceUpgradeDirectProcess(device);
    }
    @Override
    public void modifyDevOuterAuthCode(QvDevice device, String userId, String oldAuthCode, String newAuthCode, final SimpleLoadListener simpleLoadListener) {
        // Same ability 24 check as setUnlockPassword; the resulting support flag is also passed to
        // the core along with the two codes.
        QvDeviceAbility ability = SdkManager.getInstance().getDeviceAbility(device);
        boolean support = ability != null && ability.getSupportStatus(24);
        if (support) {
            oldAuthCode = QvEncrypt.EncodeDevicePassword(oldAuthCode);
            newAuthCode = QvEncrypt.EncodeDevicePassword(newAuthCode);
        }
        // The core emits the updated QvDevice; mapping every emission to 0 gives the Integer
        // stream runSimpleRequest needs, so success reports 0 while errors still pass through map
        // to the listener.
        Observable<Integer> observable = QvDeviceCore.getInstance().modifyDevOuterAuthCode(device,userId,oldAuthCode,newAuthCode, support).map(new Function<QvDevice, Integer>() {
            @Override
            public Integer apply(QvDevice qvDevice) throws Exception {
                return 0;
            }
        });
        runSimpleRequest(device, simpleLoadListener, observable);
    }

    @Override
    public void setSmartLightMode(final QvDevice device, final int command, final int roomNumber, final int lightNumber, final SimpleLoadListener listener) {
        runSimpleRequest(device, listener, QvDeviceCore.getInstance().setSmartLightMode(device,command, roomNumber, lightNumber));
    }
    @Override
    public void setSmartLightInfo(QvDevice device, String name, int roomNumber, int lightNumber, long state, final SimpleLoadListener listener) {
        runSimpleRequest(device, listener, QvDeviceCore.getInstance().setSmartLightInfo(device,name,roomNumber,lightNumber,state));
    }
    @Override
    public void getSmartLightInfo2(QvDevice device, int room, LoadListener<QvDeviceSmartLightInfo> loadListener) {
        Observable<QvDeviceSmartLightInfo> observable = QvDeviceCore.getInstance().getSmartLightInfo(device,room);
        runRequest(device, loadListener,observable);
    }

    @Override
    public void setPtzPresetEx(QvDevice device, String presetName, LoadListener<String> loadListener) {
        // The presetName is Base64-encoded from its default-charset bytes before it is sent. The
        // listener receives the response string.
        Observable<String> observable = HttpDeviceManager.getInstance().setPTZPresetEx(device, Base64.encode(presetName.getBytes()));
        runRequest(device,loadListener,observable);
    }

    @Override
    public void getDeviceSecret(String ip, int port, String authCode, final SimpleLoadListener simpleLoadListener) {
        // Builds a throwaway QvDevice from ip, port and a fixed username instead of using a stored
        // device; the caller's auth code becomes its password.
        QvDevice device = new QvDevice();
        String usr = "adminapp2";
        device.setIp(ip);
        device.setUsername(usr);
        // The authCode is always encoded here; the ability check is not applied.
        device.setPassword(QvEncrypt.EncodeDevicePassword(authCode));
        device.setCgiPort(port);
        Observable<QvDevice> observable = QvDeviceCore.getInstance().getDeviceSecret(device);
        // Only observeOn is applied, so the listener runs on the main thread while the query runs
        // wherever the core's Observable is scheduled.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QvDevice>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(QvDevice device) {
                        simpleLoadListener.onResult(0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error whose message is exactly "401" is reported as 401; any other
                        // error, including one with a null message, becomes -1, and success
                        // becomes 0.
                        if ("401".equals(e.getMessage())) {
                            LogUtil.i("auth code error");
                            simpleLoadListener.onResult(401);
                        } else {
                            LogUtil.printStackTrace(e);
                            simpleLoadListener.onResult(-1);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    @Override
    public void setNetworkConfig(QvDevice device, QvNetworkConfigInfo data, final SimpleLoadListener simpleLoadListener) {
        // The four network fields are set on the object from getNewInstance, and that object, not
        // the passed device, is both the request target and the device given to runSimpleRequest.
        QvDevice newInstance = device.getNewInstance();
        newInstance.setDhcp(data.isDHCPMode());
        newInstance.setIpAddress(data.getIp());
        newInstance.setGateway(data.getGatWay());
        newInstance.setSubmask(data.getSubMask());
        runSimpleRequest(newInstance, simpleLoadListener,QvDeviceCore.getInstance().setDeviceNetworkConfig(newInstance));
    }

    @Override
    public void addPtzPreset(final QvDevice device, final int channel, int presetId, final SimpleLoadListener listener) {
        // Mirror of deletePtzPreset: a CGI control on channel adds presetId via addPreset.
        runCgiActionOnChannel(device, channel, listener, new CgiAction() {
            @Override
            public void execute(QvDeviceCgiCtrlCore cgiCtrl, SimpleLoadListener simpleLoadListener) {
                cgiCtrl.addPreset(channel, presetId, simpleLoadListener);
            }
        });
    }
    @Override
    public void setPirConfig(QvDevice device, QvDevicePIRConfigInfo config, final SimpleLoadListener simpleLoadListener) {
        Observable<Integer> observable = HttpDeviceJsonManager.getInstance().setPIRConfig(device, config);
        runSimpleRequest(device, simpleLoadListener, observable);
    }
    @Override
    public void createUnlockQrCode(QvDevice device, QvDeviceCreateUnlockQrCodeInfo qrCodeInfo, LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> loadListener) {
        Observable<QvDeviceCreateUnlockQrCodeInfoResp> observable = HttpDeviceJsonManager.getInstance().createUnlockQrCodeInfo(device, qrCodeInfo);
        runRequest(device, loadListener, observable);
    }
    @Override
    public void modifyUnlockQrCodeName2(QvDevice device, QvDeviceModifyUnlockQrCodeName unlockQrCodeName, final SimpleLoadListener simpleLoadListener) {
        Observable<Integer> observable = HttpDeviceJsonManager.getInstance().modifyUnlockQrCodeName(device,unlockQrCodeName);
        runSimpleRequest(device, simpleLoadListener, observable);
    }
    @Override
    public void setAlarmStatus(QvDevice device, int status, String code, final SimpleLoadListener simpleLoadListener) {
        // The code is encoded with the device password encoder when ability 24 is
        // supported, the same as the password methods.
        QvDeviceAbility ability = SdkManager.getInstance().getDeviceAbility(device);
        boolean support = ability != null && ability.getSupportStatus(24);
        if (support) {
            code = QvEncrypt.EncodeDevicePassword(code);
        }
        Observable<Integer> observable = HttpDeviceJsonManager.getInstance().setAlarmStatus(device,status,code);
        runSimpleRequest(device,simpleLoadListener, observable);
    }
    @Override
    public void deviceUnlock(final QvDevice device, final int channel, final int unlockType, String password, final SimpleLoadListener listener) {
        // The password is encoded only when ability 24 is reported, as in setUnlockPassword.
        QvDeviceAbility ability = SdkManager.getInstance().getDeviceAbility(device);
        boolean support = ability != null && ability.getSupportStatus(24);
        if (support) password = QvEncrypt.EncodeDevicePassword(password);
        runSimpleRequest(device, new SimpleLoadListener() {
            @Override
            public void onResult(int erroCode) {
                // Two core codes are translated before reaching the caller: -4 becomes -10029 and
                // -3 becomes -10028; every other code, including 0, passes unchanged.
                if (erroCode == -4) {
                    listener.onResult(-10029);
                } else if (erroCode == -3) {
                    listener.onResult(-10028);
                } else {
                    listener.onResult(erroCode);
                }
            }
        }, QvDeviceCore.getInstance().deviceUnlock(device, channel, unlockType, password));
    }
    @Override
    public void setCryingDetection(QvDevice device, boolean enabled, int sensitivity, final SimpleLoadListener simpleLoadListener) {
        runSimpleRequest(device, simpleLoadListener, QvDeviceCore.getInstance().setCryingDetection(device, enabled, sensitivity));
    }
    @Override
    public void setHumanDetection(QvDevice device, QvAlarmConfig alarmConfig, final SimpleLoadListener simpleLoadListener) {
        // Goes through HttpDeviceManager, whereas setHumanTrace uses the core.
        runSimpleRequest(device, simpleLoadListener, HttpDeviceManager.getInstance().setHumanDetection(device, alarmConfig));
    }
    @Override
    public void setHumanTrace(QvDevice device, boolean enabled, final SimpleLoadListener simpleLoadListener) {
         runSimpleRequest(device, simpleLoadListener, QvDeviceCore.getInstance().setHumanTraceInfo(device, enabled));
    }
    @Override
    public void getSmartSwitchInfo(QvDevice device, LoadListener<QvDeviceSmartSwitchInfo> loadListener) {
        Observable<QvDeviceSmartSwitchInfo> observable = HttpDeviceJsonManager.getInstance().getDeviceSmartSwitchInfo(device);
        runRequest(device,loadListener,observable);
    }
    @Override
    public void modifySmartSwitchName2(QvDevice device, QvDeviceModifySmartSwitchName modifySmartSwitchName, final SimpleLoadListener simpleLoadListener) {
        Observable<Integer> observable = HttpDeviceJsonManager.getInstance().modifySmartSwitchName(device,modifySmartSwitchName);
        runSimpleRequest(device, simpleLoadListener, observable);
    }
    @Override
    public void controlSmartSwitch(QvDevice device, QvDeviceSmartSwitchControl control, final SimpleLoadListener simpleLoadListener) {
        // Only -104 is translated, to -10024; every other code, including 0, passes through
        // unchanged.
        runSimpleRequest(device, new SimpleLoadListener() {
            @Override
            public void onResult(int erroCode) {
                if (erroCode == -104) {
                    simpleLoadListener.onResult(-10024);
                } else {
                    simpleLoadListener.onResult(erroCode);
                }
            }
        }, HttpDeviceJsonManager.getInstance().smartSwitchControl(device, control));
    }
    @Override
    public void addOrDeleteRoom(QvDevice device, boolean add, String roomName, int roomNumber, SimpleLoadListener simpleLoadListener) {
        // add selects adding or deleting; roomName and roomNumber are sent in both cases.
        runSimpleRequest(device, simpleLoadListener, HttpDeviceJsonManager.getInstance().addOrDeleteRoom(device,add,roomName,roomNumber));
    }
    @Override
    public void setSubDeviceName(QvDevice device, String code, String name, final SimpleLoadListener simpleLoadListener) {
        // Only -103 is translated, to -10023; every other code passes through unchanged.
        runSimpleRequest(device, new SimpleLoadListener() {
            @Override
            public void onResult(int erroCode) {
                if (erroCode == -103) {
                    simpleLoadListener.onResult(-10023);
                } else {
                    simpleLoadListener.onResult(erroCode);
                }
            }
        }, HttpDeviceJsonManager.getInstance().setSubDeviceName(device, code, name));
    }

    /**
     * Forwards only the listener and Observable to the inherited subscribeSimple; every
     * Integer-result request in this class passes through here.
     */
    private void runSimpleRequest(QvDevice device, SimpleLoadListener listener, Observable<Integer> observable) {
        subscribeSimple(listener, observable);
    }

    /**
     * Generic counterpart for requests with a typed result, forwarding to the inherited
     * subscribeLoad.
     */
    private <T> void runRequest(QvDevice device, LoadListener<T> listener, Observable<T> observable) {
        subscribeLoad(listener, observable);
    }

    private void runCgiAction(QvDevice device, SimpleLoadListener listener, CgiAction action) {
        // Uses channel -1 for actions that take no channel, such as the LED and reboot.
        runCgiActionOnChannel(device, -1, listener, action);
    }

    // Creates a CGI control for the call and releases it once the action reports back
    private void runCgiActionOnChannel(QvDevice device, int channel, SimpleLoadListener listener, CgiAction action) {
        QvDeviceCgiCtrlCore cgiCtrl = new QvDeviceCgiCtrlCore(device, channel);
        int createResult = cgiCtrl.createCgiCtrl();
        // A nonzero result from createCgiCtrl is reported to the listener as is, and the control
        // is deleted at once, so the action never runs.
        if (createResult != 0) {
            cgiCtrl.deleteDeviceCtrlCore();
            listener.onResult(createResult);
            return;
        }
        // The action gets a wrapping listener that deletes the control before forwarding the code,
        // so the control is freed before the caller's listener runs; deletion happens only when
        // the action reports a code.
        action.execute(cgiCtrl, new SimpleLoadListener() {
            @Override
            public void onResult(int erroCode) {
                cgiCtrl.deleteDeviceCtrlCore();
                listener.onResult(erroCode);
            }
        });
    }

    /**
     * One command against an already created CGI control; implementations must call the given
     * listener, since that call is what deletes the control.
     */
    interface CgiAction {
        void execute(QvDeviceCgiCtrlCore cgiCtrl, SimpleLoadListener simpleLoadListener);
    }

    /**
     * Private so the only instance comes from InstanceHolder.
     */
    private DeviceCgiController() {}

    private static class InstanceHolder {
        private static final DeviceCgiController instance = new DeviceCgiController();
    }

    /**
     * Sends Wi-Fi credentials to a device known only by address and login, building a fresh
     * QvDevice for the request. Package-private so WifiSetupCallback and WifiFallbackCallback can
     * call it.
     */
    final void configureDeviceWifi(String ip, int port, String ssid, String wifiPassword, String usrName, String password, final LoadListener<QvSetWifiRetInfo> listener){
        QvDevice device = new QvDevice();
        device.setIp(ip);
        int port2 = port;
        // A port of 0 becomes 443; any other value is used as given, so 8443 stays 8443.
        if (port2 == 0)
            port2 = 443;
        device.setPort(port2);
        device.setUsername(usrName);
        device.setPassword(password);
        device.setTypeOfPwdEncrypted(1);
        // SSID and Wi-Fi password are Base64-encoded from their default-charset bytes, and
        // listener receives the request's QvSetWifiRetInfo result.
        runRequest(device, listener, HttpDeviceManager.getInstance().setWifiInfoEx(device, Base64.encode(ssid.getBytes()), Base64.encode(wifiPassword.getBytes())));
    }
}
