/*
 * Holds one device channel as a DBFlow model, with its stream settings and several boolean flags
 * packed into the switchState long. Each flag getter and setter goes through getSwitchState or
 * setSwitchState with a fixed index. The parsed ability object is built from the ability string on
 * first request and then kept. equals compares a subset of fields, and hashCode uses four of those
 * same fields, so equal channels hash alike.
 */
package com.taltalia.qvfun.publico.entity;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.structure.BaseModel;

import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.qvweb.publico.utils.DataUtil;

import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

public class Channel extends BaseModel {

    /**
     * Values for streamMode; with STREAM_MODE_AUTO, getFinalStream falls back to previewSteam.
     */
    public static final int STREAM_MODE_AUTO = 0;
    public static final int STREAM_MODE_HD = 1;
    public static final int STREAM_MODE_SD = 2;
    public static final int STREAM_MODE_LD = 3;

    /**
     * Index of each flag inside switchState, passed to DataUtil.getLongState and
     * DataUtil.setLongState.
     */
    private static final int DEVICE_SWITCH_STATE_RATIO_SIZE = 0;
    private static final int DEVICE_SWITCH_STATE_PLAY_BACK_RATIO_SIZE = 1;
    private static final int DEVICE_SWITCH_SUPPORT_TALK_INNER = 2;
    private static final int DEVICE_SWITCH_TALK_INNER = 3;
    /**
     * Stored inverted: a set flag means the track is closed, so isOpenTrack and setOpenTrack
     * negate it.
     */
    private static final int DEVICE_SWITCH_CLOSE_TRACK = 4;

    @Getter @Setter private Long id;
    @Getter @Setter private String uid;
    @Getter @Setter private int channelNum;
    @Getter @Setter private int channelType;
    @Getter @Setter private String name;
    @Getter @Setter private int addType = 0;
    @Getter @Setter private String ability;
    /**
     * -1 until set; getFinalStream returns it when streamMode is auto.
     */
    @Getter @Setter private int previewSteam = -1;
    @Getter @Setter private String thumbnail;
    /**
     * null means no flag has been written; getSwitchState then reports false for every index.
     */
    @Getter @Setter private Long switchState;

    @Getter @Setter private Device device;

    /**
     * Setter only; the getter below parses lazily, and setting a value here skips that parsing.
     */
    @Setter private QvChannelAbility channelAbility;

    /**
     * 流显示模式，取值见 STREAM_MODE_*
     */
    @Getter @Setter private int streamMode;

    public Channel() {}

    public QvChannelAbility getChannelAbility() {
        // 首次获取时由 ability 字符串解析
        if (channelAbility == null && !TextUtils.isEmpty(ability)) {
            // Kept after the first parse, so a later change to ability is not reflected until
            // channelAbility is reset to null.
            channelAbility = new QvChannelAbility(ability);
        }
        return channelAbility;
    }

    public boolean isRationSize() {
        return getSwitchState(DEVICE_SWITCH_STATE_RATIO_SIZE);
    }

    public void setRatioSize(boolean value) {
        setSwitchState(DEVICE_SWITCH_STATE_RATIO_SIZE, value);
    }

    public boolean isPlaybackRationSize() {
        return getSwitchState(DEVICE_SWITCH_STATE_PLAY_BACK_RATIO_SIZE);
    }

    public void setPlaybackRatioSize(boolean value) {
        setSwitchState(DEVICE_SWITCH_STATE_PLAY_BACK_RATIO_SIZE, value);
    }

    public boolean isSupportTalkInner() {
        return getSwitchState(DEVICE_SWITCH_SUPPORT_TALK_INNER);
    }

    public void setSupportTalkInner(boolean value) {
        setSwitchState(DEVICE_SWITCH_SUPPORT_TALK_INNER, value);
    }

    public boolean isTalkInner() {
        return getSwitchState(DEVICE_SWITCH_TALK_INNER);
    }

    public void setTalkInner(boolean value) {
        setSwitchState(DEVICE_SWITCH_TALK_INNER, value);
    }

    public boolean isOpenTrack() {
        // A null switchState reads false at index 4, so a channel with no stored flags reports its
        // track as open.
        return !getSwitchState(DEVICE_SWITCH_CLOSE_TRACK);
    }

    public void setOpenTrack(boolean value) {
        setSwitchState(DEVICE_SWITCH_CLOSE_TRACK, !value);
    }

    public int getFinalStream(){
        // Example: streamMode 2 returns 2; streamMode 0 with previewSteam 1 returns 1, and with
        // previewSteam unset returns -1.
        return streamMode == STREAM_MODE_AUTO ? previewSteam : streamMode;
    }

    private boolean getSwitchState(int index) {
        return switchState == null ? false : DataUtil.getLongState(switchState, index);
    }

    private void setSwitchState(int index, boolean isOpen) {
        // Starts from 0 so the first write on a fresh channel has a value to change.
        switchState = switchState == null ? 0L : switchState;
        switchState = DataUtil.setLongState(switchState, index, isOpen);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Channel.class != o.getClass()) return false;
        Channel channel = (Channel) o;
        // id, channelType, previewSteam and device are not compared.
        return channelNum == channel.channelNum
                && addType == channel.addType
                && streamMode == channel.streamMode
                && Objects.equals(ability, channel.ability)
                && Objects.equals(uid, channel.uid)
                && Objects.equals(thumbnail, channel.thumbnail)
                && Objects.equals(switchState, channel.switchState)
                && Objects.equals(name, channel.name);
    }

    @Override
    public String toString() {
        return "Channel{" + "id=" + id + ", uid='" + uid + '\'' + ", channelNum=" + channelNum + ", name='" + name + '\'' + ", addType=" + addType + ", ability=" + ability + '}';
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals also compares, keeping equal objects at equal hashes.
        return Objects.hash(uid, channelNum, name, addType);
    }
}
