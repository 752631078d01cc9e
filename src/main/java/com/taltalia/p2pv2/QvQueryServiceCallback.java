/*
 * One-method callback receiving QvP2PV2ServiceInfo arrays, passed to queryServiceAddressEx.
 */
package com.taltalia.p2pv2;

public interface QvQueryServiceCallback {
    void onQuery(QvP2PV2ServiceInfo[] serviceInfo);
}
