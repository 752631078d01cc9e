/*
 * Abstract base for an SDK service: subclasses supply the connection, port, device-status and
 * LAN-search operations, while this class keeps the configuration they read, such as server
 * address and port, app and client identity, auth name and password, timeouts, a query mask and a
 * forced-transfer flag. Setters return this so calls chain. init stores the Context and then calls
 * initSDK, so it must run before any certificate-path getter. Those getters copy the named asset
 * into the app cache directory on first use and hand back the cached file's absolute path.
 */
package sdk.core;

import android.content.Context;

import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvServerInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * sdk服务类
 */
public abstract class SdkService {

    //连接状态
    public static final int SERVICE_CONNECT_STATUS_INIT = 0;        //初始
    public static final int SERVICE_CONNECT_STATUS_CONNECTING = 1;  //连接中
    public static final int SERVICE_CONNECT_STATUS_CONNECTED = 2;   //连接成功
    /**
     * Plain int codes; nothing in this class compares a value against them, and FAIL is the only
     * negative one.
     */
    public static final int SERVICE_CONNECT_STATUS_FAIL = -1;       //连接失败

    //服务协议类型
    public static final int VERSION_V1 = 0;//V1协议
    public static final int VERSION_V2 = 1;//V2协议

    /**
     * Set by init and used by every path getter; while it is null those getters throw
     * NullPointerException from the getCacheDir call.
     */
    private Context application;

    /**
     * Empty until setServiceUrl is called; servicePort likewise stays 0 until set.
     */
    private String serviceUrl = "";
    private int servicePort;

    /**
     * Asset names, reused unchanged as file names inside the cache directory.
     */
    private String caPath="ca.pem";
    private String certPath="client.pem";
    private String keyPath="client.txt";

