/*
 * Wraps each JSON device command in an Rx Observable that posts it to the device's JSON CGI path
 * and decodes the reply. Every public command builds its content, either from an entity through
 * the shared Gson or by hand with addProperty, and passes it to requestForCode or request. Both go
 * through post, which builds the header-and-body envelope when subscribed, sends it through the
 * device's Retrofit API, parses the reply into a JsonObject and turns HTTP failures into
 * exceptions carrying the status. getCode reads the device's result code, and request also rejects
 * non-zero codes and decodes the content into the caller's type. One shared instance serves all
 * callers.
 */
package com.taltalia.qvweb.device;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceHardwareInfo;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.HttpException;

/**
 * The device commands that travel as JSON: door QR codes, smart lights and switches, PIR and alarm
 * settings, elevator, alarm arm state, battery, reset code and sub-device names. A request is
 * {"header": {credentials as for the XML commands}, "body": {"command": ..., "content": {...}}};
 * the reply is {"command": ..., "error": {"code", "message"}, "content": {...}}. Setters emit the
 * device's code (0 = done); the requests that return data fail with the code as the message.
 */
public class HttpDeviceJsonManager {
    /**
     * These strings go out verbatim as body.command, and the device picks the operation by them,
     * so a changed value reaches a different or unknown command.
     */
    static final String COMMAND_GET_UNLOCK_QR_CODE = "get.opendoor.qrcode";
    static final String COMMAND_CREATE_UNLOCK_QR_CODE = "set.opendoor.qrcode.create";
    static final String COMMAND_MODIFY_UNLOCK_QR_CODE_NAME = "set.opendoor.qrcode.name";
    static final String COMMAND_DELETE_UNLOCK_QR_CODE = "set.opendoor.qrcode.delete";
    static final String COMMAND_GET_SMART_LIGHT_LIST = "get.smartlight.list";
    static final String COMMAND_SET_SMART_LIGHT_LIST = "set.smartlight.list";
    static final String COMMAND_GET_RESET_CODE = "get.device.resetcode";
    static final String COMMAND_GET_HARDWARE_INFO = "get.device.hardware";
    static final String COMMAND_SET_INFRARED_LIGHT = "set.infrared.mode";
    static final String COMMAND_GET_PIR_CONFIG = "get.alarm.pir";
    static final String COMMAND_SET_PIR_CONFIG = "set.alarm.pir";
    static final String COMMAND_GET_ALARM_CONFIG = "get.alarm.config";
    static final String COMMAND_SET_ALARM_CONFIG = "set.alarm.config";
    static final String COMMAND_CALL_ELEVATOR = "set.elevator.call";
    static final String COMMAND_GET_SMART_SWITCH_INFO = "get.smartswitch.info";
    static final String COMMAND_ADD_SMART_SWITCH = "set.smartswitch.add";
    static final String COMMAND_DELETE_SMART_SWITCH = "set.smartswitch.delete";
    static final String COMMAND_MODIFY_SMART_SWITCH_NAME = "set.smartswitch.name";
    static final String COMMAND_SMART_SWITCH_CONTROL = "set.smartswitch.control";
    static final String COMMAND_SMART_SWITCH_ROOM = "set.smartswitch.room";
    static final String COMMAND_SET_ALARM_STATUS = "set.subdevice.alarm";
    static final String COMMAND_SET_SUB_DEVICE_NAME = "set.subdevice.name";

    /**
     * requestJson in DeviceApi declares no Content-Type header, so the request body carries this
     * media type itself.
     */
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    /**
     * Shared by every command for both directions: toJsonTree turns entities into content objects,
     * and fromJson turns reply content into result types. Gson leaves null fields out by default,
     * which is why the entity setters send only the fields that are set.
     */
    private final Gson gson = new Gson();

    /**
     * Private so that the holder's instance is the only one.
     */
    private HttpDeviceJsonManager() {
    }

    /**
     * The holder class is initialised on first call, so the instance is created lazily, and JVM
     * class initialisation makes that thread-safe without locking.
     */
    public static HttpDeviceJsonManager getInstance() {
        return InstanceHolder.instance;
    }

    public Observable<QvDeviceUnlockQrCodeInfo> getUnlockQrCodeInfo(QvDevice device) {
        // A null content becomes an empty object in post, so the body is {"command": ...,
        // "content": {}}.
        return request(device, COMMAND_GET_UNLOCK_QR_CODE, null, QvDeviceUnlockQrCodeInfo.class);
    }

    public Observable<QvDeviceCreateUnlockQrCodeInfoResp> createUnlockQrCodeInfo(QvDevice device, QvDeviceCreateUnlockQrCodeInfo info) {
        return request(device, COMMAND_CREATE_UNLOCK_QR_CODE, gson.toJsonTree(info), QvDeviceCreateUnlockQrCodeInfoResp.class);
    }

    public Observable<Integer> modifyUnlockQrCodeName(QvDevice device, QvDeviceModifyUnlockQrCodeName name) {
        return requestForCode(device, COMMAND_MODIFY_UNLOCK_QR_CODE_NAME, gson.toJsonTree(name));
    }

