/*
 * Lazily created singleton that runs account and device requests through QvUserAuthCore, and
 * handles alarm logout and LAN search as Rx observables. Each method adapts the core's callback or
 * observable into the caller's LoadListener or SimpleLoadListener, mostly passing error codes on
 * unchanged. Passwords are sha256-hashed before they are sent, and after a password change the
 * cached user's hash is updated to the new one. In no-login mode, binding may first create an
 * anonymous account through FreeRegisterCallback, which then calls back into login here.
 */
package app.device.cgi;

import android.text.TextUtils;

import app.common.callback.BaseLoadHelper;
import app.device.control.SdkManager;
import app.service.DeviceService;

import com.taltalia.core.QvAlarmCore;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceBindInfo;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.SpUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UserServiceImpl extends BaseLoadHelper implements DeviceService {

    /**
     * Protected rather than private, so subclasses can be created besides the holder instance.
     */
    protected UserServiceImpl() {
    }

    public static UserServiceImpl getInstance() {
        return UserHolder.INSTANCE;
    }

    @Override
    public void login(String account, String phone, LoadListener<QvUser> listener) {
        QvUser user = new QvUser();
        user.setAccount(account);
        // The second argument is the password, hashed only when non-empty and not 64 characters
        // long; e.g. a 36-character UUID is hashed, a 64-character value is sent unchanged, and an
        // empty one is sent as is.
        String pwd = phone;
        if (!TextUtils.isEmpty(phone) && phone.length() != 64) {
            pwd = QvEncrypt.sha256(phone);
        }
        user.setPwd(pwd);
        user.setAuthCode("");
        user.setType(0);
        // One result object is filled by whichever callback fires.
        final QvResult<QvUser> result = new QvResult<>();
        QvUserAuthCore.getInstance().userLogin(user, new QvUserAuthCore.LoginCallBack() {
            @Override
            public void onFail(int errCode) {
                result.setCode(errCode);
                listener.onResult(result);
            }

            @Override
            public void onSuccess(QvRespHeader respHeader, QvUser user) {
                // On success the code comes from the response header, so the listener can receive
                // a user together with a non-zero code.
                result.setCode(respHeader.getResult());
                result.setResult(user);
                listener.onResult(result);
            }
        });
    }

    @Override
    public void registerByMobile(String account, String password, String confirmPassword, SimpleLoadListener listener) {
        // Only the password is hashed; the other values fill the positional QvUser constructor as
        // given, and registration uses type 1.
        QvUser user = new QvUser("", QvEncrypt.sha256(password), 0, confirmPassword, "", "", "", account);
        QvUserAuthCore.getInstance().accountRegister(user, 1, simpleCallback(listener));
    }

    @Override
    public void sendRegisterCode(String text, String account, SimpleLoadListener listener) {
        QvUserAuthCore.getInstance().sendAuthCodeToPhone(text, account, simpleCallback(listener));
    }

    @Override
    public void bindDevice(String umid, String devName, String authCode, String devicePwd, LoadListener<QvDevice> listener) {
        final QvDevice device = new QvDevice();
        device.setUmid(umid);
        device.setDevName(devName);
        // 加密设备验证码
        device.setAuthCode(QvEncrypt.EncodeDevicePassword(authCode));
        // Flags the auth code set just above as encrypted.
        device.setTypeOfPwdEncrypted(1);
        // 免登录处理
        if (SDKConfig.isNoLoginMode()) {
            // Free registration happens only in no-login mode with no stored user name; otherwise
            // the device is bound directly.
            String noLoginUserName = SpUtil.getInstance().getNoLoginUserName();
            if (TextUtils.isEmpty(noLoginUserName)) {
                // 生成随机的免登录密码
                String newUserName = UUID.randomUUID().toString();
                // Registration sends the sha256 of a fresh UUID, while FreeRegisterCallback keeps
                // the raw UUID to store and to log in with. This method returns here, and that
                // callback delivers the result.
                QvUserAuthCore.getInstance().userFreeRegister(device, QvEncrypt.sha256(newUserName), new FreeRegisterCallback(this, newUserName, device, listener));
                return;
            }
        }
        QvUserAuthCore.getInstance().bindDevice(device, new QvUserAuthCore.DeviceBindCallBack() {
            @Override
            public void onBindDevice(QvDevBindResp qvDevBindResp) {
                // Copies the same response fields that FreeRegisterCallback copies, then lets
                // QvDeviceHelper derive model info before delivery.
                device.setPassword(qvDevBindResp.getDynamicPassword());
                device.setPwdExpiredTime(qvDevBindResp.getPasswordExpired());
                device.setDataEncodeKey(qvDevBindResp.getDataEncodeKey());
                device.setIsDefaultOutAuthcode(qvDevBindResp.getIsDefaultOutAuthcode());
                device.setDefaultOutAuthcode(qvDevBindResp.getDefaultOutAuthCode());
                device.setTransparentBasedata(qvDevBindResp.getTransparentBasedata());
                device.setAuthCode(qvDevBindResp.getAuthCode());
                device.setType(qvDevBindResp.getType());
                device.setModel(qvDevBindResp.getModel());
                device.setChannelNum(qvDevBindResp.getChannelNum());
                QvDeviceHelper.getInstance().setDeviceModelInfo(device);
                listener.onResult(new QvResult<>(device));
            }

            @Override
            public void onFail(int errCode) {
                listener.onResult(new QvResult<>(errCode));
            }
        });
    }

    @Override
    public void setPassword(String oldPassword, String newPassword, SimpleLoadListener listener) {
        // Both passwords are hashed; the listener is wrapped so the cache update below runs before
        // the caller hears the code.
        QvUserAuthCore.getInstance().passwordModify(QvEncrypt.sha256(oldPassword), QvEncrypt.sha256(newPassword), simpleCallback(new SimpleLoadListener() {
            @Override
            public void onResult(int code) {
                // On code 0 the cached user's password becomes the new hash; every code is still
                // passed through.
                if (code == 0 && QvUserAuthCore.getInstance().getQvUser() != null) {
                    QvUserAuthCore.getInstance().getQvUser().setPwd(QvEncrypt.sha256(newPassword));
                }
                listener.onResult(code);
            }
        }));
    }

    @Override
    public void getDeviceListAll(final LoadListener<List<QvDevice>> listener) {
        final QvResult<List<QvDevice>> result = new QvResult<>();
        // The two SDK flags are sent as 1 for true and 0 for false.
        QvUserAuthCore.getInstance().getDevList(SDKConfig.DIRECT_SHARE_DEVICE ? 1 : 0, SDKConfig.ACCEPT_SUB_SHARE ? 1 : 0, new QvUserAuthCore.GetDevListCallBack() {
            @Override
            public void onFail(int errCode) {
                result.setCode(errCode);
                listener.onResult(result);
            }

            @Override
            public void onGetDevList(List<QvDevice> deviceList) {
                result.setCode(0);
                result.setResult(deviceList);
                listener.onResult(result);
            }
        });
    }

    @Override
    public void registerByEmail(int type, String tag, String confirmPassword, String password, String text, SimpleLoadListener listener) {
        // 密码加密
        String devPwd = QvEncrypt.sha256(confirmPassword);
        // Only confirmPassword is hashed; password, text and tag fill their constructor slots
        // unchanged, and type goes to accountRegister as given.
        QvUser user = new QvUser("", devPwd, 0, text, password, "", tag, "");
        QvUserAuthCore.getInstance().accountRegister(user, type, simpleCallback(listener));
    }

    @Override
    public void removeDevice(QvDevice device, boolean shared, SimpleLoadListener listener) {
        // A shared device leaves through one of three calls: the no-login share unbind,
        // friendDeleteDevice with the device on compat devices, or FriendsDeleteDevice with its
        // umid. An owned device is unbound instead.
        if (shared) {
            if (SDKConfig.isNoLoginMode()) {
                subscribeSimple(listener, QvUserAuthCore.getInstance().noLoginShareUnbind(device.getUmid()));
            } else {
                if (SDKVariates.isCompatDevice()) {
                    // 好友端调用删除设备接口
                    List<QvDevice> deleteDevices = new ArrayList<>(1);
                    deleteDevices.add(device);
                    QvUserAuthCore.getInstance().friendDeleteDevice(deleteDevices, simpleResponseCallback(listener));
                } else {
                    List<String> umidList = new ArrayList<>(1);
                    umidList.add(device.getUmid());
                    QvUserAuthCore.getInstance().FriendsDeleteDevice(umidList, simpleResponseCallback(listener));
                }
            }
        } else {
            QvUserAuthCore.getInstance().unbindDevice(device, new QvUserAuthCore.DevUnbindCallBack() {
                @Override
                public void onFail(int errCode) {
                    listener.onResult(errCode);
                }

                @Override
                public void onUnbindDevice(int errCode) {
                    // Both unbind callbacks forward their code unchanged.
                    listener.onResult(errCode);
                }
            });
        }

    }

    @Override
    public void resetPwdByCode(int type, String tag, String confirmPassword, String password, SimpleLoadListener listener) {
        // The hashed value is confirmPassword, while tag and password are sent as given.
        String encryptNewPassword = QvEncrypt.sha256(confirmPassword);
        QvUserAuthCore.getInstance().resetUserPwdByPhone(tag, password, encryptNewPassword, simpleCallback(listener));
    }

    @Override
    public void sendResetPwdCode(int type, String text, SimpleLoadListener listener) {
        QvUser user = new QvUser();
        user.setAccount(text);
        // Type 0 requests a mobile reset code and type 1 an email code. Any other type fails at
        // once with -10004 and sends nothing.
        switch (type) {
            case 0:
                // 重置密码
                QvUserAuthCore.getInstance().resetUserPwd(user, "auth-mobile", simpleCallback(listener));
                break;
            case 1:
                QvUserAuthCore.getInstance().resetUserPwd(user, "auth-email", simpleCallback(listener));
                break;
            default:
                listener.onResult(-10004);
                break;
        }

    }

    @Override
    public void alarmServerLogout(SimpleLoadListener listener) {
        // Ids are read from SDKVariates at call time; the work runs on the io scheduler and the
        // listener is notified on the Android main thread.
        QvAlarmCore
                .getInstance()
                .alarmServerLogout(SDKVariates.ALARM_CLIENT_ID, SDKVariates.ACCOUNT_ID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(simpleObserver(listener));
    }

    @Override
    public void getDeviceBindInfo(String deviceId, int cloudType, final LoadListener<QvDeviceBindInfo> listener) {
        QvDevice device = new QvDevice();
        device.setUmid(deviceId);
        device.setCloudType(cloudType);
        QvUserAuthCore.getInstance().queryDevBindingStatus(device, new QvUserAuthCore.DevBindingStatusCallBack() {
            @Override
            public void onFail(int errCode) {
                listener.onResult(new QvResult<>(errCode));
            }

            @Override
            public void onQueryDevBindingStatus(int result) {
                QvDeviceBindInfo info = new QvDeviceBindInfo();
                info.setSupportWeakBind(false);
                info.setUpperLimit(result > 0);
                listener.onResult(new QvResult<>(info));
            }
        });
    }

    @Override
    public void modifyDeviceName(String umid, String value, boolean hasNext, Integer channelNo, SimpleLoadListener listener) {
        // hasNext selects the memo update, run as an observable, over the name change; the two
        // calls take value and channelNo in opposite order.
        if (hasNext) {
            subscribeSimple(listener, QvUserAuthCore.getInstance().deviceModifyMemo(umid, channelNo, value));
        } else {
            QvUserAuthCore.getInstance().deviceModifyName(umid, value, channelNo, new QvUserAuthCore.ResponseCallBack() {
                @Override
                public void onFail(int errCode) {
                    listener.onResult(errCode);
                }

                @Override
                public void onResult(int result) {
                    listener.onResult(result);
                }
            });
        }
    }

    /**
     * Public but outside the service interface; getAttachmentDevices also goes through it.
     */
    public void getSubDevices(List<String> umids, LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        subscribeLoad(listener, QvUserAuthCore.getInstance().getSubDeviceList(umids));
    }

    @Override
    public void getAttachmentDevices(List<String> umids, List<Integer> devTypes, LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        // Sub-devices are only requested when ACCEPT_SUB_SHARE is set; otherwise the listener gets
        // -10 and no request is sent.
        if (SDKConfig.ACCEPT_SUB_SHARE) {
            getSubDevices(umids, listener);
        } else {
            listener.onResult(new QvResult<>(-10));
        }
    }

    @Override
    public void setDeviceSubDevices(String umid, List<QvDeviceAttachmentInfo.SubDevice> subDevices, SimpleLoadListener listener) {
        subscribeSimple(listener, QvUserAuthCore.getInstance().setSubDeviceVisibility(umid, subDevices));
    }

    @Override
    public boolean isLoggedIn() {
        return QvUserAuthCore.getInstance().isLoginSuccess();
    }

    @Override
    public void getDevDynamicPwd(String deviceId, SimpleLoadListener listener) {
        QvDevice device = new QvDevice();
        device.setUmid(deviceId);
        QvUserAuthCore.getInstance().getDevDynamicPwd(device, new QvUserAuthCore.DevDynamicPwdGetCallBack() {
            @Override
            public void onFail(int errCode) {
                listener.onResult(errCode);
            }

            // Success is reported as code 0, and the returned device is not passed on.
            @Override
            public void onResult(QvDevice device) {
                listener.onResult(0);
            }
        });
    }

    @Override
    public void setNickname(String text, SimpleLoadListener listener) {
        QvUserAuthCore.getInstance().AccountInfoModify(text, new QvUserAuthCore.ResponseCallBack() {
            @Override
            public void onFail(int errCode) {
                listener.onResult(errCode);
            }

            @Override
            public void onResult(int result) {
                listener.onResult(result);
            }
        });
    }

    @Override
    public void searchLanDevices(LoadListener<List<QvLanSearchInfo>> listener) {
        // Wraps the JNI LAN search so it emits one list and then completes; scheduling is whatever
        // subscribeLoad applies.
        subscribeLoad(listener, Observable.create(new ObservableOnSubscribe<List<QvLanSearchInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<QvLanSearchInfo>> emitter) throws Exception {
                emitter.onNext(QvJniApi.getLanSearchInfo());
                emitter.onComplete();
            }
        }));
    }

    @Override
    public void setDeviceInfoChangeListener(SdkManager.DeviceInfoListener listener) {
        // Registers a receiver for pushed dynamic-password updates: each pushed device goes to the
        // listener, and failures are only logged.
        QvUserAuthCore.getInstance().receiveDevDynamicPwd(new QvUserAuthCore.DevDynamicPwdGetCallBack() {
            @Override
            public void onFail(int errCode) {
                LogUtil.i("onFail error: " + errCode);
            }

            @Override
            public void onResult(QvDevice device) {
                listener.onDeviceInfoChanged(device);
            }
        });
    }

    /**
     * INSTANCE is created when this holder first loads, which happens on the first getInstance
     * call.
     */
    private static class UserHolder {
        private static final UserServiceImpl INSTANCE = new UserServiceImpl();
    }
}