    /**
     * Copies the asset of the same name into getCacheDir once and reports success. An existing
     * file longer than 10 bytes counts as already copied, so a 5-byte leftover is rewritten but an
     * 11-byte one is kept as is. Only IOException is caught; it is logged and turned into false,
     * while other exceptions propagate.
     */
    static private boolean copyAssetAndWrite(Context context, String fileName) {
        try {
            File cacheDir = context.getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File outFile = new File(cacheDir, fileName);
            if (!outFile.exists()) {
                // If the file cannot be created, the method returns false before opening the
                // asset.
                boolean res = outFile.createNewFile();
                if (!res) {
                    return false;
                }
            }else{
                if (outFile.length() > 10) {//表示已经写入一次
                    return true;
                }
            }
            // Reached for a newly created file or an existing one of 10 bytes or fewer;
            // FileOutputStream truncates it before the copy.
            InputStream     is  = context.getAssets().open(fileName);
            FileOutputStream fos = new FileOutputStream(outFile);
            byte[]          buffer  = new byte[1024];
            int             byteCount;
            // Each pass writes exactly the bytes just read, at most 1024, until read signals end
            // of stream with -1.
            while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取
                fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
            }
            fos.flush();//刷新缓冲区
            is.close();
            fos.close();
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the path from the cache directory and name, and returns the absolute path only if a
     * file is there, otherwise an empty string. Existence is the only test, so a zero-length file
     * still yields its path.
     */
    private String getCachePath(Context context, String FileName){
        String cachePath = context.getCacheDir() + File.separator + FileName;
        File file = new File(cachePath);
        if (file.exists()) {
            return file.getAbsolutePath();
        } else {
            return "";
        }
    }

    private String oem = "";//公司oem

    private String appId = "";//AppId
    private String appType = "";//AppType

    private String clientId = "";//客户端 Id

    /**
     * Auth name and password are only stored and returned here; nothing in this class sends them.
     */
    private String authId = "sdktest";//登陆时的用户名
    private String authPwd = "";//登陆时的密码

    /**
     * No unit is given for timeout or p2pTestTimeout; both are stored and returned unchanged.
     */
    private int timeout = 20;//超时时间

    private int p2pTestTimeout = 1000;//p2p超时

    /**
     * Implementations run after the Context is set, so they can already call the path getters.
     */
    protected abstract void initSDK();//初始化SDK

    /**
     * 释放资源
     */
    public abstract void release();

    /**
     * 获取服务端版本号
     */
    public abstract int getVersion();

    /**
     * 获取服务端地址
     */
    public abstract String getAddress();

    /**
     * 获取服务状态
     */
    public abstract int getConnectStatus();

    /**
     * 重连服务
     */
    public abstract void reconnect();

    /**
     * 设置ust连接监听器
     *
     * @param listener ust连接监听器
     */
    public abstract void setOnUstConnectListener(UstConnectListener listener);

    /**
     * 是否连接ust
     *
     * @return true:已连接, false:未连接
     */
    public abstract boolean isConnectUst();

    /**
     * 查询并获取服务端地址
     *
     * @param serviceType 服务类型
     */
    public abstract int queryServiceAddress(int serviceType,int queryMask);

    /**
     * 查询并获取服务端地址
     *
     * @param serviceType 服务类型
     */
    public abstract int queryAccountServiceAddress(int serviceType);

    /**
     * 查询并获取服务端地址
     *
     * @param serviceType 服务类型
     */
    public abstract int queryServiceAddress(int serviceType,int queryMask,ServerListListener listener);

    public abstract void lanSearchDeviceClear();

    /**
     * 根据ID设置要使用的端口
     *
     * @param deviceId 设备ID
     * @param type     连接类型
     * @return 端口mask
     */
    public abstract int addPort(String deviceId, int type,int channelNum);

    /**
     * 根据端口mask删除设备的链接
     *
     * @param portMask 端口mask
     */
    public abstract void deletePort(int portMask);

    /**
     * 检查端口数据有效性
     */
    public abstract boolean checkPort(int portMask);

    /**
     * 清除所有设备状态请求
     */
    public abstract void clearDeviceStatusQuery();

    /**
     * 添加单个设备状态请求
     *
     * @param deviceId 设备ID
     */
    public abstract void addDeviceStatusQuery(String deviceId);

    /**
     * 添加多个设备状态请求
     *
     * @param deviceId 设备ID列表
     */
    public abstract void addDeviceListStatusQuery(String[] deviceId);

    /**
     * 获取设备状态
     *
     * @param deviceId 设备ID
     */
    public abstract int getDeviceStatus(String deviceId);

    /**
     * 获取设备状态
     *
     * @param deviceId 设备ID
     */
    public abstract int getDirectDeviceStatus(String deviceId);

    public abstract int setDeviceForceTrans(boolean isForce);

    public abstract int lanSearchDeviceStart();

    public abstract int lanSearchDeviceStop();

    public abstract QvLanSearchInfo[] lanSearchDeviceGet();

    public abstract int getDeviceConnectType(String deviceId);

    /**
     * Defaults to 0 and is only held for its getter; queryServiceAddress takes its own mask
     * argument instead.
     */
    private int queryServiceTypeMask;
    /**
     * Holds the last flag given to setForceTrans; isForceTrans returns this field, not a value
     * read from the subclass.
     */
    private boolean isForceTrans = false;//是否强制转发

    /**
     * 设置设备连接监听器
     *
     * @param listener 设备连接状态监听器
     */
    public abstract void setDeviceConnectListener(SdkService.DeviceConnectListener listener);

    //回调
    public interface ServerQueryListener {
        /**
         * Carries one server result, while ServerListListener gets an array from the listener
         * overload of queryServiceAddress.
         */
        void onQuery(QvServerInfo serverInfo);
    }

    /**
     * ust连接监听器
     */
    public interface UstConnectListener {

        /**
         * ust连接状态返回
         *
         * @param isConnected true:已连接 false:未连接
         */
        void onUstConnected(boolean isConnected);
    }

    /**
     * 设备连接状态监听器
     */
    public interface DeviceConnectListener {
        /**
         * 设备已连接
         *
         * @param deviceId 设备id
         */
        void onDeviceConnected(String deviceId);
    }

    /**
     * 服务器查询监听器
     *
     * @param listener 服务器查询监听器
     */
    public abstract void setOnServiceQueryListener(ServerQueryListener listener);



    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // Nothing here stops init from running twice; a second call replaces the Context and runs
        // initSDK again.
        this.application = context;
        initSDK();
    }

    /**
     * 获取用户名
     *
     * @return 用户名
     */
    public String getAuthId() {
        return authId;
    }