    /**
     * Deletes the QR codes with these contents (qrCodeInfo).
     */
    public Observable<Integer> deleteUnlockQrCodes(QvDevice device, List<String> qrCodeInfoList) {
        JsonObject content = new JsonObject();
        // The list becomes a JSON array of strings, for example ["a","b"] gives
        // {"qrCodeInfoList":["a","b"]}.
        content.add("qrCodeInfoList", gson.toJsonTree(qrCodeInfoList));
        return requestForCode(device, COMMAND_DELETE_UNLOCK_QR_CODE, content);
    }

    public Observable<List<QvSmartLightInfo>> getSmartLightInfo(QvDevice device) {
        // A TypeToken keeps the generic element type, which a plain Class cannot carry, so Gson
        // builds QvSmartLightInfo objects rather than maps.
        Type type = new TypeToken<List<QvSmartLightInfo>>() {
        }.getType();
        // The explicit type argument makes request return the raw content object, so the light
        // list can be pulled out of it by key.
        return this.<JsonObject>request(device, COMMAND_GET_SMART_LIGHT_LIST, null, JsonObject.class).map(content -> {
            JsonElement list = content.get("lightList");
            // A missing or JSON-null lightList yields null here, and the next line turns it into
            // an empty list, because RxJava 2 does not let map emit null.
            List<QvSmartLightInfo> lights = list == null || list.isJsonNull() ? null : gson.<List<QvSmartLightInfo>>fromJson(list, type);
            return lights == null ? new ArrayList<QvSmartLightInfo>() : lights;
        });
    }

    /**
     * Each light changes only the fields that are set in its info.
     */
    public Observable<Integer> setSmartLightInfo(QvDevice device, List<QvSmartLightInfo> lights) {
        JsonObject content = new JsonObject();
        content.add("lightList", gson.toJsonTree(lights));
        return requestForCode(device, COMMAND_SET_SMART_LIGHT_LIST, content);
    }

    public Observable<QvResetInfo> getResetCode(QvDevice device) {
        return request(device, COMMAND_GET_RESET_CODE, null, QvResetInfo.class);
    }

    public Observable<QvDeviceHardwareInfo> getHardwareInfo(QvDevice device) {
        return request(device, COMMAND_GET_HARDWARE_INFO, null, QvDeviceHardwareInfo.class);
    }

    public Observable<Integer> setInfraredLight(QvDevice device, int mode) {
        JsonObject content = new JsonObject();
        // The content is just {"mode": n}; the meaning of each mode is the device's.
        content.addProperty("mode", mode);
        return requestForCode(device, COMMAND_SET_INFRARED_LIGHT, content);
    }

    public Observable<QvDevicePIRConfigInfo> getPIRConfig(QvDevice device) {
        return request(device, COMMAND_GET_PIR_CONFIG, null, QvDevicePIRConfigInfo.class);
    }

    public Observable<Integer> setPIRConfig(QvDevice device, QvDevicePIRConfigInfo config) {
        return requestForCode(device, COMMAND_SET_PIR_CONFIG, gson.toJsonTree(config));
    }

    public Observable<QvAlarmConfig> getAlarmConfig(QvDevice device, int eventType) {
        JsonObject content = new JsonObject();
        // The event type selects which alarm configuration the device returns, as {"eventType":
        // n}.
        content.addProperty("eventType", eventType);
        return request(device, COMMAND_GET_ALARM_CONFIG, content, QvAlarmConfig.class);
    }

    /**
     * Only the fields that are set in the config change.
     */
    public Observable<Integer> setAlarmConfig(QvDevice device, QvAlarmConfig config) {
        return requestForCode(device, COMMAND_SET_ALARM_CONFIG, gson.toJsonTree(config));
    }

    public Observable<Integer> callElevator(QvDevice device, int floor) {
        JsonObject content = new JsonObject();
        content.addProperty("floor", floor);
        return requestForCode(device, COMMAND_CALL_ELEVATOR, content);
    }

    public Observable<QvDeviceSmartSwitchInfo> getDeviceSmartSwitchInfo(QvDevice device) {
        return request(device, COMMAND_GET_SMART_SWITCH_INFO, null, QvDeviceSmartSwitchInfo.class);
    }

    /**
     * Starts pairing a new smart switch into the room; the switch info reports when it is done.
     */
    public Observable<Integer> addSmartSwitch(QvDevice device, int roomNumber) {
        JsonObject content = new JsonObject();
        content.addProperty("roomNumber", roomNumber);
        return requestForCode(device, COMMAND_ADD_SMART_SWITCH, content);
    }

    public Observable<Integer> deleteSmartSwitch(QvDevice device, int roomNumber, int switchNumber) {
        JsonObject content = new JsonObject();
        content.addProperty("roomNumber", roomNumber);
        // A switch is identified by its room and its number within that room, so both are needed
        // to delete it.
        content.addProperty("switchNumber", switchNumber);
        return requestForCode(device, COMMAND_DELETE_SMART_SWITCH, content);
    }

