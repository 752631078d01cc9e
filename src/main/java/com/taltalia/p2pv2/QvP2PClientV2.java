/*
 * Adapts the SdkService contract to the version-two native library through the static API of
 * QvP2PV2Api, as one process-wide instance. It builds a service-type mask, either from the
 * configured query mask or from the login mode, and gives it to the library before creating the
 * client. Service results are split: types 8 and 9 are stored locally as the UST and UST test
 * addresses, which initSDK and getAddress read back. All other results are turned into
 * QvServerInfo with renumbered types for callers. The UST connection counts as up only at status
 * 3.
 */
package com.taltalia.p2pv2;

import android.text.TextUtils;

import sdk.core.SdkService;
import sdk.core.ServerListListener;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvServerInfo;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.publico.utils.SpUtil;

public class QvP2PClientV2 extends SdkService {

    /**
     * The holder idiom builds the instance on first use, once, without explicit locking.
     */
    public static QvP2PClientV2 getInstance() {
        return SingletonHolder.instance;
    }

    private QvP2PClientV2() {
    }

    private static class SingletonHolder {
        private static final QvP2PClientV2 instance = new QvP2PClientV2();
    }

    @Override
    protected void initSDK() {
        LogUtil.i("p2p version: v3.1");

        QvP2PV2Api.setDefaultServiceMask(getAllMask());

        // The UST addresses come from preferences, so they are the ones cached by the last service
        // query. Force transfer is passed as 1 or 0.
        QvP2PV2Api.createP2PClient(createServiceUrl(),
                getUstAddress(),
                getUstTestAddress(),
                getCaPath(),
                getKeyPath(),
                getCertPath(),
                getOem(),
                getClientId(),
                getAppType(),
                getAppId(),
                isForceTrans()? 1 : 0);
    }

    private String createServiceUrl() {
        if (getServiceUrl() == null) return "";

        if (getServiceUrl().indexOf("http") != 0) {
            return "https://" + getServiceUrl() + ":" + getServicePort();
        } else {
            return getServiceUrl() + ":" + getServicePort();
        }
    }

    /**
     * A non-zero configured type mask is translated by getQueryMask and then always gets types 8,
     * 9 and 11; a zero mask falls through to the built-in set below.
     */
    private int getAllMask() {
        if (getQueryServiceTypeMask() != 0) {
            // the configured services plus the UST types 8 and 9 and type 11
            int queryMask = getQueryMask(getQueryServiceTypeMask());
            queryMask = QvP2PV2Api.setIntState(queryMask, 8, true);
            queryMask = QvP2PV2Api.setIntState(queryMask, 9, true);
            queryMask = QvP2PV2Api.setIntState(queryMask, 11, true);
            return queryMask;
        }
        int mask = 0;

        // Exactly one login type is chosen: mode 1 gives type 2, mode 3 gives type 3, and mode 0
        // or any other value gives type 0.
        int loginMode = SDKConfig.getLoginMode();
        switch (loginMode) {
            case 1:
                mask = QvP2PV2Api.setIntState(mask, 2, true);
                break;
            case 3:
                mask = QvP2PV2Api.setIntState(mask, 3, true);
                break;
            case 0:
            default:
                mask = QvP2PV2Api.setIntState(mask, 0, true);
                break;
        }

        // These types are added in every login mode, so with mode 1 the mask holds types 2, 5, 8,
        // 9, 11, 13, 15, 18 and 19.
        mask = QvP2PV2Api.setIntState(mask, 5, true);
        mask = QvP2PV2Api.setIntState(mask, 8, true);
        mask = QvP2PV2Api.setIntState(mask, 9, true);
        mask = QvP2PV2Api.setIntState(mask, 11, true);
        mask = QvP2PV2Api.setIntState(mask, 13, true);
        mask = QvP2PV2Api.setIntState(mask, 15, true);
        mask = QvP2PV2Api.setIntState(mask, 18, true);
        mask = QvP2PV2Api.setIntState(mask, 19, true);

        return mask;
    }

    @Override
    public void setOnServiceQueryListener(final ServerQueryListener onServiceQueryListener) {
        // The caller's listener is called once per forwarded entry, not once per batch.
        QvP2PV2Api.setOnServiceQueryListener(new QvP2PV2Api.OnServiceQueryListener() {
            @Override
            public void onQuery(QvP2PV2ServiceInfo[] serviceInfos) {
                for (QvP2PV2ServiceInfo serviceInfo : serviceInfos) {
                    // Entries without an address are dropped before the type check, so an empty
                    // UST entry never overwrites a cached address.
                    if (TextUtils.isEmpty(serviceInfo.getAddress())) continue;

                    // types 8 and 9 are the UST addresses, kept locally
                    switch (serviceInfo.getType()) {
                        case 8:
                            // The stored address joins address and parameter with "/?", e.g. "u"
                            // and "k=1" give "u/?k=1". Types 8 and 9 never reach the caller's
                            // listener.
                            setUstAddress(serviceInfo.getAddress() + "/?" + serviceInfo.getParam());
                            break;
                        case 9:
                            setUstTestAddress(serviceInfo.getAddress());
                            break;
                        default:
                            onServiceQueryListener.onQuery(getQvServiceInfo(serviceInfo));
                            break;
                    }
                }
            }
        });
    }

