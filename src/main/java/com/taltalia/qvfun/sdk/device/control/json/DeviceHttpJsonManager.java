/*
 * Gives a process-wide singleton that turns light-plan, coordinate and alarm-switch settings into
 * JSON commands for HttpDeviceJsonManager. Getters ask for a typed reply object. Setters build the
 * JSON content and return only the reply code. No state is kept beyond a shared Gson.
 */
package com.taltalia.qvfun.sdk.device.control.json;

import app.device.model.Coordinate;
import app.device.model.LightPlan;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.HttpDeviceJsonManager;

import io.reactivex.Observable;

/**
 * The device's JSON settings of lamp controllers: the weekly light plan, the device's coordinate
 * (for sunrise and sunset) and its alarm switch. They travel as the other JSON commands do
 * (HttpDeviceJsonManager); setters emit the device's code, 0 = done.
 */
public class DeviceHttpJsonManager {
    /**
     * Sent as they stand; each get command has a matching set command.
     */
    static final String COMMAND_GET_LIGHT_PLAN = "get.smartlight.plan";
    static final String COMMAND_SET_LIGHT_PLAN = "set.smartlight.plan";
    static final String COMMAND_GET_COORDINATE = "get.device.coordinate";
    static final String COMMAND_SET_COORDINATE = "set.device.coordinate";
    static final String COMMAND_GET_ALARM = "get.alarm.switch";
    static final String COMMAND_SET_ALARM = "set.alarm.switch";

    /**
     * One Gson serves all calls; Gson instances can be shared across threads.
     */
    private final Gson gson = new Gson();

    public static DeviceHttpJsonManager getInstance() {
        // Holder idiom: the instance is made on the first call, and class initialisation ensures
        // it is made once across threads.
        return InstanceHolder.instance;
    }

    private DeviceHttpJsonManager() {
    }

    public Observable<LightPlan> getLightPlan(QvDevice device) {
        // The get commands pass no content.
        return HttpDeviceJsonManager.getInstance().request(device, COMMAND_GET_LIGHT_PLAN, null, LightPlan.class);
    }

    public Observable<Integer> setLightPlan(QvDevice device, LightPlan lightPlan) {
        // The plan is serialised under its Java field names, so renaming a LightPlan field changes
        // the JSON the device receives.
        return HttpDeviceJsonManager.getInstance().requestForCode(device, COMMAND_SET_LIGHT_PLAN, gson.toJsonTree(lightPlan));
    }

    public Observable<Coordinate> getCoordinate(QvDevice device) {
        return HttpDeviceJsonManager.getInstance().request(device, COMMAND_GET_COORDINATE, null, Coordinate.class);
    }

    public Observable<Integer> setCoordinate(QvDevice device, double lat, double lng) {
        JsonObject content = new JsonObject();
        // Numbers go under the keys "latitude" and "longitude".
        content.addProperty("latitude", lat);
        content.addProperty("longitude", lng);
        return HttpDeviceJsonManager.getInstance().requestForCode(device, COMMAND_SET_COORDINATE, content);
    }

    public Observable<Boolean> getAlarm(QvDevice device) {
        // A reply without "enable" maps to false, so it reads the same as a switched-off alarm.
        return HttpDeviceJsonManager.getInstance().<JsonObject>request(device, COMMAND_GET_ALARM, null, JsonObject.class)
                .map(content -> content.has("enable") && content.get("enable").getAsBoolean());
    }

    public Observable<Integer> setAlarm(QvDevice device, boolean status) {
        JsonObject content = new JsonObject();
        // Uses the same "enable" key that getAlarm reads.
        content.addProperty("enable", status);
        return HttpDeviceJsonManager.getInstance().requestForCode(device, COMMAND_SET_ALARM, content);
    }

    private static class InstanceHolder {
        private static final DeviceHttpJsonManager instance = new DeviceHttpJsonManager();
    }
}
