package com.taltalia.qvweb.Alarm.api;

/**
 * The alarm service of a compatible (Hs) device cloud, as the compat alarm code hands it around.
 * The app itself calls nothing on it.
 */
public interface AlarmApi {
}
