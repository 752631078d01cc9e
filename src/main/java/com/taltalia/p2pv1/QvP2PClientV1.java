/*
 * Adapts the SdkService contract to the version-one native library. One process-wide instance
 * serves all callers, and most overrides forward to a static native method of QvP2PV1Api. The UST
 * address and port, and a test address and port, are kept in shared preferences under this class's
 * keys. initSDK reads them when it creates the native client, and the service-query callback
 * rewrites them whenever a type 2 result arrives, so a later initSDK starts with the newest
 * addresses. Operations the library lacks either do nothing or return fixed values.
 */
package com.taltalia.p2pv1;

import android.content.SharedPreferences;

import sdk.core.SdkService;
import sdk.core.ServerListListener;

import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvServerInfo;
import com.taltalia.qvweb.publico.utils.SpUtil;

public class QvP2PClientV1 extends SdkService {

    @Override
    public int getVersion() {
        return VERSION_V1;
    }

    /**
     * The holder class is initialised by the JVM only on the first call here, so the instance is
     * built lazily and exactly once, without explicit locking.
     */
    public static QvP2PClientV1 getInstance() {
        return SingletonHolder.instance;
    }

    private QvP2PClientV1() {
    }

    private static class SingletonHolder {
        private static final QvP2PClientV1 instance = new QvP2PClientV1();
    }

    @Override
    protected void initSDK() {
        // The arguments are positional and must follow the native signature in QvP2PV1Api. The UST
        // values come from the preference-backed getters below, so they are whatever the last type
        // 2 query cached.
        QvP2PV1Api.createP2PClient(getServiceUrl(),
                getServicePort(),
                getUstUrl(),
                getUstPort(),
                getUstUrlTest(),
                getUstTestPort(),
                getCaPath(),
                getKeyPath(),
                getCertPath(),
                getOem(),
                getClientId(),
                getAuthId(),
                getAuthPwd(),
                getP2pTestTimeout()
        );
    }

    @Override
    public void setOnServiceQueryListener(final ServerQueryListener onServiceQueryListener) {
        // The caller's listener is notified first and the cache is updated afterwards, so the
        // caller receives every result type, not just type 2.
        QvP2PV1Api.setOnServiceQueryListener(new ServerQueryListener() {
            @Override
            public void onQuery(QvServerInfo info) {
                onServiceQueryListener.onQuery(info);

                // type 2 carries the UST addresses, cache them for the next start
                if (info.getType() == 2) {
                    SharedPreferences.Editor editor = SpUtil.getInstance().getEditor();
                    editor.putString(SP_KEY_UST_URL, info.getHttpsUrl());
                    editor.putInt(SP_KEY_UST_PORT, info.getHttpsPort());

                    // The UDP URL and port of the result become the test address and test port.
                    editor.putString(SP_KEY_UST_TEST_URL, info.getUdpUrl());
                    editor.putInt(SP_KEY_UST_TEST_PORT, info.getUdpPort());
                    // commit writes synchronously before returning, and these four keys are the
                    // ones the getters below read, so a following initSDK already sees the new
                    // values.
                    editor.commit();
                }
            }
        });
    }

    @Override
    public void setOnUstConnectListener(UstConnectListener onUstConnectListener) {
        // V1版本不支持此功能
    }

    @Override
    public void setDeviceConnectListener(DeviceConnectListener deviceConnectListener) {
        // V1版本不支持此功能
    }

    @Override
    public int queryServiceAddress(int mask, int groudId) {
        // The mask reaches the library unchanged, unlike the translated mask of the version-two
        // client.
        return QvP2PV1Api.queryServiceAddress(mask, groudId);
    }

    @Override
    public int queryServiceAddress(int mask, int groudId, ServerListListener callback) {
        // V1版本不支持此功能
        LogUtil.i("current not support");
        return 0;
    }

    @Override
    public int queryAccountServiceAddress(int groudId) {
        // The account query always uses the fixed mask value 3.
        return QvP2PV1Api.queryServiceAddress(3, groudId);
    }

    @Override
    public void clearDeviceStatusQuery() {
        QvP2PV1Api.clearDeviceStatusQuery();
    }

    @Override
    public void addDeviceStatusQuery(String id) {
        QvP2PV1Api.addDeviceStatusQuery(id);
    }

