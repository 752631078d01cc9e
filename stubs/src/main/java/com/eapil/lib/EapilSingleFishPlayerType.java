/*
 * Stand-in for the fish-eye renderer's display modes (com.eapil.lib.EapilSingleFishPlayerType), not
 * the renderer's code: the ways one fish-eye picture can be shown.
 */
package com.eapil.lib;

public enum EapilSingleFishPlayerType {
    SINGLEFISH_BALL_MODE,
    SINGLEFISH_ONE_TO_ONE_MODE,
    SINGLEFISH_FOUR_TO_ONE_MODE,
    SINGLEFISH_FOURSCREEN_MODE,
    SINGLEFISH_FOURSCREEN_H_MODE,
    SINGLEFISH_SMALLPLANET_MODE,
    SINGLEFISH_MIX_MODE,
    SINGLEFISH_BOWL_MODE,
    SINGLEFISH_MIX_SIXSCREEN_MODE,
    SINGLEFISH_MIX_THREESCREEN_MODE
}
