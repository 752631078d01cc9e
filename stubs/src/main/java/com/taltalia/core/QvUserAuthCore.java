/*
 * Stand-in for the camera maker's account/binding SDK (com.taltalia.core.QvUserAuthCore), not the
 * maker's code. Every call is answered from the stand-in cloud (com.taltalia.core.standin.StandinCloud):
 * accounts, codes, the session, bindings and shares. Callbacks arrive on the main thread; the
 * Observables do their work when subscribed. A refused request reports the cloud's code.
 */
package com.taltalia.core;

import android.text.TextUtils;

import com.taltalia.core.standin.Deliver;
import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.core.standin.StandinConvert;
import com.taltalia.core.standin.StandinError;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.entity.QvUserFreeRegisterResp;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QvUserAuthCore {
    private static final QvUserAuthCore INSTANCE = new QvUserAuthCore();

    public static QvUserAuthCore getInstance() {
        return INSTANCE;
    }

    private final StandinCloud cloud = StandinCloud.getInstance();
    private volatile QvUser qvUser;
    private volatile DevDynamicPwdGetCallBack dynamicPwdCallBack;

    private QvUserAuthCore() {
        cloud.addBindingListener(new StandinCloud.BindingListener() {
            @Override
            public void onBindingChanged(StandinCloud.Binding binding) {
                final DevDynamicPwdGetCallBack cb = dynamicPwdCallBack;
                if (cb == null || qvUser == null) {
                    return;
                }
                try {
                    final QvDevice device = toQvDevice(cloud.deviceEntry(binding.umid));
                    Deliver.main(() -> cb.onResult(device));
                } catch (StandinError e) {
                    // the logged-in account does not see this device
                }
            }
        });
    }

    // ================================================================== session

    public QvUser getQvUser() {
        return qvUser;
    }

    public boolean isLoginSuccess() {
        return qvUser != null && cloud.getLoggedIn() != null;
    }

    public void cleanQvUser() {
        qvUser = null;
        SDKVariates.ACCOUNT_ID = null;
        cloud.logout();
    }

    /**
     * Logs in with user.getAccount() and user.getPwd() (the SHA-256 of the password).
     */
    public void userLogin(QvUser user, LoginCallBack callBack) {
        final String account = user.getAccount();
        final String pwd = user.getPwd();
        try {
            StandinCloud.Account a = cloud.login(account, pwd);
            QvUser logged = toQvUser(a);
            logged.setPwd(pwd);
            logged.setAccount(account);
            qvUser = logged;
            SDKVariates.ACCOUNT_ID = a.accountId;
            // the stand-in cloud speaks auth version 2 (sub-devices listed by the cloud)
            SDKVariates.AUTH_VERSION_CODE = 2;
            Deliver.main(() -> callBack.onSuccess(new QvRespHeader(0, "ok"), logged));
        } catch (StandinError e) {
            Deliver.main(() -> callBack.onFail(e.getCode()));
        }
    }

    /**
     * No-login mode: registers an anonymous account with the password hash and binds the device to
     * it in one step. The app then logs in with the account name it is given.
     */
    public void userFreeRegister(QvDevice device, String passwordHash, UserFreeRegisterCallBack callBack) {
        StandinCamera cam = cloud.getCamera(device.getUmid());
        if (cam == null) {
            Deliver.main(() -> callBack.onFail(StandinCloud.ERR_DEVICE_NOT_EXIST));
            return;
        }
        StandinCloud.Account anon = cloud.registerAnonymous(passwordHash);
        try {
            StandinCloud.Binding b = cloud.bindForAccount(anon, device.getUmid(), device.getAuthCode(), device.getDevName());
            QvUserFreeRegisterResp resp = new QvUserFreeRegisterResp();
            resp.setAccountName(anon.getAccount());
            resp.setDynamicPassword(b.dynamicPassword);
            resp.setPasswordExpired(b.passwordExpired);
            resp.setDataEncodeKey(cam.dataEncodeKey);
            resp.setIsDefaultOutAuthcode(cam.isDefaultAuthCode() ? 1 : 0);
            resp.setDefaultOutAuthCode(cam.factoryAuthCode);
            resp.setTransparentBasedata(cam.ability);
            resp.setAuthCode(cam.authCode);
            resp.setType(String.valueOf(cam.type));
            resp.setModel(cam.model);
            resp.setChannelNum(cam.getChannelCount());
            Deliver.main(() -> callBack.onSuccess(resp));
        } catch (StandinError e) {
            cloud.removeAccount(anon);
            Deliver.main(() -> callBack.onFail(e.getCode()));
        }
    }

    /**
     * Sign-up. type 1 and 2 need the code that was sent (user.getAuthCode()); type 0 needs none.
     * The account is whichever of e-mail, mobile or account the user carries.
     */
    public void accountRegister(QvUser user, int type, CallBack callBack) {
        String account = firstNonEmpty(user.getEmail(), user.getMobile(), user.getAccount());
        try {
            cloud.register(account, user.getPwd(), user.getAuthCode(), type != 0);
            answer(callBack, 0);
        } catch (StandinError e) {
            answer(callBack, e.getCode());
        }
    }

    /**
     * Sends a sign-up code to an e-mail ("auth-email") or phone ("auth-mobile") that has no account.
     */
    public void sendAuthCodeToPhone(String account, String tag, CallBack callBack) {
        try {
            cloud.sendRegisterCode(account, tag);
            answer(callBack, 0);
        } catch (StandinError e) {
            answer(callBack, e.getCode());
        }
    }

    /** Sends a password-reset code to an existing account. */
    public void resetUserPwd(QvUser user, String tag, CallBack callBack) {
        try {
            cloud.sendResetCode(user.getAccount());
            answer(callBack, 0);
        } catch (StandinError e) {
            answer(callBack, e.getCode());
        }
    }

    /** Sets a new password hash when the reset code is the one sent. */
    public void resetUserPwdByPhone(String account, String code, String newPasswordHash, CallBack callBack) {
        try {
            cloud.resetPassword(account, code, newPasswordHash);
            answer(callBack, 0);
        } catch (StandinError e) {
            answer(callBack, e.getCode());
        }
    }

    public void passwordModify(String oldPasswordHash, String newPasswordHash, CallBack callBack) {
        try {
            cloud.modifyPassword(oldPasswordHash, newPasswordHash);
            answer(callBack, 0);
        } catch (StandinError e) {
            answer(callBack, e.getCode());
        }
    }

    public void AccountInfoModify(String nick, ResponseCallBack callBack) {
        try {
            cloud.setNick(nick);
            QvUser u = qvUser;
            if (u != null) {
                u.setNick(nick);
            }
            result(callBack, 0);
        } catch (StandinError e) {
            result(callBack, e.getCode());
        }
    }

    // ================================================================== devices

    /**
     * The devices of the logged-in account: its own, then those shared to it (pending and ignored
     * ones too when shares are not direct, so the app can offer to accept them).
     */
    public void getDevList(int directShare, int acceptSubShare, GetDevListCallBack callBack) {
        StandinCloud.Account me = cloud.getLoggedIn();
        if (me == null || qvUser == null) {
            Deliver.main(() -> callBack.onFail(StandinCloud.ERR_NOT_LOGGED_IN));
            return;
        }
        List<QvDevice> list = new ArrayList<>();
        for (StandinCloud.DeviceEntry e : cloud.devicesOf(me, directShare == 0)) {
            list.add(toQvDevice(e));
        }
        Deliver.main(() -> callBack.onGetDevList(list));
    }

    public void bindDevice(QvDevice device, DeviceBindCallBack callBack) {
        try {
            StandinCloud.Binding b = cloud.bind(device.getUmid(), device.getAuthCode(), device.getDevName());
            StandinCamera cam = cloud.getCamera(b.umid);
            QvDevBindResp resp = new QvDevBindResp();
            resp.setDynamicPassword(b.dynamicPassword);
            resp.setPasswordExpired(b.passwordExpired);
            resp.setDataEncodeKey(cam.dataEncodeKey);
            resp.setIsDefaultOutAuthcode(cam.isDefaultAuthCode() ? 1 : 0);
            resp.setDefaultOutAuthCode(cam.factoryAuthCode);
            resp.setTransparentBasedata(cam.ability);
            resp.setAuthCode(cam.authCode);
            resp.setType(String.valueOf(cam.type));
            resp.setModel(cam.model);
            resp.setChannelNum(cam.getChannelCount());
            Deliver.main(() -> callBack.onBindDevice(resp));
        } catch (StandinError e) {
            Deliver.main(() -> callBack.onFail(e.getCode()));
        }
    }

    public void unbindDevice(QvDevice device, DevUnbindCallBack callBack) {
        try {
            cloud.unbind(device.getUmid());
            Deliver.main(() -> callBack.onUnbindDevice(0));
        } catch (StandinError e) {
            Deliver.main(() -> callBack.onFail(e.getCode()));
        }
    }

    /** Reports how many accounts the device is bound to (0 = free to bind). */
    public void queryDevBindingStatus(QvDevice device, DevBindingStatusCallBack callBack) {
        try {
            int n = cloud.bindingStatus(device.getUmid());
            Deliver.main(() -> callBack.onQueryDevBindingStatus(n));
        } catch (StandinError e) {
            Deliver.main(() -> callBack.onFail(e.getCode()));
        }
    }

    public void deviceModifyName(String umid, String name, Integer cloudTypeInfo, ResponseCallBack callBack) {
        try {
            cloud.rename(umid, name);
            result(callBack, 0);
        } catch (StandinError e) {
            result(callBack, e.getCode());
        }
    }

    /** A friend names a device shared to it. */
    public Observable<Integer> deviceModifyMemo(String umid, Integer cloudTypeInfo, String memo) {
        return Observable.fromCallable(() -> {
            cloud.rename(umid, memo);
            return 0;
        });
    }

    /** The friend removes devices shared to it (the compat form, by device). */
    public void friendDeleteDevice(List<QvDevice> devices, ResponseCallBack callBack) {
        List<String> umids = new ArrayList<>();
        for (QvDevice d : devices) {
            umids.add(d.getUmid());
        }
        FriendsDeleteDevice(umids, callBack);
    }

    /** The friend removes devices shared to it, by id. */
    public void FriendsDeleteDevice(List<String> umids, ResponseCallBack callBack) {
        try {
            cloud.leaveShares(umids);
            result(callBack, 0);
        } catch (StandinError e) {
            result(callBack, e.getCode());
        }
    }

    /** No-login mode: drops a device received with a share key. */
    public Observable<Integer> noLoginShareUnbind(String umid) {
        return Observable.fromCallable(() -> {
            cloud.leaveShareKey(umid);
            return 0;
        });
    }

    /**
     * The sub-devices (channels of a recorder, locks of a door station) of each device, with the
     * visibility the owner chose in the cloud.
     */
    public Observable<List<QvDeviceAttachmentInfo>> getSubDeviceList(List<String> umids) {
        return Observable.fromCallable(() -> {
            cloud.requireLogin();
            List<QvDeviceAttachmentInfo> list = new ArrayList<>();
            for (String umid : umids) {
                StandinCamera cam = cloud.getCamera(umid);
                if (cam == null) {
                    continue;
                }
                Map<String, Boolean> visible = cloud.subDeviceVisibility(umid);
                list.add(StandinConvert.attachmentInfo(cam, cloud.getBinding(umid), visible, true));
            }
            return list;
        });
    }

    public Observable<Integer> setSubDeviceVisibility(String umid, List<QvDeviceAttachmentInfo.SubDevice> subDevices) {
        return Observable.fromCallable(() -> {
            for (QvDeviceAttachmentInfo.SubDevice sub : subDevices) {
                cloud.setSubDeviceVisible(umid, StandinConvert.subCode(sub), StandinConvert.isVisible(sub));
            }
            return 0;
        });
    }

    /**
     * The listener hears each device whose cloud credentials (dynamic password) change.
     */
    public void receiveDevDynamicPwd(DevDynamicPwdGetCallBack callBack) {
        dynamicPwdCallBack = callBack;
    }

    /** The device with its current cloud credentials. */
    public void getDevDynamicPwd(QvDevice device, DevDynamicPwdGetCallBack callBack) {
        try {
            QvDevice d = toQvDevice(cloud.deviceEntry(device.getUmid()));
            Deliver.main(() -> callBack.onResult(d));
        } catch (StandinError e) {
            Deliver.main(() -> callBack.onFail(e.getCode()));
        }
    }

    // ================================================================== conversion

    private static String firstNonEmpty(String... values) {
        for (String v : values) {
            if (!TextUtils.isEmpty(v)) {
                return v;
            }
        }
        return "";
    }

    private static void answer(CallBack callBack, int code) {
        Deliver.main(() -> callBack.onSuccess(new QvRespHeader(code, code == 0 ? "ok" : String.valueOf(code))));
    }

    private static void result(ResponseCallBack callBack, int code) {
        Deliver.main(() -> callBack.onResult(code));
    }

    static QvUser toQvUser(StandinCloud.Account a) {
        QvUser u = new QvUser();
        u.setAccount(a.getAccount());
        u.setId(a.accountId);
        u.setToken(a.token);
        u.setPwd(a.passwordHash);
        u.setNick(a.nick);
        u.setEmail(a.email);
        u.setMobile(a.mobile);
        u.setAvatar(a.avatar);
        return u;
    }

    static QvDevice toQvDevice(StandinCloud.DeviceEntry e) {
        return StandinConvert.device(e);
    }

    // ================================================================== callbacks

    public interface LoginCallBack {
        void onFail(int errCode);

        void onSuccess(QvRespHeader respHeader, QvUser user);
    }

    public interface CallBack {
        void onFail(int errCode);

        void onSuccess(QvRespHeader respHeader);
    }

    public interface ResponseCallBack {
        void onFail(int errCode);

        void onResult(int result);
    }

    public interface UserFreeRegisterCallBack {
        void onFail(int errCode);

        void onSuccess(QvUserFreeRegisterResp resp);
    }

    public interface DeviceBindCallBack {
        void onBindDevice(QvDevBindResp resp);

        void onFail(int errCode);
    }

    public interface GetDevListCallBack {
        void onFail(int errCode);

        void onGetDevList(List<QvDevice> deviceList);
    }

    public interface DevUnbindCallBack {
        void onFail(int errCode);

        void onUnbindDevice(int errCode);
    }

    public interface DevBindingStatusCallBack {
        void onFail(int errCode);

        void onQueryDevBindingStatus(int result);
    }

    public interface DevDynamicPwdGetCallBack {
        void onFail(int errCode);

        void onResult(QvDevice device);
    }
}
