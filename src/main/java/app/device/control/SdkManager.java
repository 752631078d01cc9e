/*
 * SdkManager is a process-wide singleton that configures and starts the SDK core and routes
 * account, device, alarm and player requests. Work goes to two services: authManager for accounts
 * and devices, and alarmManager for alarms. Callers chain the setters (setAppInfo, setServer,
 * parseServiceInfo and others) and then call init(Application), which checks them and starts the
 * core. In non-local mode, init also switches authManager to the V2 service and starts the alarm
 * core, the network watch and the device cache load. Most requests wrap their work in a
 * UserCallback or DeviceCallback handed to helpers inherited from BaseAuthHelper. Results return
 * through LoadListener or SimpleLoadListener, often after DeviceRepository is updated and the
 * registered login listeners are notified.
 */
package app.device.control;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.eapil.lib.EapilRenderSDK;
import com.eapil.lib.EapilSDKCallback;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.core.QvCore;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.db.entity.QvDeviceBean;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvDeviceBindInfo;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.Base64;
import com.taltalia.publico.utils.DataUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.publico.utils.QvLanguageUtil;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.EncryptUtil;
import com.taltalia.qvweb.publico.utils.NetUtil;
import com.taltalia.qvweb.publico.utils.QvCacheSpUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.QvLocationManager;

import app.common.callback.BaseAuthHelper;
import app.common.callback.DeviceCallback;
import app.common.callback.UserCallback;
import app.device.cgi.AlarmServiceImpl;
import app.device.cgi.UserRepository;
import app.device.cgi.UserServiceImpl;
import app.device.control.cgi.UserServiceV2;
import app.service.AlarmService;
import app.service.DeviceService;
import sdk.core.SdkService;
import app.device.protocol.DeviceStatusManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@SuppressWarnings("unused")
public class SdkManager extends BaseAuthHelper {
    /**
     * Set by setServer. init requires it to be non-empty unless SDKVariates.localMode is on.
     */
    private String serviceAddress;
    private String appId;
    private String appSecret;
    private String appKey;
    private String renderAppKey;
    private QvCore.InitListener initListener;
    /**
     * -1 means not set. init rejects any negative value in non-local mode.
     */
    private int servicePort = -1;
    /**
     * Filled by addLoginListener and notified in insertion order after a successful login and a
     * successful logout. Duplicates are not checked, so a listener added twice is called twice.
     */
    private List<LoginListener> loginListeners = new ArrayList<>(1);
    /**
     * Chosen in the constructor from SDKConfig.AUTH_MANAGER_V2 and chosen again in the non-local
     * branch of init.
     */
    private DeviceService authManager;
    /**
     * Package-private so AlarmMsgTask and AlarmRecordTask in this package can call it directly.
     */
    AlarmService alarmManager;
    /**
     * Together with serverPort, filled only by parseServiceInfo. init refuses to start while the
     * address is empty or the port is negative.
     */
    private String serverAddress;
    private int serverPort = -1;