    private QvServerInfo getQvServiceInfo(QvP2PV2ServiceInfo info) {
        QvServerInfo serverInfo = new QvServerInfo();

        serverInfo.setCurrentIpGroupId(info.getCurrentGroup());
        serverInfo.setGroupId(info.getGroup());
        serverInfo.setHttpsAddress(TextUtils.isEmpty(info.getAddress())? "" : (info.getAddress() + "/"));

        serverInfo.setReSearchMinTime(info.getReSearchMinTime());
        serverInfo.setReSearchMaxTime(info.getReSearchMaxTime());

        // map the service type of the library to the server type of QvServerInfo
        int type = info.getType();
        // Library types 0, 2 and 3 all become type 0; 5, 11, 13, 15, 18 and 19 become 1, 3, 4, 5,
        // 6 and 7; any other type, such as 8, is kept as it is.
        switch (type) {
            case 0:
            case 2:
            case 3:
                serverInfo.setType(0);
                break;
            case 5:
                serverInfo.setType(1);
                break;
            case 11:
                serverInfo.setType(3);
                break;
            case 13:
                serverInfo.setType(4);
                break;
            case 15:
                serverInfo.setType(5);
                break;
            case 18:
                serverInfo.setType(6);
                break;
            case 19:
                serverInfo.setType(7);
                break;
            default:
                serverInfo.setType(info.getType());
                break;
        }

        return serverInfo;
    }

    @Override
    public void setOnUstConnectListener(final UstConnectListener onUstConnectListener) {
        QvP2PV2Api.setUstConnectStatusListener(new QvP2PV2Api.UstConnectStatusListener() {
            @Override
            public void onChange(int status) {
                // The listener gets true only for status 3, the same value isConnectUst tests, and
                // false for every other status.
                onUstConnectListener.onUstConnected(status == 3);
            }
        });
    }

    @Override
    public void setDeviceConnectListener(final DeviceConnectListener deviceConnectListener) {
        QvP2PV2Api.setDeviceConnectListener(new QvP2PV2Api.DeviceConnectListener() {
            @Override
            public void onDisconnect(final String uid) {
                RxJavaUtils.RunOnMainThread(new RxJavaUtils.WaitCallBack() {
                    @Override
                    public void onWait() {
                        deviceConnectListener.onDeviceConnected(uid);
                    }
                });
            }
        });
    }

    /**
     * If bitPos is on in flag, flagBit is turned on in mask. It never turns a position off, so
     * repeated calls only add types.
     */
    private int checkMask(int mask, int flag, int bitPos, int flagBit) {
        if (QvP2PV2Api.getIntState(flag, bitPos)) {
            mask = QvP2PV2Api.setIntState(mask, flagBit, true);
        }
        return mask;
    }

    /**
     * Position 0 of the flag selects the login type as getAllMask does, position 2 selects both 8
     * and 9, and positions 1, 3, 4, 5, 6 and 7 select 5, 11, 13, 15, 18 and 19. For example, a
     * flag with positions 0 and 2 on and login mode 3 yields types 3, 8 and 9. An empty flag
     * yields 0.
     */
    private int getQueryMask(int flag) {
        int mask = 0;

        if (QvP2PV2Api.getIntState(flag, 0)) {
            int loginMode = SDKConfig.getLoginMode();
            switch (loginMode) {
                case 1:
                    mask = QvP2PV2Api.setIntState(mask, 2, true);
                    break;
                case 3:
                    mask = QvP2PV2Api.setIntState(mask, 3, true);
                    break;
                case 0:
                default:
                    mask = QvP2PV2Api.setIntState(mask, 0, true);
                    break;
            }
        }

        if (QvP2PV2Api.getIntState(flag, 2)) {
            mask = QvP2PV2Api.setIntState(mask, 8, true);
            mask = QvP2PV2Api.setIntState(mask, 9, true);
        }

        mask = checkMask(mask, flag, 1, 5);
        mask = checkMask(mask, flag, 3, 11);
        mask = checkMask(mask, flag, 4, 13);
        mask = checkMask(mask, flag, 5, 15);
        mask = checkMask(mask, flag, 6, 18);
        mask = checkMask(mask, flag, 7, 19);

        LogUtil.i("query mask: "+mask);
        return mask;
    }

    @Override
    public int queryServiceAddress(int mask, int groudId) {
        // The caller's mask is treated as a query flag and translated by getQueryMask before it
        // reaches the library.
        return QvP2PV2Api.queryServiceAddress(getQueryMask(mask), groudId);
    }

