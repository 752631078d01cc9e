package app.service;

import app.device.control.SdkManager;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceBindInfo;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;

/**
 * 设备相关接口方法
 */
public interface DeviceService {

    /**
     * Sends a password-reset code to the account.
     *
     * @param type     0 by mobile, 1 by email
     * @param account  the account's mobile number or email
     * @param listener 回调
     */
    void sendResetPwdCode(int type, String account, SimpleLoadListener listener);

    /**
     * Sets a new password with the reset code the account was sent.
     *
     * @param type        0 by mobile, 1 by email
     * @param account     the account
     * @param newPassword the new password
     * @param authCode    the reset code
     * @param listener    回调
     */
    void resetPwdByCode(int type, String account, String newPassword, String authCode, SimpleLoadListener listener);

    /**
     * Registers an account by email.
     *
     * @param type     registration type
     * @param email    the email
     * @param password the password
     * @param nickname the nickname
     * @param authCode the code sent to the email
     * @param listener 回调
     */
    void registerByEmail(int type, String email, String password, String nickname, String authCode,
                                SimpleLoadListener listener);

    /**
     * Logs this client out of the alarm server.
     *
     * @param listener 回调
     */
    void alarmServerLogout(SimpleLoadListener listener);

    /**
     * Looks up binding information by device code and numeric device type; the result arrives
     * through the listener rather than a return value.
     */
    void getDeviceBindInfo(String deviceCode, int deviceType, final LoadListener<QvDeviceBindInfo> listener);

    void getDevDynamicPwd(String umid, SimpleLoadListener listener);

    void login(String account, String password, final LoadListener<QvUser> listener);

    void setPassword(String oldPassword, String newPassword, SimpleLoadListener listener);

    void registerByMobile(String mobile, String password, String authCode, SimpleLoadListener listener);

    /**
     * A shared device keeps the name as its memo. cloudTypeInfo is a boxed Integer, so callers may
     * pass null.
     */
    void modifyDeviceName(String umid, String name, boolean shared, Integer cloudTypeInfo,
                                 SimpleLoadListener listener);

    void setDeviceSubDevices(String deviceCode, List<QvDeviceAttachmentInfo.SubDevice> subDevices,
                             SimpleLoadListener listener);

    /**
     * codes and types are separate parallel lists, so callers should keep them the same length and
     * in the same order.
     */
    void getAttachmentDevices(List<String> codes, List<Integer> types,
                              LoadListener<List<QvDeviceAttachmentInfo>> listener);

    /**
     * Registers a single listener of the SdkManager.DeviceInfoListener type for device information
     * changes.
     */
    void setDeviceInfoChangeListener(SdkManager.DeviceInfoListener listener);

    /**
     * This is one of the few synchronous calls here; it returns its answer directly instead of
     * through a listener.
     */
    boolean isLoggedIn();

    void removeDevice(QvDevice qvDevice, boolean shared, SimpleLoadListener listener);

    void sendRegisterCode(String account, String tag, SimpleLoadListener listener);

    /**
     * Binds the device to the account with its auth code and gives back the bound device.
     */
    void bindDevice(String umid, String devName,
                         String authCode, String resetCode, LoadListener<QvDevice> callback);

    void getDeviceListAll(LoadListener<List<QvDevice>> listener);

    void setNickname(String nickname, SimpleLoadListener listener);

    void searchLanDevices(LoadListener<List<QvLanSearchInfo>> listener);
}