    public Observable<Integer> modifySmartSwitchName(QvDevice device, QvDeviceModifySmartSwitchName name) {
        return requestForCode(device, COMMAND_MODIFY_SMART_SWITCH_NAME, gson.toJsonTree(name));
    }

    public Observable<Integer> smartSwitchControl(QvDevice device, QvDeviceSmartSwitchControl control) {
        return requestForCode(device, COMMAND_SMART_SWITCH_CONTROL, gson.toJsonTree(control));
    }

    /**
     * Adds a room with the name, or deletes the room with the number.
     */
    public Observable<Integer> addOrDeleteRoom(QvDevice device, boolean add, String name, int roomNumber) {
        JsonObject content = new JsonObject();
        // All three keys are always added; the device reads name when add is true and roomNumber
        // when it is false.
        content.addProperty("add", add);
        content.addProperty("name", name);
        content.addProperty("roomNumber", roomNumber);
        return requestForCode(device, COMMAND_SMART_SWITCH_ROOM, content);
    }

    /**
     * Arms (status 1) or disarms (0) the alarm sub-device with this code.
     */
    public Observable<Integer> setAlarmStatus(QvDevice device, int status, String code) {
        JsonObject content = new JsonObject();
        content.addProperty("status", status);
        content.addProperty("code", code);
        return requestForCode(device, COMMAND_SET_ALARM_STATUS, content);
    }

    /**
     * Names the sub-device with this code.
     */
    public Observable<Integer> setSubDeviceName(QvDevice device, String code, String name) {
        JsonObject content = new JsonObject();
        content.addProperty("code", code);
        content.addProperty("name", name);
        return requestForCode(device, COMMAND_SET_SUB_DEVICE_NAME, content);
    }

    /**
     * Emits the device's code for the command.
     */
    public Observable<Integer> requestForCode(QvDevice device, String command, JsonElement content) {
        // No check of the code here: a refusal is emitted as a normal value, and only transport,
        // HTTP or parse failures reach onError.
        return post(device, command, content).map(reply -> getCode(reply));
    }

    /**
     * Emits the reply's content as the type; fails with the device's code when it refused.
     */
    public <T> Observable<T> request(QvDevice device, String command, JsonElement content, Type type) {
        // For example, a reply of {"error":{"code":5}} makes the map throw Exception("5"), which
        // becomes the Observable's error.
        return post(device, command, content).map(reply -> {
            int code = getCode(reply);
            if (code != 0) {
                throw new Exception(String.valueOf(code));
            }
            JsonElement element = reply.get("content");
            // A missing or null content is replaced by {}. Gson would return null for it, which
            // map cannot emit, so callers get an object with default fields instead.
            if (element == null || element.isJsonNull()) {
                element = new JsonObject();
            }
            return gson.<T>fromJson(element, type);
        });
    }

    private Observable<JsonObject> post(QvDevice device, String command, JsonElement content) {
        // fromCallable builds the envelope anew on each subscription, so nothing is sent until
        // subscribe, and an exception here arrives as onError.
        return Observable.fromCallable(() -> {
            JsonObject body = new JsonObject();
            body.addProperty("command", command);
            // The device always gets a content object, even for commands without parameters.
            body.add("content", content == null ? new JsonObject() : content);
            JsonObject envelope = new JsonObject();
            // The header is the same credentials object the XML commands use, serialised to JSON.
            envelope.add("header", gson.toJsonTree(DeviceRequestHelp.initHeader(device)));
            envelope.add("body", body);
            return RequestBody.create(JSON, gson.toJson(envelope));
        }).flatMap(requestBody -> RetrofitUtil.getDeviceApi(device).flatMap(api -> api.requestJson(requestBody)))
                .map(responseBody -> {
                    // The whole body is read as a string and must be a JSON object. Otherwise
                    // getAsJsonObject throws, and the failure goes to onError.
                    try {
                        return JsonParser.parseString(responseBody.string()).getAsJsonObject();
                    } finally {
                        // Closing in finally frees the connection even when reading or parsing
                        // fails.
                        responseBody.close();
                    }
                })
                .onErrorResumeNext((Throwable e) -> {
                    // An HTTP failure becomes an Exception whose message is the bare status, such
                    // as "401", with the original kept as cause. Other errors pass through
                    // unchanged.
                    if (e instanceof HttpException) {
                        return Observable.error(new Exception(String.valueOf(((HttpException) e).code()), e));
                    }
                    return Observable.error(e);
                });
    }

    private static int getCode(JsonObject reply) {
        // An absent error, an error that is not an object, or one without a code all count as 0,
        // meaning success.
        JsonElement error = reply.get("error");
        if (error == null || !error.isJsonObject() || !error.getAsJsonObject().has("code")) {
            return 0;
        }
        // For example, {"error":{"code":-3,"message":"x"}} gives -3. A non-numeric code throws
        // from getAsInt.
        return error.getAsJsonObject().get("code").getAsInt();
    }

    /**
     * The nested holder defers creating the instance until getInstance first touches it.
     */
    private static class InstanceHolder {
        private static final HttpDeviceJsonManager instance = new HttpDeviceJsonManager();
    }
}