    /**
     * Receives every connectivity change seen by watchNetwork, after the SDK's own handling.
     */
    private NetUtil.CallBack netCallback;
    /**
     * Null until watchNetwork first runs, which keeps the network callback from being bound twice.
     * Afterwards it holds the last reported state.
     */
    private Boolean networkAvailable = null;

    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance first touches this class, and class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final SdkManager INSTANCE = new SdkManager();
    }

    public static SdkManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Picks the auth service by the current flag; init may later replace it with UserServiceV2.
     */
    private SdkManager() {
        authManager = SDKConfig.AUTH_MANAGER_V2 ? UserServiceV2.getInstance() : UserServiceImpl.getInstance();
        alarmManager = AlarmServiceImpl.getInstance();
    }

    /**
     * Called only at the end of a non-local init. It loads the device cache in the background,
     * adds a listener that resets a device's port when the device is not online on the LAN, and
     * routes the core's init completion to initListener.
     */
    private void initData() {
        LogUtil.i("initData");
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // subscribeOn(Schedulers.io()) keeps the cache load off the caller's thread. Only
                // onComplete is emitted, so onNext never runs and the observer just logs.
                DeviceRepository.loadDeviceCache();
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i(e.toString());
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.i("data init complete");
                    }
                });

        DeviceStatusManager.getInstance().addOnlineListener(new DeviceStatusManager.OnlineListener() {
            @Override
            public void onOnlineStatusChanged(QvDeviceOnlineStatus qvDeviceOnlineStatus) {
                // Only devices that are not online on the LAN lose their cached port. LAN-online
                // devices keep theirs.
                if (!DeviceStatusManager.getInstance().isLanOnline(qvDeviceOnlineStatus.getUid())) {
                    NetworkPortUtil.resetPort(qvDeviceOnlineStatus.getUid());
                }
            }
        });

        QvCore.getInstance().setInitListener(new QvCore.InitListener() {
            @Override
            public void onComplete() {
                // The core's init listener is cleared before forwarding, so this handler does not
                // stay registered after the first completion.
                QvCore.getInstance().setInitListener(null);
                if (initListener != null) {
                    initListener.onComplete();
                }
            }
        });

    }

    public void setInitListener2(QvCore.InitListener listener) {
        // Read when the core reports init completion through the handler set in initData. A
        // listener set after that completion is not called from there.
        this.initListener = listener;
    }

    public SdkManager setAppInfo(String appId, String appSecret, String appKey) {
        // All three values must be non-empty, or init logs an error and returns without starting.
        this.appId = appId;
        this.appSecret = appSecret;
        this.appKey = appKey;
        return this;
    }

    public SdkManager setServer(String serviceAddress, int servicePort) {
        this.serviceAddress = serviceAddress;
        this.servicePort = servicePort;
        return this;
    }

    public SdkManager setAuthVersionCode(int authVersionCode) {
        // Passed to the core at once rather than stored, so it applies even if init is never
        // called.
        QvCore.getInstance().setAuthVersionCode(authVersionCode);
        return this;
    }

    public SdkManager setPushTokenType(int pushTokenType) {
        // Stored in a global static, so it affects every user of SDKVariates.
        SDKVariates.PUSH_TOKEN_TYPE = pushTokenType;
        return this;
    }

    public SdkManager setRenderAppKey(String renderAppKey) {
        this.renderAppKey = renderAppKey;
        return this;
    }

    public SdkManager setP2PManager(SdkService service) {
        // Registers the service globally, then adds a connect listener. The cached device info is
        // refreshed only when NetworkPortUtil.resetPort reports true for the connected device.
        SDKVariates.setP2PManager(service);
        service.setDeviceConnectListener(new SdkService.DeviceConnectListener() {
            @Override
            public void onDeviceConnected(String deviceId) {
                if (NetworkPortUtil.resetPort(deviceId)) {
                    QvDeviceHelper.getInstance().updateDeviceInfo(deviceId);
                }
            }
        });
        return this;
    }

    public void setLogShown2(boolean show) {
        // Forwards straight to the core; it does not return this, so it cannot be chained.
        QvCore.getInstance().setLogShown(show);
    }

    public SdkManager setDirectShareDevice(boolean directShare) {
        SDKConfig.DIRECT_SHARE_DEVICE = directShare;
        return this;
    }

    public SdkManager setAuthMode(int authMode) {

        // Same as the two-argument form with no listener, so nobody is told when the mode becomes
        // active.
        setAuthMode(authMode, null);
        return this;
    }

    /**
     * set init's authMode
     *
     * @param authMode
     * @param listener gets 0 once the mode is active
     */
    public SdkManager setAuthMode(int authMode, @Nullable SimpleLoadListener listener) {

        // When the requested mode is already active, the listener gets 0 at once and nothing is
        // restarted.
        LogUtil.i("setAuthMode: " + authMode);
        if (SDKConfig.getLoginMode() == authMode) {
            if (listener != null) {
                listener.onResult(0);
            }
            return this;
        }
        SDKConfig.loginMode = authMode;
        // The down channel is restarted only if it was already initialized, and the alarm cookie
        // is cleared before the restart. Before init, only the mode value changes.
        if (DownChannelManager.getInstance().isInit()) {
            CookieHelper.getInstance().clearAlarmCookie();
            DownChannelManager.getInstance().restart();
        }
        if (listener != null) {
            // The listener does not get 0 here. InitCompleteListener sends it after the core's
            // next init completion and a wait.
            QvCore.getInstance().setInitListener(new InitCompleteListener(this, listener));
        }
        return this;
    }

    public SdkManager setDeviceInfoChangeListener(DeviceInfoListener listener) {
        // Forwarded to authManager. If init later swaps authManager, the new service does not get
        // this listener from here.
        authManager.setDeviceInfoChangeListener(listener);
        return this;
    }

    /**
     * 解析Base64编码的服务参数<br/>
     * 格式参考：aa&bb&cc，至少三段<br/>
     * 解析顺序如下：<br/>
     * 1. 服务器地址(domain)<br/>
     * 2. 服务器端口(port)<br/>
     *
     * @return 当前实例
     */
    public SdkManager parseServiceInfo(@Nullable String serviceParam) {
        // Null or empty input returns without touching serverAddress or serverPort.
        String convertParam = "";
        if (TextUtils.isEmpty(serviceParam)) {
            return this;
        }
        try {
            // Decodes the Base64 text as UTF-8. If that charset is unsupported, it falls back to
            // the platform default charset.
            convertParam = new String(Base64.decode(serviceParam), "UTF-8");

        } catch (UnsupportedEncodingException e) {
            LogUtil.printStackTrace(e);
            convertParam = new String(Base64.decode(serviceParam));
        }
        // Example: decoded text "host&8080&x" splits into three parts, so serverAddress becomes
        // "host" and serverPort becomes 8080. Only parts 0 and 1 are read.
        String[] strings = convertParam.split("&");
        if (strings.length < 3) {
            // Fewer than three parts throws, and no field is changed.
            throw new IllegalArgumentException();
        }
        serverAddress = strings[0];
        try {
            // When the port part is not a number, serverAddress has already been replaced but
            // serverPort keeps its old value. If the port was never set, it stays -1 and init will
            // refuse to start.
            serverPort = Integer.parseInt(strings[1]);
        } catch (Exception e) {
            LogUtil.e(e.toString());
            return this;
        }
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public SdkManager setAesKey2(byte[] aesKey) {

        // Passed to the core at once; nothing is kept on this object.
        QvCore.getInstance().setAesKey(aesKey);
        return this;
    }

    public void init(Application application) {
        // Checks run in a fixed order: service info (skipped in local mode), then app info, then
        // parsed server info. Each failed check logs and returns before anything starts.
        if (!SDKVariates.localMode && (TextUtils.isEmpty(serviceAddress) || servicePort < 0)) {
            LogUtil.e("service info error!");
            return;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(appKey)) {
            LogUtil.e("address is null!");
            return;
        }
        if (TextUtils.isEmpty(serverAddress) || serverPort < 0) {
            LogUtil.e("key error!");
            return;
        }
        // Unlike the checks above, a missing encryption setup throws instead of returning quietly.
        if (!EncryptUtil.isIsInit()) {
            throw new IllegalStateException("encrypt util is not initialized, please use QvOpenSDK#setEncryptKey to initialize encrypt util");
        }
        QvCore.getInstance().initParams(application, serviceAddress, servicePort, serverAddress, serverPort, appId, appSecret, appKey);

        // Local mode starts the core unless SDKConfig.P2P_LOCAL_MODE is set, and then returns. The
        // auth switch, alarm core, network watch, render SDK, compat init and initData are all
        // skipped.
        if (SDKVariates.localMode) {
            if (!SDKConfig.P2P_LOCAL_MODE) {
                QvCore.getInstance().start();
            }
            return;
        }

        //授权方式切为2
        SDKConfig.AUTH_MANAGER_V2 = true;
        // The flag was just set to true, so this always picks UserServiceV2 and replaces the
        // service chosen in the constructor.
        authManager = SDKConfig.AUTH_MANAGER_V2 ? UserServiceV2.getInstance() : UserServiceImpl.getInstance();

        QvAlarmCore.getInstance().initParams(SDKVariates.CID,
                3,
                DataUtils.getUniqueId(application),
                QvLanguageUtil.initMsgNotifyLang()
        );

        // The alarm core's parameters are set before the core starts.
        QvCore.getInstance().start();

        // Only the first call binds the network callback; later init calls leave it as it is.
        watchNetwork(application);

        if (SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
            DeviceStatusManager.getInstance().refreshLanState(5);
        }

        // The render SDK is initialized only when a render app key was set. Every one of its
        // callbacks is empty, so its outcome is not reported anywhere.
        if (!TextUtils.isEmpty(renderAppKey)) {
            EapilRenderSDK.getInstace().initEapilRenderSDK(application, renderAppKey, new EapilSDKCallback() {
                @Override
                public void onAuthSuccess() {

                }

                @Override
                public void onAuthFailed() {

                }

                @Override
                public void onLoadTemplateFailed() {

                }

                @Override
                public void onLoadTemplateSuccess() {

                }

                @Override
                public void onRenderFirstFrameSuccess() {

                }

                @Override
                public void onAutoCalSuccess(String s) {

                }

                @Override
                public void onAutoCallFailed() {

                }

                @Override
                public void onSaveFileSuccess() {

                }

                @Override
                public void onSaveFileSuccessWithBitmap(Bitmap bitmap) {

                }

                @Override
                public void onAppKeyExpired() {

                }

                @Override
                public void onMarkerPicCallback(Bitmap bitmap) {

                }
            });
        }

        // The compat manager is initialized before initData registers the core's init listener and
        // starts the device cache load.
        SDKVariates.getCompatManager().initialize();
        initData();
    }

    public String getSdkVersion() {
        // The build time is a fixed epoch-millisecond constant, formatted in UTC so the text is
        // the same whatever the device's time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        //指定格式化格式为UTC时区
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return "version: S12339 ,build time(UTC): " + format.format(new Date(1625556570564L));
    }

    public void setNetCallback(NetUtil.CallBack netCallback) {
        this.netCallback = netCallback;
    }

    public void reconnect() {
        // Resets the core connection and then drops every cached device port.
        LogUtil.e("reconnect");
        QvCore.getInstance().resetConnect();
        NetworkPortUtil.clearAllPort();
    }

    /******************************** 账号 ********************************/
    public void addLoginListener(LoginListener listener) {
        // Listeners cannot be removed through this class; each one added stays for the life of the
        // singleton.
        loginListeners.add(listener);
    }

    /**
     * 登录
     *
     * @param userName
     * @param password
     */
    public void loginByPassword(final String userName, final String password, final LoadListener<QvUser> listener) {
        // After a successful login, the stored user gets the current region id and the account
        // name, and every login listener is notified. The caller's listener always gets the
        // original result, including failures.
        checkLoginOrFail(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                authManager.login(userName, password, new LoadListener<QvUser>() {
                    @Override
                    public void onResult(QvResult<QvUser> result) {
                        if (result.retSuccess()) {
                            QvUser user = DeviceRepository.getUser();
                            // If no stored user exists, the error is only logged. The caller still
                            // receives the successful result, and no login listener runs.
                            if (user == null) {
                                LogUtil.e("use is null!");
                            } else {
                                user.setIpRegionId(QvLocationManager.getInstance().getCurrentRegionId());
                                user.setAccount(userName);
                                for (LoginListener l : loginListeners) {
                                    l.onLogin(user);
                                }
                            }
                        }
                        listener.onResult(result);
                    }
                });
            }
        }, false, 0, 3);
    }

    /**
     * 匿名登录
     */
    public void loginAnonymously(SimpleLoadListener listener) {
        checkLoginSimpleAll(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                // The credentials come from the no-login user saved in SpUtil.
                String lastUserName = SpUtil.getInstance().getNoLoginUserName();
                String lastPassword = SpUtil.getInstance().getNoLoginPassword();
                // With no saved user name, the call reports 0 without contacting the server.
                if (TextUtils.isEmpty(lastUserName)) {
                    listener.onResult(0);
                } else {
                    authManager.login(lastUserName, lastPassword, new LoadListener<QvUser>() {
                        @Override
                        public void onResult(QvResult<QvUser> result) {
                            LogUtil.i("no login ret = " + result.getCode());
                            // Only the result code is passed on; the user object is dropped.
                            listener.onResult(result.getCode());
                        }
                    });
                }
            }
        }, false, 1);
    }


    /**
     * 登出
     */
    public void logout(final SimpleLoadListener listener) {
        checkLoginSimpleAll(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                // In no-login mode with no core user, only local device data is cleared and 0 is
                // reported. No server call is made and the login listeners are not told.
                if(SDKConfig.isNoLoginMode() && QvUserAuthCore.getInstance().getQvUser() == null) {
                    DeviceRepository.clearAll();
                    listener.onResult(0);
                    return;
                }
                authManager.alarmServerLogout(new SimpleLoadListener() {
                    @Override
                    public void onResult(int code) {
                        // Local state is cleared and the login listeners are notified only when
                        // the server logout returns 0. Any other code leaves everything in place
                        // and is passed through.
                        if (code == 0) {
                            QvUserAuthCore.getInstance().cleanQvUser();
                            UserRepository.getInstance().clear();
                            DeviceRepository.clearAll();
                            SDKVariates.clearCheckedDevUidList();
                            for (LoginListener l : loginListeners) {
                                l.onLogout();
                            }
                            QvCore.getInstance().clearDevStateQuery();
                        }
                        listener.onResult(code);
                    }
                });
            }
        }, false);
    }

    /**
     * 发送验证码
     *
     * @param account  登录账号
     * @param listener 监听
     */
    public void sendResetPwdEmailCode(final String email, SimpleLoadListener listener) {
        checkLoginSimpleAll(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                // The email path sends type 1 to sendResetPwdCode; sendResetPwdSmsCode sends 0 for
                // the phone path.
                authManager.sendResetPwdCode(1, email, listener);
            }
        }, false, 0, 3);
    }

    public void sendResetPwdSmsCode(final String mobile, SimpleLoadListener listener) {
        checkLoginSimpleAll(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                authManager.sendResetPwdCode(0, mobile, listener);
            }
        }, false, 0, 3);
    }

    public void resetPwdByPhone(final String account, final String newPassword, String authCode, SimpleLoadListener listener) {
        checkLoginSimpleAll(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                // Same type split as the code senders: 0 here for phone, 1 in resetPwdByEmail.
                authManager.resetPwdByCode(0, account, newPassword, authCode, listener);
            }
        }, false, 0, 3);
    }

    public void resetPwdByEmail(final String account, final String newPassword, String authCode, SimpleLoadListener listener) {
        checkLoginSimpleAll(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                authManager.resetPwdByCode(1, account, newPassword, authCode, listener);
            }
        }, false, 0, 3);
    }

    public void registerAccount(final String account, final String password, final String registerToken, SimpleLoadListener listener) {
        checkLoginSimpleAll(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                // The register token is passed through unchanged; this method does not check it.
                authManager.registerByMobile(account, password, registerToken, listener);
            }
        }, false, 0, 3);
    }

    public void sendRegisterSmsCode(final String mobile, SimpleLoadListener listener) {
        checkLoginSimpleAll(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                // The mobile path sends the scene string "auth-mobile"; the email path below sends
                // "auth-email".
                authManager.sendRegisterCode(mobile, "auth-mobile", listener);
            }
        }, false, 0, 3);
    }

    public void sendRegisterEmailCode(final String email, SimpleLoadListener listener) {
        checkLoginSimpleAll(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                authManager.sendRegisterCode(email, "auth-email", listener);
            }
        }, false, 0, 3);
    }

    public void setPassword(final String newPassword, final String confirmPassword, SimpleLoadListener listener) {
        checkLoginSimple(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                authManager.setPassword(newPassword, confirmPassword, new SimpleLoadListener() {
                    @Override
                    public void onResult(int retCode) {
                        if (retCode == 0) {
                            // Only on success, the cached user's password becomes the SHA-256 of
                            // confirmPassword.
                            DeviceRepository.getUser().setPwd(QvEncrypt.sha256(confirmPassword));
                        }
                        listener.onResult(retCode);
                    }
                });
            }
        }, 0, 3);
    }

    /**
     * 设置用户昵称
     *
     * @param nickname
     */
    public void setNickname(final String nickname, SimpleLoadListener listener) {
        checkLoginSimple(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                authManager.setNickname(nickname, new SimpleLoadListener() {
                    @Override
                    public void onResult(int retCode) {
                        if (retCode == 0) {
                            // The cached nickname changes only after the server returns 0.
                            DeviceRepository.getUser().setNick(nickname);
                        }
                        listener.onResult(retCode);
                    }
                });
            }
        }, 0, 3);
    }

    public void getDevDynamicPwd(String deviceId, SimpleLoadListener listener) {
        // No login check is made here; the request goes straight to authManager.
        authManager.getDevDynamicPwd(deviceId, listener);
    }

    /**
     * 是否已经登录
     *
     * @return true则登录, false则尚未登录
     */
    public boolean isAuthenticated(){
        return authManager.isLoggedIn();
    }

    /******************************** 查询设备 ********************************/

    public void bindCloudDevice(String deviceId, String verifyCode, String devName, final String cloudUrl, final LoadListener<QvDevice> listener) {
        authManager.bindDevice(deviceId, verifyCode, devName, cloudUrl, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                // On code 0, the returned device is marked cloud type 1 and stored in
                // DeviceRepository before the caller hears of it.
                if (result.getCode() == 0) {
                    QvDevice device = result.getResult();
                    device.setCloudType(1);
                    DeviceRepository.addOrUpdateDevice(device);
                }
                listener.onResult(result);
            }
        });

    }

    public QvDevice getDevice(String cid) {
        // Reads from DeviceRepository; returns whatever that lookup gives for an unknown cid.
        return DeviceRepository.findDevice(cid);
    }

    public List<QvDevice> getDevices() {
        // Each call queries the database again, so callers get a fresh list and not a shared
        // cached one.
        return DeviceRepository.queryDevicesFromDb();
    }

    /**
     * 查询设备绑定信息
     *
     * @param cid
     * @param isShare
     * @param listener
     */
    public void queryDeviceBind(String cid, boolean isShare, LoadListener<QvDeviceBindInfo> listener) {
        // Maps isShare true to authority 2 and false to authority 1.
        queryDeviceBind(cid, isShare ? 2 : 1, listener);
    }

    public void queryDeviceBind(String cid, int authority, LoadListener<QvDeviceBindInfo> listener) {
        // In no-login mode the call answers with a built success result, with no network request.
        if (SDKConfig.isNoLoginMode()) {
            listener.onResult(new QvResult<>(0, new QvDeviceBindInfo(false, 0, 1, false)));
            return;
        }
        authManager.getDeviceBindInfo(cid, authority, listener);
    }


    /**
     * 查询设备的报警列表
     *
     * @param cid           设备id
     * @param pageIndex     页码
     * @param pageSize      每页内容数
     * @param starTime      开始时间
     * @param endTime       结束时间
     * @param alarmType     报警类型
     * @param listener 结果监听
     */
    public void getAlarmMessages(String cid, int pageIndex, int pageSize, String starTime, String endTime, String alarmType, LoadListener<QvAlarmMsg> listener) {
        // AlarmMsgTask carries every argument, and its result listener reuses them for the compat
        // query.
        checkLogin(listener, new AlarmMsgTask(this, cid, pageIndex, pageSize, starTime, endTime, alarmType, listener));
    }

    public void queryAlarmStatus(String cid, LoadListener<QvAlarmStatus> listener) {
        // A null alarm type is passed on, so no type filter is given.
        getAlarmStatus(cid, null, listener);
    }

    /**
     * 获取设备报警状态信息
     */
    public void getAlarmStatus(String cid, Integer alarmType, LoadListener<QvAlarmStatus> listener) {
        loadDeviceWithCallback(cid, listener, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                // The device's share flag picks the share or owner path in the alarm service.
                // Device load errors never reach this point.
                alarmManager.loadAlarmStatus(cid, device.isShareDevice(), alarmType, listener);
            }
        });
    }

    public void setAlarmStatus(String cid, QvAlarmStatus alarmStatus, SimpleLoadListener listener) {
        // Delegates with a null alarm type.
        updateAlarmStatus(cid, null, alarmStatus, listener);
    }

    /**
     * 配置设备报警开关状态
     */
    public void updateAlarmStatus(String cid, Integer alarmType, QvAlarmStatus alarmStatus, SimpleLoadListener listener) {
        // loadDevice reports load failures as a bare code to the SimpleLoadListener. On success
        // the alarm service answers the caller directly.
        loadDevice(cid, listener, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                alarmManager.setDeviceAlarmStatus(device, device.isShareDevice(), alarmType, alarmStatus, listener);
            }
        });
    }

    /**
     * 删除报警msg
     */
    public void deleteAlarms(final List<String> ids, SimpleLoadListener listener) {
        checkLoginSimple(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                // The ids list is passed on unchanged.
                alarmManager.deleteAlarms(ids, listener);
            }
        });
    }

    /**
     * 设置报警记录状态
     */
    public void setAlarmRecordState(final int type, final List<AlarmSetRecordStateReqContent.Record> list, SimpleLoadListener listener) {
        // In compat mode AlarmRecordTask removes entries from this list, so callers must pass a
        // modifiable list and should not rely on its contents afterwards.
        checkLoginSimple(listener, new AlarmRecordTask(this, list, type, listener));
    }

    public QvDeviceAbility getDeviceAbility(QvDevice device) {
        // Reads the ability object already on the device; no request is made.
        return device.getQvDeviceAbility();
    }


    /************************************* BEG 设备接入相关接口 **************************************************/

    /**
     * 刷新设备列表
     *
     * @param loadListener
     */
    public void refreshDevices(final LoadListener<List<QvDevice>> loadListener) {
        // A LAN state refresh is started first when automatic LAN connect is enabled, independent
        // of the device list request.
        if (SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
            DeviceStatusManager.getInstance().refreshLanState(5);
        }
        loadDeviceList(new LoadListener<List<QvDevice>>() {
            @Override
            public void onResult(QvResult<List<QvDevice>> result) {
                // The list starts from the database copy, and each entry is written back into
                // DeviceRepository.
                List<QvDevice> list = getDevices();
                for (QvDevice dev : list) {
                    DeviceRepository.addOrUpdateDevice(dev);
                }
                if (SDKConfig.isNoLoginMode()) {
                    List<QvDeviceBean> dbList = QvDeviceBean_Table.queryList(1, 2);
                    // Example: code -10014 with two stored beans sets the code to 0 and appends
                    // both devices. With no beans, the code stays -10014 and the result stays a
                    // failure.
                    if (!dbList.isEmpty()
                            && (result.getCode() == -10014
                            || result.retSuccess())) {
                        result.setCode(0);
                        for (QvDeviceBean bean : dbList) {
                            QvDevice device = bean.toQvDevice();
                            list.add(device);
                            DeviceRepository.addOrUpdateDevice(device);
                        }
                    }
                }
                if (result.retSuccess() && result.getResult() != null) {
                    // A device both stored and in the server list is listed once, as the server
                    // has it.
                    for (QvDevice dev : result.getResult()) {
                        list.removeIf(stored -> stored.getUmid().equals(dev.getUmid()));
                    }
                    // Server devices go at the end. Example: stored [A,B] and server [B,C] give
                    // [A,B from the server,C].
                    list.addAll(result.getResult());
                }
                if (SDKConfig.SUB_DEVICE_ALL) {
                    for (QvDevice device : list) {
                        // Missing attachment info is generated. Once a device has attachment info,
                        // its channel list is set to null. If generation returns null, the
                        // channels are kept.
                        if (device.getQvDeviceAttachmentInfo() == null) {
                            device.setQvDeviceAttachmentInfo(QvDeviceHelper.getInstance().generateDeviceAttachmentInfo(device));
                        }
                        if (device.getQvDeviceAttachmentInfo() != null) {
                            device.setChannelList(null);
                        }
                    }
                }
                // The merged list replaces the server's list, so the caller sees database,
                // no-login and server devices together.
                result.setResult(list);
                dealWithResult(loadListener, result);
            }
        });
    }

    /**
     * 添加设备
     *
     * @param devUid    设备UID
     * @param userName  设备用户名
     * @param password  设备密码
     * @param listener  监听
     */
    public void addCloudDevice(String devUid, String userName, String password, final SimpleLoadListener listener) {
        // DeviceAddTask decides in onUser whether the compat manager step follows the alarm
        // service call.
        checkLoginSimple(listener, new DeviceAddTask(this, devUid, userName, password, listener));
    }

    /**
     * 局域网设备搜索
     *
     * @param listener  结果监听
     */
    public void searchLanDevices(LoadListener<List<QvLanSearchInfo>> listener) {
        // No login check is made; the search goes straight to authManager.
        authManager.searchLanDevices(listener);
    }

    /**
     * 添加局域网设备
     *
     * @param umid     设备umid
     * @param ip       设备ip
     * @param password 设备密码
     */
    public void addLocalDevice(String umid, String ip, String password) {
        // Through the overloads, this adds a single-channel local device with an empty name and
        // the fixed literal user name from the five-argument addDevice, using ports 34567 and 443.
        // The password is treated as an auth code and stored as its SHA-256.
        addDevice(umid, ip, password, 34567, 443);
    }

    /**
     * 删除设备，成功后清除设备的端口、鱼眼OSD缓存及检查记录
     *
     * @param cid       设备CID
     * @param listener  监听
     */
    public void unbindDevice(final String cid, final SimpleLoadListener listener) {
        loadDevice(cid, listener, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback callback) {
                authManager.removeDevice(device, device.isShareDevice(), new SimpleLoadListener() {
                    @Override
                    public void onResult(int retCode) {
                        // Cached port, fish-eye OSD data and the checked-uid entry are cleared
                        // only after the server confirms the removal with 0.
                        if (retCode == 0) {
                            NetworkPortUtil.resetPort(cid);
                            QvCacheSpUtil.getInstance().removeFishEyeOsd(cid);
                            SDKVariates.removeCheckedDevUid(cid);
                        }
                        listener.onResult(retCode);
                    }
                });
            }
        });
    }

    /**
     * 添加本地模式设备
     *
     * @param devName     设备名
     * @param devUid      设备UID
     * @param ip          设备IP
     * @param username    设备用户名
     * @param isOnceAdd   为true时autheness作为AuthCode，并以SHA256保存为密码
     * @param autheness   设备密码或AuthCode
     * @param daPort      设备daPort端口号
     * @param cgiPort     设备CGI端口号
     * @param channelCount 设备通道数
     * @param baseData    设备的细节参数
     */
    public void addDeviceInfo(String devName, String devUid, String ip, String username, boolean isOnceAdd, String autheness, int daPort, int cgiPort, int channelCount, String baseData) {
        // Builds the device entirely in memory and stores it with addOrUpdateDevice; no server
        // request is made.
        QvDevice device = new QvDevice();
        device.setDevName(devName);
        device.setUmid(devUid);
        device.setIp(ip);
        device.setUsername(username);
        if (isOnceAdd) {
            device.setAuthCode(autheness);
            // Reassigning autheness makes setPassword below store the SHA-256 hash, while the raw
            // value is kept as the auth code.
            autheness = QvEncrypt.sha256(autheness);
            device.setPasswordSHA256(1);
            device.setCloudType(1);
        } else {
            device.setCloudType(2);
        }
        device.setPassword(autheness);
        device.setPort(daPort);
        device.setCgiPort(cgiPort);
        device.setChannelNum(channelCount);
        // Channels are listed only for more than one channel and are numbered from 1. Example:
        // name "Gate" with 3 channels gives "Gate:1", "Gate:2" and "Gate:3".
        if (channelCount > 1) {
            List<QvDevice.Channel> channels = new ArrayList<>(channelCount);
            for (int i = 1; i <= channelCount; i++) {
                String extName = devName + ":" + i;
                channels.add(new QvDevice.Channel(i, extName));
            }
            device.setChannelList(channels);
        }
        device.setTransparentBasedata(baseData);
        device.setLocalMode(true);
        DeviceRepository.addOrUpdateDevice(device);
    }

    public void registerByEmail(String email, String password, String authCode, SimpleLoadListener listener) {
        // Delegates with an empty nickname.
        registerByEmail(email, password, "", authCode, listener);
    }

    @SuppressWarnings("WeakerAccess")
    public void registerByEmail(String email, String password, String nickname, String authCode, SimpleLoadListener listener) {
        checkLoginSimpleAll(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                // An empty code selects auth type 0; otherwise 2.
                int authType = TextUtils.isEmpty(authCode) ? 0 : 2;
                authManager.registerByEmail(authType, email, password, nickname, authCode, listener);
            }
        }, false, 0, 3);
    }

    @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
    public void addDevice(String umid, String accountInfo, String accountPwd, int daPort, int cgiPort) {
        // Fills in an empty device name, the fixed literal user name and isDaPwd true, so
        // accountPwd is handled as an auth code.
        addDevice("", umid, accountInfo, "adminapp2", true, accountPwd, daPort, cgiPort);
    }

    /**
     * 添加单通道的本地模式设备
     *
     * @param devName     设备名称
     * @param devUmid     设备umid
     * @param accountInfo 设备ip
     * @param accountPwd  设备用户名
     * @param isDaPwd     为true时pwd作为AuthCode，并以SHA256保存为密码
     * @param pwd         密码
     * @param daPort      daPort
     * @param cgiPort     cgiPort
     */
    @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
    public void addDevice(String devName, String devUmid, String accountInfo, String accountPwd, boolean isDaPwd, String pwd, int daPort, int cgiPort) {
        // Always one channel and empty base data, so no channel list is built.
        addDeviceInfo(devName, devUmid, accountInfo, accountPwd, isDaPwd, pwd, daPort, cgiPort, 1, "");
    }

    /**
     * 获取子设备列表
     *
     * @param devUmids
     * @param devTypes
     * @param listener
     */
    public void getAttachmentInfo(final List<String> devUmids, final List<Integer> devTypes, final LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        checkLogin(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                // devTypes may be null when the two-argument overload is used.
                authManager.getAttachmentDevices(devUmids, devTypes, listener);
            }
        });
    }

    /**
     * 获取子设备列表
     *
     * @param devUmids
     * @param listener
     */
    public void getAttachmentInfo(final List<String> devUmids, final LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        // Delegates with null device types.
        getAttachmentInfo(devUmids, null, listener);

    }

    public void setSubDevices(String devUmid, List<QvDeviceAttachmentInfo.SubDevice> subDevices, SimpleLoadListener listener) {
        checkLoginSimple(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                // The sub-device list is passed on unchanged.
                authManager.setDeviceSubDevices(devUmid, subDevices, listener);
            }
        });
    }

    /************************************* END 设备接入相关接口 **************************************************/

    /************************************* BEG 播放器相关接口 **************************************************/

    public QvPlayerCore createPlayer(String deviceId, int deviceType){
        // Local-mode devices get a direct-connection player: Hs devices use the user name and
        // sub-device password, others use the auth code. Unknown or non-local devices get the
        // id-only constructor.
        QvPlayerCore playerCore;
        QvDevice device = getDevice(deviceId);
        if (device != null && device.isLocalMode()) {
            if(device.isHsDevice()){
                playerCore = new QvPlayerCore(
                        device.getUmid(),
                        device.getIp(),
                        device.getUsername(),
                        device.getSubDevicePassword(deviceType),
                        device.getPort(),
                        device.getCgiPort(),
                        deviceType);
            }else {
                playerCore = new QvPlayerCore(device.getUmid(),
                        device.getIp(),
                        device.getAuthCode(),
                        device.getPort(),
                        device.getCgiPort(),
                        deviceType);
            }
        } else {
            playerCore = new QvPlayerCore(deviceId, deviceType);
        }
        if (device != null) {
            // Example: an Hs device gets PTZ protocol 3 and talk pre-connect turned off, a device
            // with protocol type 1 gets 2, and any other known device keeps 1.
            int ptzProtocol = 1;
            if(device.isHsDevice()){
                ptzProtocol = 3;
                playerCore.setPreConnectTalkConnect(false);
            }else {
                if(device.getProtocolType() == 1){
                    ptzProtocol = 2;
                }
            }
            playerCore.setUserName(device.getUsername());
            playerCore.setPassword(device.getSubDevicePassword(deviceType));
            playerCore.setPtzProtocol(ptzProtocol);
            playerCore.setCloudType(device.getCloudType());
            // Data encryption is turned on for every known device that is not an Hs device.
            playerCore.setIsEncryptData(!device.isHsDevice());
        }
        return playerCore;
    }

    /**
     * 获取播放器实例
     *
     * @param deviceId 设备唯一标识
     */
    public QvPlayerCore createPlayer(String deviceId) {
        // Device type 1 is the default.
        return createPlayer(deviceId, 1);
    }

    /**
     * 配置播放器设备信息
     *
     * @param playerCore 播放器实例
     * @param deviceId   设备唯一标识
     */
    @Deprecated
    public void setPlayerDevice(QvPlayerCore playerCore, String deviceId) {
        QvDevice device = getDevice(deviceId);
        // An unknown id only logs, and the player is left unchanged.
        if (device == null) {
            LogUtil.e("device not exist");
            return;
        }
        playerCore.setCid(deviceId);
        playerCore.setPassword(device.getPassword());
        playerCore.setDataEncodeKey(device.getDataEncodeKey());
    }

    /************************************* END 播放器相关接口 **************************************************/

    public interface LoginListener {
        void onLogin(QvUser user);

        void onLogout();
    }

    public interface DeviceInfoListener {
        void onDeviceInfoChanged(QvDevice device);
    }

    private void watchNetwork(Context context) {
        // Only the first call binds the network callback. networkAvailable starts as true, so the
        // first "available" report does not trigger a reset.
        if (networkAvailable != null) {
            return;
        }
        networkAvailable = true;
        LogUtil.i("setNetworkWatch");
        NetUtil.bindNetState(context, new NetUtil.CallBack() {
            @Override
            public void isAvailable(boolean status) {
                LogUtil.i("network state: " + status);
                if (status) {
                    // The port server is reset, and LAN state refreshed, only when the network
                    // comes back after a reported loss.
                    if (!networkAvailable) {
                        RxJavaUtils.Wait(0, new RxJavaUtils.WaitCallBack() {
                            @Override
                            public void onWait() {
                                LogUtil.i("ResetNetPortServer");
                                QvJniApi.ResetNetPortServer();
                                if (SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
                                    DeviceStatusManager.getInstance().refreshLanState(8);
                                }
                            }
                        });
                    }
                    networkAvailable = true;
                } else {
                    networkAvailable = false;
                    // A network loss drops every cached port, and the next recovery triggers
                    // ResetNetPortServer.
                    NetworkPortUtil.clearAllPort();
                }
                // The checked-IP uid list is cleared on every change, up or down, before the
                // external callback runs.
                SDKVariates.clearCheckedIpDevUidList();
                if (netCallback != null) {
                    netCallback.isAvailable(status);
                }
            }
        });
    }

    public void setDeviceName(final String cid, final String devName, SimpleLoadListener listener) {
        loadDevice(cid, listener, new DeviceCallback() {
            @Override
            public void onDeviceCount(final QvDevice device, CountCallback callback) {
                // && binds tighter than ||, so this matches local-mode devices, or Hs devices in
                // no-login mode. Those are renamed in memory and in their database row if one
                // exists, and 0 is reported without a server call.
                if (device.isLocalMode() || SDKConfig.isNoLoginMode() && device.isHsDevice()) {
                    device.setDevName(devName);
                    QvDeviceBean dbDevice = QvDeviceBean_Table.query(device);
                    if (dbDevice != null) {
                        dbDevice.setName(devName);
                        dbDevice.update();
                    }
                    listener.onResult(0);
                } else {
                    authManager.modifyDeviceName(cid, devName, device.isShareDevice(), device.getDeviceCloudTypeInfo(), listener);
                }
            }
        });
    }

    /**
     * 加载用户设备列表
     */
    private void loadDeviceList(final LoadListener<List<QvDevice>> listener) {
        checkLogin(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                authManager.getDeviceListAll(new LoadListener<List<QvDevice>>() {
                    @Override
                    public void onResult(QvResult<List<QvDevice>> result) {
                        // A failed request, or an auth version below 2, passes the result through
                        // unchanged.
                        if (!result.retSuccess()) {
                            listener.onResult(result);
                            return;
                        }
                        if (SDKVariates.AUTH_VERSION_CODE < 2) {
                            listener.onResult(result);
                            return;
                        }
                        List<String> uidList = new ArrayList<>();
                        List<Integer> typeList = new ArrayList<>();
                        // Candidates come from DeviceRepository, not from the server result.
                        List<QvDevice> list = DeviceRepository.getDeviceList();

                        for (QvDevice device : list) {
                            // Devices are skipped unless sub-share acceptance is on or they
                            // support attachment info. Shared devices also need share state 1.
                            if (!(SDKConfig.ACCEPT_SUB_SHARE || device.getQvDeviceAbility().isSupportAttachmentInfo())) {
                                continue;
                            }
                            if (device.isShareDevice() && device.getShareState() != 1) {
                                continue;
                            }
                            uidList.add(device.getUmid());
                            // A missing cloud type is sent as 0, so uidList and typeList stay the
                            // same length.
                            typeList.add(device.getDeviceCloudTypeInfo() == null ? 0 : device.getDeviceCloudTypeInfo());
                        }
                        // With no candidates, no attachment request is made.
                        if (uidList.size() == 0) {
                            listener.onResult(result);
                            return;
                        }
                        getAttachmentInfo(uidList, typeList, new LoadListener<List<QvDeviceAttachmentInfo>>() {
                            @Override
                            public void onResult(QvResult<List<QvDeviceAttachmentInfo>> attachmentResult) {
                                if (attachmentResult.retSuccess()) {
                                    // On success the original device result is returned.
                                    // Attachment data is not merged here, and a failure replaces
                                    // the result with its code.
                                    listener.onResult(result);
                                } else {
                                    listener.onResult(new QvResult<List<QvDevice>>(attachmentResult.getCode()));
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 加载指定ID的设备并回调
     *
     * @param id       设备CID
     * @param listener 结果监听
     * @param callback 设备回调
     */
    private void loadDevice(final String id, final SimpleLoadListener listener, final DeviceCallback callback) {
        // This listener is reached only on load errors. On success the DeviceCallback must report
        // to the caller itself.
        loadDeviceWithCallback(id, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                listener.onResult(result.getCode());
            }
        }, callback);
    }

    /**
     * 加载指定ID的设备并回调
     *
     * @param id       设备CID
     * @param listener 结果监听
     * @param callback 设备回调
     */
    private <T> void loadDeviceWithCallback(final String id, final LoadListener<T> listener, final DeviceCallback callback) {
        // A non-zero code becomes a null result with the same code. Code 0 with no device becomes
        // -10006. Otherwise the callback receives the device and a stub counter whose onCount does
        // nothing and whose getCount returns 0.
        dispatchDeviceLoad(id, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                if (result.getCode() != 0) {
                    listener.onResult(new QvResult<T>(result.getCode(), null));
                } else {
                    QvDevice device = result.getResult();
                    if (device == null) {
                        listener.onResult(new QvResult<T>(-10006, null));
                    } else {
                        callback.onDeviceCount(device, new DeviceCallback.CountCallback() {
                            @Override
                            public void onCount(int count) {
                            }

                            @Override
                            public int getCount() {
                                return 0;
                            }
                        });
                    }
                }
            }
        });
    }

}
