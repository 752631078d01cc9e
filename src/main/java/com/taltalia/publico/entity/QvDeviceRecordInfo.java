package com.taltalia.publico.entity;

/**
 * What a device reports about its recording through the player callback (onGetRecordInfo); nothing reads it yet.
 */
public class QvDeviceRecordInfo {
}
