/*
 * Maps a QvDevice to a DBFlow row and back. The constructor copies thirteen fields out of a
 * device, QvDeviceBean_Table binds and reads those fields, and toQvDevice rebuilds a device from a
 * loaded row. Only these thirteen fields survive a save and load; every other QvDevice field comes
 * back at the value a new QvDevice holds, for example fromShare -1 and cgiScheme -1.
 */
package com.taltalia.publico.db.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.taltalia.publico.entity.QvDevice;

import lombok.Getter;
import lombok.Setter;

/**
 * A device kept in the local database (a device added by address, or one kept for no-login mode),
 * keyed by its umid. queryList picks rows by cloudType.
 */
public class QvDeviceBean extends BaseModel {
    /**
     * Primary key of the table, so two devices with the same umid share one row.
     */
    @Getter @Setter private String umid;
    @Getter @Setter private String name;
    @Getter @Setter private String ip;
    @Getter @Setter private int port;
    @Getter @Setter private int cgiPort;
    @Getter @Setter private String username;
    @Getter @Setter private String password;
    @Getter @Setter private int passwordSHA256;
    @Getter @Setter private String authCode;
    /**
     * Holds the device's transparentBasedata under another column name;
     * QvDevice.getQvDeviceAbility reads it back after toQvDevice.
     */
    @Getter @Setter private String abilityInfo;
    @Getter @Setter private int channelNum;
    @Getter @Setter private int cloudType;
    @Getter @Setter private boolean localMode;

    /**
     * Blank bean that the table adapter's newInstance returns before loadFromCursor fills it.
     */
    public QvDeviceBean() {
    }

    /**
     * A row holding the device's stored fields.
     */
    public QvDeviceBean(QvDevice device) {
        umid = device.getUmid();
        name = device.getDevName();
        ip = device.getIp();
        port = device.getPort();
        cgiPort = device.getCgiPort();
        username = device.getUsername();
        password = device.getPassword();
        passwordSHA256 = device.getPasswordSHA256();
        authCode = device.getAuthCode();
        abilityInfo = device.getTransparentBasedata();
        channelNum = device.getChannelNum();
        cloudType = device.getCloudType();
        localMode = device.isLocalMode();
    }

    /**
     * A device built from the stored fields.
     */
    public QvDevice toQvDevice() {
        // Starts from a fresh device, so fields not stored here keep that device's defaults rather
        // than any earlier values.
        QvDevice device = new QvDevice();
        device.setUmid(umid);
        device.setDevName(name);
        device.setIp(ip);
        device.setPort(port);
        device.setCgiPort(cgiPort);
        device.setUsername(username);
        device.setPassword(password);
        device.setPasswordSHA256(passwordSHA256);
        device.setAuthCode(authCode);
        device.setTransparentBasedata(abilityInfo);
        device.setChannelNum(channelNum);
        device.setCloudType(cloudType);
        device.setLocalMode(localMode);
        return device;
    }
}
