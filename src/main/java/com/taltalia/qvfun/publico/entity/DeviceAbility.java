/*
 * Wraps a QvDeviceAbility and turns its numbered support flags into named yes/no questions about a
 * device's features. Most methods pass one fixed index to getSupportStatus and return the answer
 * unchanged. isSupportAlarm and isSupportPlayback combine two other checks, isSupportSyncTime
 * inverts its flag, and isSupportDataRate calls a dedicated method of the wrapped object. Nothing
 * is cached, so every call reads the wrapped object again.
 */
package com.taltalia.qvfun.publico.entity;

import com.taltalia.publico.entity.QvDeviceAbility;

public class DeviceAbility{

    /**
     * Set once by the constructor and never replaced; every query goes through it.
     */
    private QvDeviceAbility qvDeviceAbility;

    /**
     * The argument is kept without a null check, so passing null fails only later, with a
     * NullPointerException on the first feature query.
     */
    public DeviceAbility(QvDeviceAbility qvDeviceAbility) {
        this.qvDeviceAbility = qvDeviceAbility;
    }

    /**
     * Index 75 is its own flag and is not derived from isSupportPtz (index 3), so the two are
     * queried independently.
     */
    public boolean isOnlyHorizontalPTZ(){
        return qvDeviceAbility.getSupportStatus(75);
    }

    /**
     * Index 71 is separate from isSupportRecord's index 10.
     */
    public boolean isOnlyAlarmRecord(){
        return qvDeviceAbility.getSupportStatus(71);
    }

    public boolean isSupportCoordinate(){
        return qvDeviceAbility.getSupportStatus(73);
    }

    public boolean isSupportAuthCodeLength(){
        return qvDeviceAbility.getSupportStatus(11);
    }

    public boolean isSupportBatter(){
        return qvDeviceAbility.getSupportStatus(64);
    }

    public boolean isSupportWifiInfo(){
        return qvDeviceAbility.getSupportStatus(45);
    }

    public boolean isSupportSummerTime(){
        return qvDeviceAbility.getSupportStatus(15);
    }

    public boolean isSupportMobileTracking(){
        return qvDeviceAbility.getSupportStatus(28);
    }

    /**
     * Unlike its neighbours, this asks a dedicated method of the wrapped object instead of passing
     * an index.
     */
    public boolean isSupportDataRate(){
        return qvDeviceAbility.isSupportDataRate();
    }

    public boolean isSupportHumanDetection(){
        return qvDeviceAbility.getSupportStatus(31);
    }

    public boolean isSupportCryDetection(){
        return qvDeviceAbility.getSupportStatus(30);
    }

    public boolean isSupportPreset(){
        return qvDeviceAbility.getSupportStatus(29);
    }

    public boolean isSupportVideoIn(){
        return qvDeviceAbility.getSupportStatus(0);
    }

    public boolean isSupportAudioOut(){
        return qvDeviceAbility.getSupportStatus(1);
    }

    public boolean isSupportAudioIn(){
        return qvDeviceAbility.getSupportStatus(2);
    }

    public boolean isSupportPtz(){
        return qvDeviceAbility.getSupportStatus(3);
    }

    public boolean isSupportCloudStorge(){
        return qvDeviceAbility.getSupportStatus(4);
    }

    public boolean isSupportFishEyes(){
        return qvDeviceAbility.getSupportStatus(26);
    }

    public boolean isSupportTfCard(){
        return qvDeviceAbility.getSupportStatus(5);
    }

    /**
     * Index 76 is independent of isSupportCall at 21.
     */
    public boolean isSupportCallHold() {
        return qvDeviceAbility.getSupportStatus(76);
    }

    public boolean isSupportWifi(){
        return qvDeviceAbility.getSupportStatus(6);
    }

    public boolean isSupportLan(){
        return qvDeviceAbility.getSupportStatus(7);
    }

    /**
     * True when either the call flag (21) or the motion flag (8) is set. For example, a device
     * reporting only 8 still counts as supporting alarms.
     */
    public boolean isSupportAlarm(){
        return isSupportCall() || isSupportMotion();
    }