    @Override
    public int queryServiceAddress(int mask, int groudId, final ServerListListener callback) {
        // Unlike the listener path, this converts every entry, including types 8 and 9 and entries
        // with empty addresses, and keeps the library's order. A null array is passed on as null.
        return QvP2PV2Api.queryServiceAddressEx(getQueryMask(mask), groudId, new QvQueryServiceCallback() {
            @Override
            public void onQuery(QvP2PV2ServiceInfo[] serviceInfos) {
                if (serviceInfos == null) {
                    callback.onQuery(null);
                    return;
                }

                QvServerInfo[] serverInfo = new QvServerInfo[serviceInfos.length];
                for (int i = 0; i < serviceInfos.length; i++) {
                    serverInfo[i] = getQvServiceInfo(serviceInfos[i]);
                }
                callback.onQuery(serverInfo);
            }
        });
    }

    @Override
    public int queryAccountServiceAddress(int groudId) {
        // the full mask without the types 8, 9 and 11
        int mask = getAllMask();

        // Clearing these positions after building the full mask keeps the login type and the other
        // service types the same as the ones initSDK registered.
        mask = QvP2PV2Api.setIntState(mask, 8, false);
        mask = QvP2PV2Api.setIntState(mask, 9, false);
        mask = QvP2PV2Api.setIntState(mask, 11, false);

        return QvP2PV2Api.queryServiceAddress(mask, groudId);
    }

    @Override
    public void clearDeviceStatusQuery() {
        // V2版本目前不支持此功能
    }

    @Override
    public void addDeviceStatusQuery(String id) {
        QvP2PV2Api.addDeviceStatusQuery(id);
    }

    @Override
    public void addDeviceListStatusQuery(String[] ids) {
        QvP2PV2Api.addDeviceListStatusQuery(ids);
    }

    @Override
    public int getDeviceStatus(String id) {
        return QvP2PV2Api.getDeviceStatus(id);
    }

    @Override
    public int getDeviceConnectType(String deviceSrcID) {
        return QvP2PV2Api.getDeviceConnectType(deviceSrcID);
    }

    @Override
    public int getDirectDeviceStatus(String deviceSrcID) {
        return QvP2PV2Api.getDirectDeviceStatus(deviceSrcID);
    }

    @Override
    public String getAddress() {
        // Returns the cached UST address, including its "/?" parameter part, not a value read from
        // the library.
        return getUstAddress();
    }

    @Override
    public boolean checkPort(int port) {
        return QvP2PV2Api.checkPort(port);
    }

    @Override
    public int addPort(String requestUrl, int forwardPort, int destPort) {
        return QvP2PV2Api.addPortByP2P(requestUrl, forwardPort, destPort, getTimeout());
    }

    @Override
    public void deletePort(int port) {
        QvP2PV2Api.deletePortByP2P(port);
    }

    @Override
    public int getConnectStatus() {
        return QvP2PV2Api.getP2PConnectStatus();
    }

    @Override
    public boolean isConnectUst() {
        // True only when the library status equals 3.
        return getConnectStatus() == 3;
    }

    @Override
    public void reconnect() {
        QvP2PV2Api.reconnect();
    }

    @Override
    public int lanSearchDeviceStart() {
        return QvP2PV2Api.lanSearchDeviceStart();
    }

    @Override
    public int lanSearchDeviceStop() {
        return QvP2PV2Api.lanSearchDeviceStop();
    }

    @Override
    public QvLanSearchInfo[] lanSearchDeviceGet() {
        return QvP2PV2Api.lanSearchDeviceGet();
    }

    @Override
    public void lanSearchDeviceClear() {
        QvP2PV2Api.lanSearchDeviceClear();
    }

    @Override
    public void release() {
        QvP2PV2Api.release();
    }

    @Override
    public int setDeviceForceTrans(boolean enable) {
        // V2版本目前不支持此功能
        return 0;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    /**
     * The UST address goes through SpUtil's encrypt variant while the test address below uses the
     * plain one, so each key must be read and written with its matching pair.
     */
    private static final String SP_KEY_UST_ADDRESS = "p2p_v2_ust";
    public String getUstAddress() {
        return SpUtil.getInstance().getEncryptValue(SP_KEY_UST_ADDRESS);
    }

    public void setUstAddress(String addr) {
        SpUtil.getInstance().setEncryptValue(SP_KEY_UST_ADDRESS, addr);
    }

    private static final String SP_KEY_UST_TEST_ADDRESS = "p2p_v2_test_ust";
    public String getUstTestAddress() {
        return SpUtil.getInstance().getValue(SP_KEY_UST_TEST_ADDRESS);
    }

    public void setUstTestAddress(String addr) {
        SpUtil.getInstance().setValue(SP_KEY_UST_TEST_ADDRESS, addr);
    }

    /**
     * Passes the JSON string straight to the library and returns the library's result code.
     */
    public int setConfigJson(String jsonStr) {
        return QvP2PV2Api.setConfigJson(jsonStr);
    }
}