    @Override
    public void addDeviceListStatusQuery(String[] ids) {
        QvP2PV1Api.addDeviceListStatusQuery(ids);
    }

    @Override
    public int getDeviceStatus(String id) {
        return QvP2PV1Api.getDeviceStatus(id);
    }

    @Override
    public int getDeviceConnectType(String deviceSrcID) {
        // Answered from the Java-side map in QvP2PV1Api rather than by a native call, so it yields
        // -1 until setDevConnMode has recorded a mode for this id.
        return QvP2PV1Api.getDeviceConnectType(deviceSrcID);
    }

    @Override
    public int getDirectDeviceStatus(String deviceSrcID) {
        return QvP2PV1Api.getDirectDeviceStatus(deviceSrcID);
    }

    @Override
    public String getAddress() {
        // Reports the cached UST URL, not a value read from the library.
        return getUstUrl();
    }

    @Override
    public boolean checkPort(int port) {
        // v1版本不支持
        return true;
    }

    @Override
    public int addPort(String requestUrl, int forwardPort, int destPort) {
        return QvP2PV1Api.addPort(requestUrl, forwardPort, destPort);
    }

    @Override
    public void deletePort(int port) {
        QvP2PV1Api.deletePort(port);
    }

    @Override
    public int getConnectStatus() {
        return QvP2PV1Api.getConnectStatus();
    }

    @Override
    public boolean isConnectUst() {
        // True only when the native status equals 2; any other value counts as not connected.
        return getConnectStatus() == 2;
    }

    @Override
    public void reconnect() {
        QvP2PV1Api.reconnect();
    }

    @Override
    public int lanSearchDeviceStart() {
        return QvP2PV1Api.lanSearchDeviceStart();
    }

    @Override
    public int lanSearchDeviceStop() {
        return QvP2PV1Api.lanSearchDeviceStop();
    }

    @Override
    public QvLanSearchInfo[] lanSearchDeviceGet() {
        return QvP2PV1Api.lanSearchDeviceGet();
    }

    @Override
    public void lanSearchDeviceClear() {
        QvP2PV1Api.lanSearchDeviceClear();
    }

    @Override
    public void release() {
        QvP2PV1Api.release();
    }

    @Override
    public int setDeviceForceTrans(boolean enable) {
        return QvP2PV1Api.setForceTrans(enable);
    }

    /**
     * Key for the UST port, also written by the type 2 query callback.
     */
    private static final String SP_KEY_UST_PORT = "p2p_v1_ust_port";
    public int getUstPort() {
        // Math.max clamps a negative stored value to 0, e.g. -1 becomes 0, so this getter never
        // returns a negative port.
        return Math.max(SpUtil.getInstance().getIntValue(SP_KEY_UST_PORT), 0);
    }

    public void setUstPort(int port) {
        SpUtil.getInstance().setIntValue(SP_KEY_UST_PORT, port);
    }

    private static final String SP_KEY_UST_URL = "p2p_v1_ust";
    public String getUstUrl() {
        return SpUtil.getInstance().getValue(SP_KEY_UST_URL);
    }

    public void setUstUrl(String addr) {
        SpUtil.getInstance().setValue(SP_KEY_UST_URL, addr);
    }

    private static final String SP_KEY_UST_TEST_PORT = "p2p_v1_test_ust_port";
    public int getUstTestPort() {
        // Same clamping as getUstPort, e.g. a stored -5 is returned as 0.
        return Math.max(SpUtil.getInstance().getIntValue(SP_KEY_UST_TEST_PORT), 0);
    }

    public void setUstTestPort(int port) {
        SpUtil.getInstance().setIntValue(SP_KEY_UST_TEST_PORT, port);
    }

    /**
     * Key for the test UST URL, filled from the UDP URL of type 2 results.
     */
    private static final String SP_KEY_UST_TEST_URL = "p2p_v1_test_ust";
    public String getUstUrlTest() {
        return SpUtil.getInstance().getValue(SP_KEY_UST_TEST_URL);
    }

    public void setUstUrlTest(String addr) {
        SpUtil.getInstance().setValue(SP_KEY_UST_TEST_URL, addr);
    }
}
