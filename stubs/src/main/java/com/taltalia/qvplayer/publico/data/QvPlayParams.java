/*
 * Stand-in for the camera maker's player constants com.taltalia.qvplayer.publico.data.QvPlayParams,
 * not the maker's code: how a fish-eye camera is mounted (the player unwarps the picture for it).
 */
package com.taltalia.qvplayer.publico.data;

public final class QvPlayParams {
    /** Mounted on a wall, looking sideways. */
    public static final int PLAYFIXTYPEOFWALLINSTALL = 1;
    /** Mounted on the ceiling, looking down. */
    public static final int PLAYFIXTYPEOFUPSIDEDOWNINSTALL = 2;
    /** Standing on a table, looking up. */
    public static final int PLAYFIXTYPEOFPOSITIVEINSTALL = 3;

    private QvPlayParams() {
    }
}
