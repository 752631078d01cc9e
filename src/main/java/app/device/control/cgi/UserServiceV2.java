/*
 * Each cloud call here runs the inherited call with a wrapped listener. On success with a non-null
 * result, the wrapper first records the result in the app-side stores, then passes the unchanged
 * result on. Failures pass straight through without touching any store.
 */
package app.device.control.cgi;

import app.device.cgi.UserRepository;
import app.device.cgi.UserServiceImpl;
import app.device.control.DeviceRepository;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;

/**
 * The V2 authorization (SDKConfig.AUTH_MANAGER_V2): the cloud calls of V1, with the session and the
 * devices kept by the app. A login saves its user in UserRepository (the V2 login check) and in
 * DeviceRepository (where SdkManager reads it); a device list fills DeviceRepository, and the
 * sub-devices of a list are set on its devices there.
 */
public class UserServiceV2 extends UserServiceImpl {

    /**
     * The holder class is loaded on the first getInstance, so the single instance is created
     * lazily and once.
     */
    private static class InstanceHolder {
        private static final UserServiceV2 INSTANCE = new UserServiceV2();
    }

    public static UserServiceV2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private UserServiceV2() {
    }

    @Override
    public void login(String account, String password, LoadListener<QvUser> listener) {
        super.login(account, password, result -> {
            if (result.retSuccess() && result.getResult() != null) {
                // The user is saved before the listener runs, so isLoggedIn already returns true
                // inside the caller's callback.
                UserRepository.getInstance().saveUser(result.getResult());
                DeviceRepository.saveUser(result.getResult());
            }
            listener.onResult(result);
        });
    }

    @Override
    public boolean isLoggedIn() {
        // This depends only on the session user: true from a successful login until UserRepository
        // is cleared.
        return UserRepository.getInstance().getQvUser() != null;
    }

    @Override
    public void setPassword(String oldPassword, String newPassword, SimpleLoadListener listener) {
        super.setPassword(oldPassword, newPassword, code -> {
            QvUser user = UserRepository.getInstance().getQvUser();
            // The cached password becomes the SHA-256 of the new one only on code 0 with a session
            // user; otherwise the code is just passed on.
            if (code == 0 && user != null) {
                user.setPwd(QvEncrypt.sha256(newPassword));
            }
            listener.onResult(code);
        });
    }

    @Override
    public void getDeviceListAll(LoadListener<List<QvDevice>> listener) {
        super.getDeviceListAll(result -> {
            if (result.retSuccess() && result.getResult() != null) {
                // On failure the previous device list stays in DeviceRepository.
                DeviceRepository.setDeviceList(result.getResult());
            }
            listener.onResult(result);
        });
    }

    @Override
    public void getAttachmentDevices(List<String> umids, List<Integer> devTypes, LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        getSubDevices(umids, result -> {
            if (result.retSuccess() && result.getResult() != null) {
                for (QvDeviceAttachmentInfo info : result.getResult()) {
                    // Results with no matching cached device, such as before getDeviceListAll has
                    // filled the store, are skipped.
                    QvDevice device = DeviceRepository.findDevice(info.getUid());
                    if (device != null) {
                        device.setQvDeviceAttachmentInfo(info);
                    }
                }
            }
            listener.onResult(result);
        });
    }
}
