/*
 * Stand-in (not the camera maker's firmware): the CGI of a stand-in camera, served on 127.0.0.1 with
 * the JDK's com.sun.net.httpserver. Each camera gets its own port; serve(camera) starts it and puts
 * 127.0.0.1 and that port into the camera's address fields (LAN and AP), where the stand-in SDK's LAN
 * search, online status and P2P port mapping read them. It answers what the app's own transport sends
 * (com.taltalia.qvweb.device.HttpDeviceManager, HttpDeviceJsonManager, DeviceApi): the XML envelopes
 * of DeviceRequestHelp at /cgi/xml and the JSON commands at /cgi/json, from the camera's state in
 * com.taltalia.core.standin.StandinCamera. Wrong credentials get HTTP 401; a refused command gets its
 * error code in the reply.
 */
package standin.http;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.core.standin.StandinConvert;
import com.taltalia.qvplayer.jni.QvJniFunc;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class StandinCgiServer {
    public static final String PATH_XML = "/cgi/xml";
    public static final String PATH_JSON = "/cgi/json";
    /** Device code of a command the camera does not know. */
    public static final int ERR_UNSUPPORTED = -1;
    /** Device code of a malformed request. */
    public static final int ERR_BAD_REQUEST = -2;

    private static final Map<String, StandinCgiServer> SERVERS = new HashMap<>();

    private volatile StandinCamera camera;
    private final HttpServer server;
    private final Gson gson = new Gson();

    private StandinCgiServer(StandinCamera camera) throws IOException {
        this.camera = camera;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH_XML, this::handleXml);
        server.createContext(PATH_JSON, this::handleJson);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-cgi-" + camera.uid);
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /**
     * Serves the camera's CGI (once) and returns its port; the camera's LAN and AP address become
     * 127.0.0.1 and this port.
     */
    public static synchronized int serve(StandinCamera camera) throws IOException {
        StandinCgiServer s = SERVERS.get(camera.uid);
        if (s == null) {
            s = new StandinCgiServer(camera);
            SERVERS.put(camera.uid, s);
        }
        // a camera made anew under the same id (after the cloud's reset) takes over its server
        s.camera = camera;
        int port = s.getPort();
        camera.ip = "127.0.0.1";
        camera.lanIp = "127.0.0.1";
        camera.apIp = "127.0.0.1";
        camera.cgiPort = port;
        camera.apCgiPort = port;
        return port;
    }

    public static synchronized void stop(StandinCamera camera) {
        StandinCgiServer s = SERVERS.remove(camera.uid);
        if (s != null) {
            s.server.stop(0);
        }
    }

    public static synchronized void stopAll() {
        for (StandinCgiServer s : SERVERS.values()) {
            s.server.stop(0);
        }
        SERVERS.clear();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    // ------------------------------------------------------------------ credentials

    /**
     * The header's user and password open the camera: its verification code (plain, encoded or as
     * SHA-256), a dynamic password the cloud issued, or admin's password; with usernametoken
     * security, the proof derived from one of these and the nonce.
     */
    boolean authorized(String security, String user, String password, String nc) {
        if (password == null || password.isEmpty()) {
            return false;
        }
        if ("usernametoken".equals(security)) {
            List<String> candidates = new ArrayList<>(camera.dynamicPasswords);
            candidates.add(camera.authCode);
            candidates.add(StandinCloud.encodeDevicePassword(camera.authCode));
            candidates.add(camera.adminPassword);
            for (String candidate : candidates) {
                if (candidate != null && password.equals(QvJniFunc.getEncryptPassword(user, candidate, nc))) {
                    return true;
                }
            }
            return false;
        }
        return camera.acceptsLogin(user, password);
    }

    // ------------------------------------------------------------------ XML

    private void handleXml(HttpExchange exchange) throws IOException {
        try {
            Document request;
            try {
                request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(readBody(exchange)));
            } catch (Exception e) {
                sendXml(exchange, 400, replyXml("", ERR_BAD_REQUEST, "malformed envelope", null));
                return;
            }
            Element root = request.getDocumentElement();
            Element header = child(root, "header");
            Element body = child(root, "body");
            String command = body == null ? "" : text(child(body, "command"));
            if (header == null || !authorized(text(child(header, "security")), text(child(header, "username")),
                    text(child(header, "password")), text(child(header, "nc")))) {
                sendXml(exchange, 401, replyXml(command, 401, "unauthorized", null));
                return;
            }
            Element content = body == null ? null : child(body, "content");
            XmlReply reply;
            try {
                reply = onXmlCommand(command == null ? "" : command.trim(), content);
            } catch (RuntimeException e) {
                reply = XmlReply.error(ERR_BAD_REQUEST);
            }
            sendXml(exchange, 200, replyXml(command, reply.code, reply.code == 0 ? "success" : "failed", reply.content));
        } finally {
            exchange.close();
        }
    }

    /**
     * One XML command. The known ones act on the camera's state; any other set.* keeps its content
     * and the matching get.* returns it.
     */
    XmlReply onXmlCommand(String command, Element content) {
        switch (command) {
            case "get.system.ability":
                return XmlReply.ok("<ability>" + esc(camera.ability) + "</ability>");
            case "get.device.streamkey":
                return XmlReply.ok("<streamkey>" + esc(camera.dataEncodeKey) + "</streamkey>");
            case "get.product.info":
                return XmlReply.ok("<model>" + esc(camera.model) + "</model><version>" + esc(camera.firmwareVersion) + "</version>");
            case "set.motiondetection.info":
                return setMotionDetection(content);
            case "get.motiondetection.info":
                return XmlReply.ok("<channel id=\"1\"><motiondetection><enabled>" + value("motion.enabled", "false")
                        + "</enabled><sensitivity>" + value("motion.sensitivity", "3") + "</sensitivity><whistleenable>"
                        + value("motion.siren", "false") + "</whistleenable><alarmlightenable>" + value("motion.alarmLight", "false")
                        + "</alarmlightenable></motiondetection></channel>");
            case "set.alarm.humandetection":
                return setHumanDetection(content);
            case "get.alarm.humandetection":
                return XmlReply.ok("<humandetection><enable>" + value("human.enable", "false") + "</enable><siren>"
                        + value("human.siren", "false") + "</siren><alarmlight>" + value("human.alarmLight", "false")
                        + "</alarmlight></humandetection>");
            case "set.ptz.preset":
                return addPreset(content);
            case "get.ptz.preset":
                return listPresets();
            case "set.ptz.preset.clear":
                return deletePresets(content);
            case "ctrl.ptz.preset.goto":
                return gotoPreset(content);
            case "set.wifi.info":
                return setWifi(content);
            case "get.wifi.list":
                return listWifi();
            default:
                return genericXml(command, content);
        }
    }

    private XmlReply setMotionDetection(Element content) {
        Element md = child(child(content, "channel"), "motiondetection");
        if (md == null) {
            return XmlReply.error(ERR_BAD_REQUEST);
        }
        putIfPresent("motion.enabled", text(child(md, "enabled")));
        String sensitivity = text(child(md, "sensitivity"));
        if (sensitivity != null) {
            try {
                Integer.parseInt(sensitivity.trim());
            } catch (NumberFormatException e) {
                return XmlReply.error(ERR_BAD_REQUEST);
            }
            camera.values.put("motion.sensitivity", sensitivity.trim());
        }
        putIfPresent("motion.siren", text(child(md, "whistleenable")));
        putIfPresent("motion.alarmLight", text(child(md, "alarmlightenable")));
        return XmlReply.ok(null);
    }

    private XmlReply setHumanDetection(Element content) {
        Element hd = child(content, "humandetection");
        if (hd == null) {
            return XmlReply.error(ERR_BAD_REQUEST);
        }
        putIfPresent("human.enable", text(child(hd, "enable")));
        putIfPresent("human.siren", text(child(hd, "siren")));
        putIfPresent("human.alarmLight", text(child(hd, "alarmlight")));
        return XmlReply.ok(null);
    }

    /**
     * Stores the current position under the Base64 name; the reply names the new preset's id.
     */
    private XmlReply addPreset(Element content) {
        String name = text(child(content, "name"));
        if (name == null || name.isEmpty()) {
            return XmlReply.error(ERR_BAD_REQUEST);
        }
        String id;
        synchronized (camera.ptzPresets) {
            int next = 1;
            while (camera.ptzPresets.containsKey(String.valueOf(next))) {
                next++;
            }
            id = String.valueOf(next);
            camera.ptzPresets.put(id, decodeBase64(name));
        }
        camera.ptzLog.add("preset.set " + id);
        return XmlReply.ok("<presetid>" + id + "</presetid>");
    }

    private XmlReply listPresets() {
        StringBuilder sb = new StringBuilder();
        synchronized (camera.ptzPresets) {
            for (Map.Entry<String, String> e : camera.ptzPresets.entrySet()) {
                sb.append("<preset><presetid>").append(esc(e.getKey())).append("</presetid><name>")
                        .append(Base64.getEncoder().encodeToString(e.getValue().getBytes(StandardCharsets.UTF_8)))
                        .append("</name></preset>");
            }
        }
        return XmlReply.ok(sb.toString());
    }

    private XmlReply deletePresets(Element content) {
        Element list = child(content, "presetlist");
        if (list == null) {
            return XmlReply.error(ERR_BAD_REQUEST);
        }
        for (Element preset : children(list, "preset")) {
            String id = text(child(preset, "presetid"));
            if (id != null) {
                camera.ptzPresets.remove(id.trim());
                camera.ptzLog.add("preset.clear " + id.trim());
            }
        }
        return XmlReply.ok(null);
    }

    private XmlReply gotoPreset(Element content) {
        String id = text(child(child(content, "ptz"), "presetid"));
        if (id == null || !camera.ptzPresets.containsKey(id.trim())) {
            return XmlReply.error(ERR_BAD_REQUEST);
        }
        camera.ptzLog.add("preset.goto " + id.trim());
        return XmlReply.ok(null);
    }

    /**
     * Joins the network (SSID and key in Base64); the reply carries the reset code the camera hands
     * out. An unknown network or a wrong key is refused with the camera's code.
     */
    private XmlReply setWifi(Element content) {
        Element info = child(content, "info");
        String ssid = decodeBase64(text(child(info, "ssid")));
        String password = decodeBase64(text(child(info, "password")));
        if (ssid == null || ssid.isEmpty()) {
            return XmlReply.error(ERR_BAD_REQUEST);
        }
        int ret = camera.joinWifi(ssid, password, 1000);
        if (ret != StandinCamera.OK) {
            return XmlReply.error(ret);
        }
        return XmlReply.ok(camera.resetCode == null || camera.resetCode.isEmpty() ? null : "<resetcode>" + esc(camera.resetCode) + "</resetcode>");
    }

    private XmlReply listWifi() {
        StringBuilder sb = new StringBuilder();
        for (StandinCamera.WifiNetwork n : camera.wifiInRange) {
            sb.append("<wifi><ssid>").append(Base64.getEncoder().encodeToString(n.ssid.getBytes(StandardCharsets.UTF_8)))
                    .append("</ssid><rssi>").append(n.rssi).append("</rssi><encrypt>").append(n.isEncrypted())
                    .append("</encrypt></wifi>");
        }
        return XmlReply.ok(sb.toString());
    }

    /**
     * set.x keeps its content, get.x gives back what the last set.x kept (an empty content before).
     */
    private XmlReply genericXml(String command, Element content) {
        if (command.startsWith("set.")) {
            camera.objects.put("cgi:" + command.substring(4), content == null ? "" : innerXml(content));
            return XmlReply.ok(null);
        }
        if (command.startsWith("get.")) {
            Object stored = camera.objects.get("cgi:" + command.substring(4));
            return XmlReply.ok(stored instanceof String ? (String) stored : null);
        }
        return XmlReply.error(ERR_UNSUPPORTED);
    }

    private void putIfPresent(String key, String value) {
        if (value != null && !value.trim().isEmpty()) {
            camera.values.put(key, value.trim());
        }
    }

    private String value(String key, String def) {
        String v = camera.values.get(key);
        return esc(v == null ? def : v);
    }

    static String replyXml(String command, int code, String message, String content) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><envelope><command>")
                .append(esc(command)).append("</command><error><code>").append(code).append("</code><message>")
                .append(esc(message)).append("</message></error>");
        if (content != null) {
            sb.append("<content>").append(content).append("</content>");
        }
        return sb.append("</envelope>").toString();
    }

    static final class XmlReply {
        final int code;
        final String content;

        XmlReply(int code, String content) {
            this.code = code;
            this.content = content;
        }

        static XmlReply ok(String content) {
            return new XmlReply(0, content);
        }

        static XmlReply error(int code) {
            return new XmlReply(code, null);
        }
    }

    // ------------------------------------------------------------------ JSON

    private void handleJson(HttpExchange exchange) throws IOException {
        try {
            JsonObject request;
            try {
                request = JsonParser.parseString(new String(readBody(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (Exception e) {
                sendJson(exchange, 400, replyJson("", ERR_BAD_REQUEST, null));
                return;
            }
            JsonObject header = obj(request, "header");
            JsonObject body = obj(request, "body");
            String command = body == null ? "" : str(body, "command");
            if (header == null || !authorized(str(header, "security"), str(header, "username"), str(header, "password"), str(header, "nc"))) {
                sendJson(exchange, 401, replyJson(command, 401, null));
                return;
            }
            JsonObject content = body == null ? null : obj(body, "content");
            JsonReply reply;
            try {
                reply = onJsonCommand(command == null ? "" : command, content == null ? new JsonObject() : content);
            } catch (RuntimeException e) {
                reply = JsonReply.error(ERR_BAD_REQUEST);
            }
            sendJson(exchange, 200, replyJson(command, reply.code, reply.content));
        } finally {
            exchange.close();
        }
    }

    JsonReply onJsonCommand(String command, JsonObject content) {
        switch (command) {
            case "get.opendoor.qrcode":
                return JsonReply.ok(qrCodes());
            case "set.opendoor.qrcode.create":
                return createQrCode(content);
            case "set.opendoor.qrcode.name":
                return renameQrCode(content);
            case "set.opendoor.qrcode.delete":
                return deleteQrCodes(content);
            case "get.smartlight.list":
                return JsonReply.ok(smartLights());
            case "set.smartlight.list":
                return setSmartLights(content);
            case "get.smartlight.plan":
                return JsonReply.ok(lightPlan());
            case "set.smartlight.plan":
                camera.objects.put("json:lightplan", content.toString());
                return JsonReply.ok(null);
            case "get.device.coordinate": {
                Object stored = camera.objects.get("json:coordinate");
                return JsonReply.ok(stored instanceof String ? JsonParser.parseString((String) stored) : new JsonObject());
            }
            case "set.device.coordinate":
                camera.objects.put("json:coordinate", content.toString());
                return JsonReply.ok(null);
            case "get.device.resetcode": {
                JsonObject o = new JsonObject();
                o.addProperty("code", camera.resetCode);
                return JsonReply.ok(o);
            }
            case "get.device.hardware":
                return JsonReply.ok(hardware());
            case "set.infrared.mode":
                camera.values.put("infraredLightMode", String.valueOf(content.get("mode").getAsInt()));
                return JsonReply.ok(null);
            case "get.alarm.pir":
                return JsonReply.ok(pirConfig());
            case "set.alarm.pir":
                camera.objects.put("json:pir", content.toString());
                return JsonReply.ok(null);
            case "get.alarm.config":
                return JsonReply.ok(alarmConfig());
            case "set.alarm.config":
                return setAlarmConfig(content);
            case "set.elevator.call": {
                int floor = content.get("floor").getAsInt();
                camera.values.put("elevator.floor", String.valueOf(floor));
                return JsonReply.ok(null);
            }
            case "get.smartswitch.info":
                return JsonReply.ok(smartSwitches());
            case "set.smartswitch.add":
                return addSmartSwitch(content);
            case "set.smartswitch.delete":
                return deleteSmartSwitch(content);
            case "set.smartswitch.name":
                return renameSmartSwitch(content);
            case "set.smartswitch.control":
                return controlSmartSwitch(content);
            case "set.smartswitch.room":
                return addOrDeleteRoom(content);
            case "set.subdevice.alarm":
                return setAlarmStatus(content);
            case "set.subdevice.name":
                return renameSubDevice(content);
            default:
                return JsonReply.error(ERR_UNSUPPORTED);
        }
    }

    // door QR codes: a JSON array of QrCode objects in objects["json:qrcodes"]

    private synchronized JsonArray qrCodeList() {
        Object stored = camera.objects.get("json:qrcodes");
        return stored instanceof String ? JsonParser.parseString((String) stored).getAsJsonArray() : new JsonArray();
    }

    private synchronized void saveQrCodes(JsonArray list) {
        camera.objects.put("json:qrcodes", list.toString());
    }

    /**
     * The stored codes, each with the minutes it has left: more than its validity while its start
     * lies ahead, 0 or less once expired.
     */
    private JsonObject qrCodes() {
        JsonArray list = qrCodeList();
        long now = System.currentTimeMillis();
        for (JsonElement e : list) {
            JsonObject code = e.getAsJsonObject();
            int times = code.get("times").getAsInt();
            long start = code.has("startMillis") ? code.get("startMillis").getAsLong() : now;
            long validTime;
            if (times == -1) {
                validTime = -1;
            } else if (start > now) {
                validTime = times + 1;
            } else {
                validTime = times - (now - start) / 60000;
            }
            code.addProperty("validTime", validTime);
            code.remove("startMillis");
        }
        JsonObject o = new JsonObject();
        o.add("qrCodeList", list);
        return o;
    }

    private JsonReply createQrCode(JsonObject content) {
        String name = str(content, "qrCodeName");
        JsonArray channels = content.has("channelList") ? content.getAsJsonArray("channelList") : new JsonArray();
        if (name == null || channels.size() == 0) {
            return JsonReply.error(ERR_BAD_REQUEST);
        }
        int useNum = content.has("useNum") ? content.get("useNum").getAsInt() : -1;
        String qrCodeInfo = camera.uid + "-" + Long.toHexString(Double.doubleToLongBits(Math.random()));
        JsonObject code = new JsonObject();
        code.addProperty("qrCodeInfo", qrCodeInfo);
        code.addProperty("qrCodeName", name);
        code.addProperty("startTime", str(content, "startTime"));
        code.addProperty("startMillis", parseUtc(str(content, "startTime")));
        code.addProperty("times", content.has("times") ? content.get("times").getAsInt() : -1);
        JsonArray outChannels = new JsonArray();
        for (JsonElement ce : channels) {
            JsonObject c = ce.getAsJsonObject();
            JsonObject oc = new JsonObject();
            oc.addProperty("channelNum", c.get("channelNum").getAsInt());
            oc.addProperty("channelName", str(c, "channelName"));
            JsonArray locks = new JsonArray();
            if (c.has("lockList")) {
                for (JsonElement le : c.getAsJsonArray("lockList")) {
                    JsonObject l = le.getAsJsonObject();
                    JsonObject ol = new JsonObject();
                    ol.addProperty("lockNum", l.get("lockNum").getAsInt());
                    ol.addProperty("lockDescribe", str(l, "name"));
                    ol.addProperty("numbers", useNum);
                    locks.add(ol);
                }
            }
            oc.add("lockList", locks);
            outChannels.add(oc);
        }
        code.add("channelList", outChannels);
        synchronized (this) {
            JsonArray list = qrCodeList();
            list.add(code);
            saveQrCodes(list);
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("qrCodeInfo", qrCodeInfo);
        resp.addProperty("url", "qrunlock://" + qrCodeInfo);
        return JsonReply.ok(resp);
    }

    private synchronized JsonReply renameQrCode(JsonObject content) {
        String info = str(content, "qrCodeInfo");
        JsonArray list = qrCodeList();
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("qrCodeInfo").getAsString().equals(info)) {
                e.getAsJsonObject().addProperty("qrCodeName", str(content, "name"));
                saveQrCodes(list);
                return JsonReply.ok(null);
            }
        }
        return JsonReply.error(ERR_BAD_REQUEST);
    }

    private synchronized JsonReply deleteQrCodes(JsonObject content) {
        List<String> ids = new ArrayList<>();
        if (content.has("qrCodeInfoList")) {
            for (JsonElement e : content.getAsJsonArray("qrCodeInfoList")) {
                ids.add(e.getAsString());
            }
        }
        JsonArray list = qrCodeList();
        JsonArray kept = new JsonArray();
        for (JsonElement e : list) {
            if (!ids.contains(e.getAsJsonObject().get("qrCodeInfo").getAsString())) {
                kept.add(e);
            }
        }
        saveQrCodes(kept);
        return JsonReply.ok(null);
    }

    // light plan: objects["json:lightplan"], in the shape of app.device.model.LightPlan

    /** The stored plan; before one is set, sunrise 06:00 and sunset 18:00 and seven days of four slots, all off. */
    private synchronized JsonObject lightPlan() {
        Object stored = camera.objects.get("json:lightplan");
        if (stored instanceof String) {
            return JsonParser.parseString((String) stored).getAsJsonObject();
        }
        JsonObject plan = new JsonObject();
        plan.addProperty("name", "06:00:00");
        plan.addProperty("description", "18:00:00");
        JsonArray days = new JsonArray();
        for (int d = 0; d < 7; d++) {
            JsonObject day = new JsonObject();
            day.addProperty("dayIndex", d);
            JsonArray items = new JsonArray();
            for (int i = 0; i < 4; i++) {
                JsonObject item = new JsonObject();
                item.addProperty("index", i);
                item.addProperty("enabled", false);
                for (String point : new String[]{"startPoint", "endPoint"}) {
                    JsonObject p = new JsonObject();
                    p.addProperty("mode", 2);
                    p.addProperty("time", "00:00:00");
                    p.addProperty("enabled", 0);
                    item.add(point, p);
                }
                items.add(item);
            }
            day.add("items", items);
            days.add(day);
        }
        plan.add("days", days);
        return plan;
    }

    // smart lights: objects["json:lights"], a JSON array of {code, status, brightness, duration}

    private synchronized JsonArray smartLightList() {
        Object stored = camera.objects.get("json:lights");
        if (stored instanceof String) {
            return JsonParser.parseString((String) stored).getAsJsonArray();
        }
        return new JsonArray();
    }

    private JsonObject smartLights() {
        JsonObject o = new JsonObject();
        o.add("lightList", smartLightList());
        return o;
    }

    /**
     * Changes, for each light named by its code, the fields that are set; a code the camera does not
     * have is added.
     */
    private synchronized JsonReply setSmartLights(JsonObject content) {
        JsonArray list = smartLightList();
        if (!content.has("lightList")) {
            return JsonReply.error(ERR_BAD_REQUEST);
        }
        for (JsonElement e : content.getAsJsonArray("lightList")) {
            JsonObject update = e.getAsJsonObject();
            String code = str(update, "code");
            JsonObject target = null;
            for (JsonElement le : list) {
                if (code != null && code.equals(str(le.getAsJsonObject(), "code"))) {
                    target = le.getAsJsonObject();
                }
            }
            if (target == null) {
                target = new JsonObject();
                target.addProperty("code", code);
                list.add(target);
            }
            for (String field : new String[]{"status", "brightness", "duration"}) {
                if (update.has(field) && !update.get(field).isJsonNull()) {
                    target.add(field, update.get(field));
                }
            }
        }
        camera.objects.put("json:lights", list.toString());
        return JsonReply.ok(null);
    }

    private JsonObject hardware() {
        JsonObject o = new JsonObject();
        o.addProperty("batQuality", camera.batteryLevel);
        o.addProperty("chargeSource", intValue("battery.chargeSource", 0));
        o.addProperty("chargeStatus", intValue("battery.chargeStatus", 0));
        o.addProperty("voltmeterTemp", Double.parseDouble(camera.values.getOrDefault("battery.temp", "25.0")));
        return o;
    }

    private JsonElement pirConfig() {
        Object stored = camera.objects.get("json:pir");
        if (stored instanceof String) {
            return JsonParser.parseString((String) stored);
        }
        JsonObject o = new JsonObject();
        o.addProperty("enable", false);
        o.addProperty("sensitivity", 50);
        JsonArray schedules = new JsonArray();
        for (int week = 0; week < 7; week++) {
            JsonObject s = new JsonObject();
            s.addProperty("enable", true);
            s.addProperty("week", week);
            s.addProperty("start", "00:00:00");
            s.addProperty("end", "23:59:59");
            schedules.add(s);
        }
        o.add("scheduleList", schedules);
        return o;
    }

    private JsonElement alarmConfig() {
        Object stored = camera.objects.get("json:alarmConfig");
        if (stored instanceof String) {
            return JsonParser.parseString((String) stored);
        }
        JsonObject o = new JsonObject();
        o.addProperty("enable", Boolean.parseBoolean(camera.values.getOrDefault("human.enable", "false")));
        o.addProperty("siren", Boolean.parseBoolean(camera.values.getOrDefault("human.siren", "false")));
        o.addProperty("alarmLight", Boolean.parseBoolean(camera.values.getOrDefault("human.alarmLight", "false")));
        return o;
    }

    /**
     * Keeps the fields that are set and leaves the others as they were.
     */
    private synchronized JsonReply setAlarmConfig(JsonObject content) {
        JsonObject current = alarmConfig().getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : content.entrySet()) {
            if (!e.getValue().isJsonNull()) {
                current.add(e.getKey(), e.getValue());
            }
        }
        camera.objects.put("json:alarmConfig", current.toString());
        return JsonReply.ok(null);
    }

    // smart switches: objects["json:switches"], in the shape of QvDeviceSmartSwitchInfo

    private synchronized JsonObject switchInfo() {
        Object stored = camera.objects.get("json:switches");
        if (stored instanceof String) {
            return JsonParser.parseString((String) stored).getAsJsonObject();
        }
        JsonObject o = new JsonObject();
        o.add("roomList", new JsonArray());
        return o;
    }

    private synchronized void saveSwitches(JsonObject info) {
        camera.objects.put("json:switches", info.toString());
    }

    private JsonObject smartSwitches() {
        JsonObject info = switchInfo();
        // a pairing started by set.smartswitch.add completes on the first query after a second
        if (info.has("pairRoom") && System.currentTimeMillis() - info.get("pairStarted").getAsLong() >= 1000) {
            int roomNumber = info.get("pairRoom").getAsInt();
            JsonObject room = findNumbered(info.getAsJsonArray("roomList"), roomNumber);
            if (room != null) {
                JsonArray switches = room.getAsJsonArray("switchList");
                int number = nextNumber(switches);
                JsonObject sw = new JsonObject();
                sw.addProperty("number", number);
                sw.addProperty("name", "Switch " + number);
                sw.addProperty("online", true);
                sw.addProperty("switchChannelTotal", 2);
                JsonArray channels = new JsonArray();
                for (int i = 0; i < 2; i++) {
                    JsonObject ch = new JsonObject();
                    ch.addProperty("number", i);
                    ch.addProperty("name", "Key " + (i + 1));
                    ch.addProperty("state", false);
                    channels.add(ch);
                }
                sw.add("switchChannelList", channels);
                switches.add(sw);
            }
            info.remove("pairRoom");
            info.remove("pairStarted");
            // 0: pairing over with the new switch listed; 2: it ended without one (the room is gone)
            info.addProperty("addStatus", room != null ? 0 : 2);
            saveSwitches(info);
        }
        JsonObject out = info.deepCopy();
        out.remove("pairRoom");
        out.remove("pairStarted");
        return out;
    }

    private synchronized JsonReply addSmartSwitch(JsonObject content) {
        JsonObject info = switchInfo();
        int roomNumber = content.get("roomNumber").getAsInt();
        if (findNumbered(info.getAsJsonArray("roomList"), roomNumber) == null) {
            return JsonReply.error(ERR_BAD_REQUEST);
        }
        info.addProperty("addStatus", 1);
        info.addProperty("pairRoom", roomNumber);
        info.addProperty("pairStarted", System.currentTimeMillis());
        saveSwitches(info);
        return JsonReply.ok(null);
    }

    private synchronized JsonReply deleteSmartSwitch(JsonObject content) {
        JsonObject info = switchInfo();
        JsonObject room = findNumbered(info.getAsJsonArray("roomList"), content.get("roomNumber").getAsInt());
        if (room == null) {
            return JsonReply.error(ERR_BAD_REQUEST);
        }
        JsonObject sw = findNumbered(room.getAsJsonArray("switchList"), content.get("switchNumber").getAsInt());
        if (sw == null) {
            return JsonReply.error(ERR_BAD_REQUEST);
        }
        room.getAsJsonArray("switchList").remove(sw);
        saveSwitches(info);
        return JsonReply.ok(null);
    }

    /**
     * Type 1 renames a room, 2 a switch, 3 a key (channel) of a switch.
     */
    private synchronized JsonReply renameSmartSwitch(JsonObject content) {
        JsonObject info = switchInfo();
        for (JsonElement e : content.getAsJsonArray("renameList")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject room = findNumbered(info.getAsJsonArray("roomList"), r.get("roomNumber").getAsInt());
            if (room == null) {
                return JsonReply.error(ERR_BAD_REQUEST);
            }
            JsonObject target = room;
            int type = r.get("type").getAsInt();
            if (type >= 2) {
                target = findNumbered(room.getAsJsonArray("switchList"), r.get("switchNumber").getAsInt());
                if (target != null && type == 3) {
                    target = findNumbered(target.getAsJsonArray("switchChannelList"), r.get("switchChannelNumber").getAsInt());
                }
            }
            if (target == null) {
                return JsonReply.error(ERR_BAD_REQUEST);
            }
            target.addProperty("name", str(r, "name"));
        }
        saveSwitches(info);
        return JsonReply.ok(null);
    }

    /**
     * Opens or closes a key; an offline switch refuses with -104.
     */
    private synchronized JsonReply controlSmartSwitch(JsonObject content) {
        JsonObject info = switchInfo();
        JsonObject room = findNumbered(info.getAsJsonArray("roomList"), content.get("roomNumber").getAsInt());
        JsonObject sw = room == null ? null : findNumbered(room.getAsJsonArray("switchList"), content.get("switchNumber").getAsInt());
        JsonObject ch = sw == null ? null : findNumbered(sw.getAsJsonArray("switchChannelList"), content.get("switchChannelNumber").getAsInt());
        if (ch == null) {
            return JsonReply.error(ERR_BAD_REQUEST);
        }
        if (!sw.get("online").getAsBoolean()) {
            return JsonReply.error(-104);
        }
        ch.addProperty("state", content.get("open").getAsBoolean());
        saveSwitches(info);
        return JsonReply.ok(null);
    }

    private synchronized JsonReply addOrDeleteRoom(JsonObject content) {
        JsonObject info = switchInfo();
        JsonArray rooms = info.getAsJsonArray("roomList");
        if (content.get("add").getAsBoolean()) {
            JsonObject room = new JsonObject();
            room.addProperty("number", nextNumber(rooms));
            room.addProperty("name", str(content, "name"));
            room.add("switchList", new JsonArray());
            rooms.add(room);
        } else {
            JsonObject room = findNumbered(rooms, content.get("roomNumber").getAsInt());
            if (room == null) {
                return JsonReply.error(ERR_BAD_REQUEST);
            }
            rooms.remove(room);
        }
        saveSwitches(info);
        return JsonReply.ok(null);
    }

    /**
     * Arms (status 1) or disarms (0) one of the camera's alarms, kept in values["alarm.CODE"]; a
     * code the camera does not hold is refused with -103.
     */
    private JsonReply setAlarmStatus(JsonObject content) {
        String code = str(content, "code");
        for (int i = 1; i <= camera.alarms.size(); i++) {
            if (StandinConvert.subCode(camera.uid, 'A', i).equals(code)) {
                camera.values.put("alarm." + code, String.valueOf(content.get("status").getAsInt()));
                return JsonReply.ok(null);
            }
        }
        return JsonReply.error(-103);
    }

    /**
     * Names a channel or lock by its sub-device code; a code the camera does not have is refused
     * with -103.
     */
    private JsonReply renameSubDevice(JsonObject content) {
        String code = str(content, "code");
        String name = str(content, "name");
        QvDeviceAttachmentInfo info = StandinConvert.attachmentInfo(camera, null, null, false);
        for (QvDeviceAttachmentInfo.Channel channel : info.getChannelList()) {
            if (channel.getCode().equals(code)) {
                camera.setChannelName(channel.getId(), name);
                return JsonReply.ok(null);
            }
        }
        for (QvDeviceAttachmentInfo.Lock lock : info.getLockList()) {
            if (lock.getCode().equals(code)) {
                camera.values.put("lockName." + code, name);
                return JsonReply.ok(null);
            }
        }
        return JsonReply.error(-103);
    }

    private int intValue(String key, int def) {
        try {
            return Integer.parseInt(camera.values.get(key));
        } catch (Exception e) {
            return def;
        }
    }

    private static JsonObject findNumbered(JsonArray array, int number) {
        if (array == null) {
            return null;
        }
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("number").getAsInt() == number) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int nextNumber(JsonArray array) {
        int max = 0;
        for (JsonElement e : array) {
            max = Math.max(max, e.getAsJsonObject().get("number").getAsInt());
        }
        return max + 1;
    }

    private static long parseUtc(String time) {
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH);
            f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            return f.parse(time).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    static String replyJson(String command, int code, JsonElement content) {
        JsonObject reply = new JsonObject();
        reply.addProperty("command", command);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", code == 0 ? "success" : "failed");
        reply.add("error", error);
        if (content != null) {
            reply.add("content", content);
        }
        return reply.toString();
    }

    static final class JsonReply {
        final int code;
        final JsonElement content;

        JsonReply(int code, JsonElement content) {
            this.code = code;
            this.content = content;
        }

        static JsonReply ok(JsonElement content) {
            return new JsonReply(0, content);
        }

        static JsonReply error(int code) {
            return new JsonReply(code, null);
        }
    }

    // ------------------------------------------------------------------ helpers

    static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    static void sendXml(HttpExchange exchange, int status, String xml) throws IOException {
        send(exchange, status, "application/xml;charset=utf-8", xml);
    }

    static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json;charset=utf-8", json);
    }

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Element child(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        NodeList list = parent.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node n = list.item(i);
            if (n instanceof Element && name.equals(((Element) n).getTagName())) {
                return (Element) n;
            }
        }
        return null;
    }

    static List<Element> children(Element parent, String name) {
        List<Element> result = new ArrayList<>();
        if (parent == null) {
            return result;
        }
        NodeList list = parent.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node n = list.item(i);
            if (n instanceof Element && name.equals(((Element) n).getTagName())) {
                result.add((Element) n);
            }
        }
        return result;
    }

    static String text(Element e) {
        return e == null ? null : e.getTextContent();
    }

    static String innerXml(Element e) {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringBuilder sb = new StringBuilder();
            NodeList list = e.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                StringWriter w = new StringWriter();
                t.transform(new DOMSource(list.item(i)), new StreamResult(w));
                sb.append(w);
            }
            return sb.toString();
        } catch (Exception ex) {
            return "";
        }
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String decodeBase64(String s) {
        if (s == null) {
            return null;
        }
        try {
            return new String(Base64.getDecoder().decode(s.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static JsonObject obj(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