    /**
     * 设置用户名
     *
     * @param authId 用户名
     */
    public SdkService setAuthId(String authId) {
        // Returning this allows chains such as
        // setServiceUrl(url).setServicePort(port).setTimeout(30).
        this.authId = authId;
        return this;
    }

    /**
     * 设置密码
     *
     * @param authPwd 密码
     */
    public SdkService setAuthPwd(String authPwd) {
        this.authPwd = authPwd;
        return this;
    }

    /**
     * 获取密码
     *
     * @return 密码
     */
    public String getAuthPwd() {
        return authPwd;
    }

    /**
     * 获取超时时间
     *
     * @return 超时时间
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * 设置超时时间
     *
     * @param timeout 超时时间
     */
    public SdkService setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * 获取客户端 Id
     *
     * @return 客户端 Id
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * 设置客户端 Id
     *
     * @param clientId 客户端 Id
     */
    public SdkService setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    /**
     * 获取服务地址
     *
     * @return 服务地址
     */
    public String getServiceUrl() {
        return serviceUrl;
    }

    /**
     * 设置服务地址
     *
     * @param serviceUrl 服务地址
     */
    public SdkService setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
        return this;
    }

    /**
     * 获取服务端口
     *
     * @return 服务端口
     */
    public int getServicePort() {
        return servicePort;
    }

    /**
     * 设置服务端口
     *
     * @param servicePort 服务端口
     */
    public SdkService setServicePort(int servicePort) {
        this.servicePort = servicePort;
        return this;
    }

    /**
     * 获取ca路径
     */
    public String getCaPath() {
        // The copy's boolean result is ignored; what is returned depends only on whether the cache
        // file exists afterwards.
        copyAssetAndWrite(application, caPath);
        return getCachePath(application, caPath);
    }

    /**
     * 设置ca路径
     */
    public SdkService setCaPath(String caPath) {
        // Only the name changes; a file already cached under the old name stays, and the next
        // getCaPath copies from the asset with the new name.
        this.caPath = caPath;
        return this;
    }

    /**
     * 获取证书路径
     */
    public String getCertPath() {
        copyAssetAndWrite(application, certPath);
        return getCachePath(application, certPath);
    }

    public SdkService setCertPath(String certPath) {
        this.certPath = certPath;
        return this;
    }

    /**
     * 获取私钥路径
     */
    public String getKeyPath() {
        // Same copy-then-look-up sequence as getCaPath; a key file over 10 bytes in the cache is
        // reused rather than recopied.
        copyAssetAndWrite(application, keyPath);
        return getCachePath(application, keyPath);
    }

    public SdkService setKeyPath(String keyPath) {
        this.keyPath = keyPath;
        return this;
    }

    /**
     * 获取OEM
     *
     * @return OEM
     */
    public String getOem() {
        return oem;
    }

    /**
     * 设置OEM
     *
     * @param oem OEM
     */
    public SdkService setOem(String oem) {
        this.oem = oem;
        return this;
    }

    /**
     * 获取AppId
     *
     * @return AppId
     */
    public String getAppId() {
        return appId;
    }

    /**
     * 设置AppId
     *
     * @param appId AppId
     */
    public SdkService setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    /**
     * 获取AppType
     *
     * @return AppType
     */
    public String getAppType() {
        return appType;
    }

    /**
     * 设置AppType
     *
     * @param appType AppType
     */
    public SdkService setAppType(String appType) {
        this.appType = appType;
        return this;
    }

    public int getP2pTestTimeout() {
        return p2pTestTimeout;
    }

    public SdkService setP2pTestTimeout(int p2pTestTimeout) {
        this.p2pTestTimeout = p2pTestTimeout;
        return this;
    }

    public int getQueryServiceTypeMask() {
        return queryServiceTypeMask;
    }

    public SdkService setQueryServiceTypeMask(int queryServiceTypeMask) {
        this.queryServiceTypeMask = queryServiceTypeMask;
        return this;
    }

    public boolean isForceTrans() {
        return isForceTrans;
    }

    public SdkService setForceTrans(boolean forceTrans) {
        isForceTrans = forceTrans;
        // The field is updated first and then pushed to the subclass through setDeviceForceTrans,
        // whose int result is discarded.
        setDeviceForceTrans(isForceTrans);
        return this;
    }

}
