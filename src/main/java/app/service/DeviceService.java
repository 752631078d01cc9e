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
     * 按新ID设置设备名称
     *
     * @param id       设备ID
     * @param name     设备名称
     * @param listener 回调
     */
    void setDeviceNameById(int id, String name, SimpleLoadListener listener);

    /**
     * 修改设备user,password,port字段
     *
     * @param deviceId 设备id
     * @param user     用户
     * @param password 用户密码
     * @param port     端口号
     * @param listener 回调
     */
    void setDeviceAccessInfo(int deviceId, String user, String password, String port, SimpleLoadListener listener);

    /**
     * 修改设备user,password,port,model字段
     *
     * @param deviceId 设备id
     * @param user     用户
     * @param password 用户密码
     * @param port     端口号
     * @param model    模型
     * @param listener 回调
     */
    void setDeviceAccessInfoExt(int deviceId, String user, String password, String port, String model,
                                SimpleLoadListener listener);

    /**
     * 获得本账号下的所有设备
     *
     * @param listener 回调
     */
    void loadDeviceList(SimpleLoadListener listener);

    /**
     * Looks up binding information by device code and numeric device type; the result arrives
     * through the listener rather than a return value.
     */
    void getDeviceBindInfo(String deviceCode, int deviceType, final LoadListener<QvDeviceBindInfo> listener);

    void deleteDevice(String sourceCode, SimpleLoadListener listener);

    void getDeviceUser(String account, String sourceCode, final LoadListener<QvUser> listener);

    void setPassword(String oldPassword, String newPassword, SimpleLoadListener listener);

    void removeDeviceUser(String userId, String sourceId, String type, SimpleLoadListener listener);

    /**
     * permissionFlag is a boxed Integer, so callers may pass null; cover is passed alongside it as
     * a separate boolean flag.
     */
    void setDeviceUserPermission(String userId, String sourceId, boolean cover, Integer permissionFlag,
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

    void renameDeviceUser(String deviceCode, String deviceName, SimpleLoadListener listener);

    /**
     * Resolves a device from its code plus access credentials; the port is passed as a String, as
     * in setDeviceAccessInfo.
     */
    void getDeviceByCode(String deviceCode, String user,
                         String password, String port, LoadListener<QvDevice> callback);

    void getDeviceListAll(LoadListener<List<QvDevice>> listener);

    void deleteDeviceGroup(String sourceId, SimpleLoadListener listener);

    void searchLanDevices(LoadListener<List<QvLanSearchInfo>> listener);
}
