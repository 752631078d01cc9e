/*
 * Completes the no-login branch of a device bind. When free registration succeeds, it stores the
 * new account name and password, copies the returned credentials and model data onto the device,
 * and then logs in with that account. A FreeRegisterLoginListener reports the device to the
 * waiting listener only after that login succeeds. A registration failure goes straight to the
 * listener with its code.
 */
package app.device.cgi;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvweb.publico.entity.QvUserFreeRegisterResp;
import com.taltalia.qvweb.publico.utils.SpUtil;

/**
 * 免登录注册
 */
class FreeRegisterCallback implements QvUserAuthCore.UserFreeRegisterCallBack {
    /**
     * The raw generated password; login hashes it, since a 36-character UUID string is not 64
     * long, yielding the same sha256 that was sent at registration.
     */
    final String password;
    final QvDevice device;
    /**
     * Package-visible, like device, so the login listener can deliver to it.
     */
    final LoadListener listener;
    final UserServiceImpl owner;

    FreeRegisterCallback(UserServiceImpl owner, String password, QvDevice device, LoadListener listener) {
        this.owner = owner;
        this.password = password;
        this.device = device;
        this.listener = listener;
    }

    @Override
    public void onFail(int errCode) {
        listener.onResult(new QvResult<>(errCode));
    }

    @Override
    public void onSuccess(QvUserFreeRegisterResp qvUserFreeRegisterResp) {
        String userName = qvUserFreeRegisterResp.getAccountName();
        // 保存免登录用户名密码
        SpUtil.getInstance().setNoLoginUserName(userName);
        SpUtil.getInstance().setNoLoginPassword(password);

        device.setPassword(qvUserFreeRegisterResp.getDynamicPassword());
        device.setPwdExpiredTime(qvUserFreeRegisterResp.getPasswordExpired());
        device.setDataEncodeKey(qvUserFreeRegisterResp.getDataEncodeKey());
        device.setIsDefaultOutAuthcode(qvUserFreeRegisterResp.getIsDefaultOutAuthcode());
        device.setDefaultOutAuthcode(qvUserFreeRegisterResp.getDefaultOutAuthCode());
        device.setTransparentBasedata(qvUserFreeRegisterResp.getTransparentBasedata());
        device.setAuthCode(qvUserFreeRegisterResp.getAuthCode());

        device.setType(qvUserFreeRegisterResp.getType());
        device.setModel(qvUserFreeRegisterResp.getModel());
        device.setChannelNum(qvUserFreeRegisterResp.getChannelNum());
        QvDeviceHelper.getInstance().setDeviceModelInfo(device);
        // 注册成功后调用登录接口
        owner.login(userName, password, new FreeRegisterLoginListener(this));
    }
}