    /**
     * Index 81 is read on its own and does not feed into isSupportAlarm.
     */
    public boolean isSupportNewAlarmSetting() {
        return qvDeviceAbility.getSupportStatus(81);
    }

    public boolean isSupportMotion(){
        return qvDeviceAbility.getSupportStatus(8);
    }

    public boolean isSupportPicture() {
        return qvDeviceAbility.getSupportStatus(9);
    }

    public boolean isSupportRecord(){
        return qvDeviceAbility.getSupportStatus(10);
    }

    /**
     * True when the record flag (10) or the picture flag (9) is set, so a device with only 9 still
     * offers playback.
     */
    public boolean isSupportPlayback() {
        return isSupportRecord() || isSupportPicture();
    }

    public boolean isSupportSharePermission(){
        return qvDeviceAbility.getSupportStatus(12);
    }

    public boolean isSupportVideoPlan(){
        return qvDeviceAbility.getSupportStatus(13);
    }

    public boolean isSupportMotionDetectionSensitivity(){
        return qvDeviceAbility.getSupportStatus(14);
    }

    public boolean isSupportFpsModify(){
        return qvDeviceAbility.getSupportStatus(17);
    }

    public boolean isSupportUnlock(){
        return qvDeviceAbility.getSupportStatus(16);
    }

    public boolean isSupportHangUp(){
        return qvDeviceAbility.getSupportStatus(18);
    }

    public boolean isSupportMultiChannel(){
        return qvDeviceAbility.getSupportStatus(19);
    }

    public boolean isSupportTwoWayTalk(){
        return qvDeviceAbility.getSupportStatus(20);
    }

    public boolean isSupportNoLoginShare() {
        return qvDeviceAbility.getSupportStatus(27);
    }

    public boolean isSupportStaticIp(){
        return qvDeviceAbility.getSupportStatus(22);
    }

    public boolean isSupportDirectMode(){
        return qvDeviceAbility.getSupportStatus(23);
    }

    public boolean isSupportCall(){
        return qvDeviceAbility.getSupportStatus(21);
    }

    public boolean isSupportPasswordSHA256() {
        return qvDeviceAbility.getSupportStatus(24);
    }

    public boolean isSupportAttachmentInfo() {
        return qvDeviceAbility.getSupportStatus(47);
    }

    public boolean isSupportScreenRotate() {
        return qvDeviceAbility.getSupportStatus(25);
    }

    public boolean isSupportHumanTrace(){
        return qvDeviceAbility.getSupportStatus(35);
    }

    public boolean isSupportLedLight(){
        return qvDeviceAbility.getSupportStatus(36);
    }

    /**
     * Index 67 is separate from isSupportLedLight at 36.
     */
    public boolean isSupportInfraredLight(){
        return qvDeviceAbility.getSupportStatus(67);
    }

    public boolean isSupportZoneAlarm(){
        return qvDeviceAbility.getSupportStatus(34);
    }

    public boolean isSupportIndoorTalk(){
        return qvDeviceAbility.getSupportStatus(46);
    }

    public boolean isSupportTamperAlarm(){
        return qvDeviceAbility.getSupportStatus(48);
    }

    public boolean isSupportPir() {
        return qvDeviceAbility.getSupportStatus(65);
    }

    public boolean isSupportQrCodeUnlock(){
        return qvDeviceAbility.getSupportStatus(66);
    }

    /**
     * Inverted: returns true when index 78 is reported unsupported and false when it is supported.
     */
    public boolean isSupportSyncTime(){
        return !qvDeviceAbility.getSupportStatus(78);
    }

    public boolean isSupportModifyAttachmentName(){
        return qvDeviceAbility.getSupportStatus(77);
    }

    /**
     * Passes straight through to the wrapped object's showInfo and returns nothing.
     */
    public void showInfo() {
        qvDeviceAbility.showInfo();
    }
}
