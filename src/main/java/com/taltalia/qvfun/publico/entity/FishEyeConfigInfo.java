/*
 * Holds fisheye display settings for one uid and channel across three viewing contexts: preview,
 * playback and local play. Each context stores a player mode and a fix type as plain ints. It
 * extends DBFlow's BaseModel, so instances are DBFlow models. The typed accessors turn the stored
 * mode ints into EapilSingleFishPlayerType values and back through two private switch methods, so
 * the ints stay the stored form.
 */
package com.taltalia.qvfun.publico.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.qvplayer.publico.data.QvPlayParams;

public class FishEyeConfigInfo extends BaseModel {

  /**
   * Boxed, so it stays null until set.
   */
  private Long id;

  private String uid;

  /**
   * Defaults to channel 1.
   */
  private int channelNum = 1;

  /**
   * Mode 0 is not listed in parseEapilSingleFishPlayerType, so a fresh instance decodes to
   * SINGLEFISH_BALL_MODE.
   */
  private int previewPlayerMode = 0;

  /**
   * All three fix types start as the upside-down install constant from QvPlayParams.
   */
  private int previewFixType = QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL;

  private int playbackPlayerMode = 0;

  private int playbackFixType = QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL;

  private int localPlayPlayerMode = 0;

  private int localPlayFixType = QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL;

  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public int getChannelNum() {
    return channelNum;
  }

  public void setChannelNum(int channelNum) {
    this.channelNum = channelNum;
  }

  public int getPreviewPlayerMode() {
    return previewPlayerMode;
  }

  public void setPreviewPlayerMode(int previewPlayerMode) {
    this.previewPlayerMode = previewPlayerMode;
  }

  public int getPreviewFixType() {
    return previewFixType;
  }

  public void setPreviewFixType(int previewFixType) {
    this.previewFixType = previewFixType;
  }

  public int getPlaybackPlayerMode() {
    return playbackPlayerMode;
  }

  public void setPlaybackPlayerMode(int playbackPlayerMode) {
    this.playbackPlayerMode = playbackPlayerMode;
  }

  public int getPlaybackFixType() {
    return playbackFixType;
  }

  public void setPlaybackFixType(int playbackFixType) {
    this.playbackFixType = playbackFixType;
  }

  public int getLocalPlayPlayerMode() {
    return localPlayPlayerMode;
  }

  public void setLocalPlayPlayerMode(int localPlayPlayerMode) {
    this.localPlayPlayerMode = localPlayPlayerMode;
  }

  public int getLocalPlayFixType() {
    return localPlayFixType;
  }

  public void setLocalPlayFixType(int localPlayFixType) {
    this.localPlayFixType = localPlayFixType;
  }

  /**
   * Decodes the stored int on every call; nothing of the enum is cached.
   */
  public EapilSingleFishPlayerType getPreviewEapilSingleFishPlayerType() {
    return parseEapilSingleFishPlayerType(previewPlayerMode);
  }

  /**
   * Stores the encoded int, so getPreviewPlayerMode sees the change at once.
   */
  public void setPreviewEapilSingleFishPlayerType(EapilSingleFishPlayerType type) {
    this.previewPlayerMode = parseInt(type);
  }

  public EapilSingleFishPlayerType getplaybackEapilSingleFishPlayerType() {
    return parseEapilSingleFishPlayerType(playbackPlayerMode);
  }

  public void setplaybackEapilSingleFishPlayerType(EapilSingleFishPlayerType type) {
    this.playbackPlayerMode = parseInt(type);
  }

  public EapilSingleFishPlayerType getlocalPlayEapilSingleFishPlayerType() {
    return parseEapilSingleFishPlayerType(localPlayPlayerMode);
  }

  public void setlocalPlayEapilSingleFishPlayerType(EapilSingleFishPlayerType type) {
    this.localPlayPlayerMode = parseInt(type);
  }

  /**
   * Maps 1 to 9 onto nine modes; any other value, including the default 0 and negatives, gives
   * SINGLEFISH_BALL_MODE. For example, 5 gives SINGLEFISH_SMALLPLANET_MODE and 12 gives
   * SINGLEFISH_BALL_MODE.
   */
  private EapilSingleFishPlayerType parseEapilSingleFishPlayerType(int type) {
    switch (type) {
      case 1:
        return EapilSingleFishPlayerType.SINGLEFISH_ONE_TO_ONE_MODE;
      case 2:
        return EapilSingleFishPlayerType.SINGLEFISH_FOUR_TO_ONE_MODE;
      case 3:
        return EapilSingleFishPlayerType.SINGLEFISH_FOURSCREEN_MODE;
      case 4:
        return EapilSingleFishPlayerType.SINGLEFISH_FOURSCREEN_H_MODE;
      case 5:
        return EapilSingleFishPlayerType.SINGLEFISH_SMALLPLANET_MODE;
      case 6:
        return EapilSingleFishPlayerType.SINGLEFISH_MIX_MODE;
      case 7:
        return EapilSingleFishPlayerType.SINGLEFISH_BOWL_MODE;
      case 8:
        return EapilSingleFishPlayerType.SINGLEFISH_MIX_SIXSCREEN_MODE;
      case 9:
        return EapilSingleFishPlayerType.SINGLEFISH_MIX_THREESCREEN_MODE;
      default:
        return EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE;
    }
  }

  /**
   * Inverse of parseEapilSingleFishPlayerType. SINGLEFISH_BALL_MODE and any constant not listed
   * become 0, and 0 decodes back to SINGLEFISH_BALL_MODE, so ball mode round-trips through 0. A
   * null type throws NullPointerException from the enum switch.
   */
  private int parseInt(EapilSingleFishPlayerType type) {
    switch (type) {
      case SINGLEFISH_ONE_TO_ONE_MODE:
        return 1;
      case SINGLEFISH_FOUR_TO_ONE_MODE:
        return 2;
      case SINGLEFISH_FOURSCREEN_MODE:
        return 3;
      case SINGLEFISH_FOURSCREEN_H_MODE:
        return 4;
      case SINGLEFISH_SMALLPLANET_MODE:
        return 5;
      case SINGLEFISH_MIX_MODE:
        return 6;
      case SINGLEFISH_BOWL_MODE:
        return 7;
      case SINGLEFISH_MIX_SIXSCREEN_MODE:
        return 8;
      case SINGLEFISH_MIX_THREESCREEN_MODE:
        return 9;
      default:
        return 0;
    }
  }

  @Override
  public String toString() {
    // Prints the raw int modes rather than the decoded enum names.
    return "FishEyeConfigInfo{" +
            "id=" + id +
            ", uid='" + uid + '\'' +
            ", channelNum=" + channelNum +
            ", previewPlayerMode=" + previewPlayerMode +
            ", previewFixType=" + previewFixType +
            ", playbackPlayerMode=" + playbackPlayerMode +
            ", playbackFixType=" + playbackFixType +
            ", localPlayPlayerMode=" + localPlayPlayerMode +
            ", localPlayFixType=" + localPlayFixType +
            '}';
  }
}
