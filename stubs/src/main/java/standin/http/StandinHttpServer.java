/*
 * Stand-in (not the maker's service): the cloud's web side, served on 127.0.0.1 with the JDK's
 * com.sun.net.httpserver, answering from the one in-memory cloud (com.taltalia.core.standin.
 * StandinCloud). It serves what the app's own HTTP code sends:
 *   - webs/version/app/version_check.jsp   AppVersionManager's version check, from the cloud's version record;
 *   - webs/report/status, webs/report/upload   QvReportManager (whether logs are wanted; the uploaded files are kept);
 *   - webs/userauth                        UpChannelManager's friend and share requests (UserAuthRequestHelper);
 *   - webs/downchannel                     DownChannelManager's long poll of the signed-in session;
 *   - webs/share/invite, webs/share/invite_nologin   the invite pages the share links point at.
 * start() binds a free port and points the app's server setting (QvLocationManager.setServerUrl) at it.
 */
package standin.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.core.standin.StandinError;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.userauth.QvLocationManager;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;
import com.taltalia.qvweb.userauth.bean.request.AllDeviceShareToReqContent;
import com.taltalia.qvweb.userauth.bean.request.DeviceReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendDeviceAuditShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendMemoEditReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendSearchReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesNewContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.NoLoginShareAcceptReqContent;
import com.taltalia.qvweb.userauth.bean.request.NoLoginShareCreateReqContent;
import com.taltalia.qvweb.userauth.bean.request.NoLoginShareDeleteReqContent;
import com.taltalia.qvweb.userauth.bean.request.NoLoginShareUpdateReqContent;
import com.taltalia.qvweb.userauth.bean.request.ShareDeviceAcceptInvitationReqContent;
import com.taltalia.qvweb.userauth.bean.response.AllDeviceShareToResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsDeviceSharedListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsSearchResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareAcceptResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareCreateResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareListResp;
import com.taltalia.qvweb.userauth.bean.response.RespHeader;
import com.taltalia.qvweb.userauth.bean.response.ShareDeviceGetInvitationCodeResp;
import com.taltalia.qvweb.userauth.bean.response.ThirdJoinRegisterResp;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public class StandinHttpServer {
    /** How long a down-channel poll is held open before it is answered empty. */
    public static volatile long downChannelHoldMillis = 15000;
    /** Minutes an invite code lives. */
    public static final int INVITE_MINUTES = 30;
    /** Minutes a no-login share key lives. */
    public static final int SHARE_KEY_MINUTES = 24 * 60;

    private static StandinHttpServer instance;

    private final HttpServer server;
    private final StandinCloud cloud = StandinCloud.getInstance();
    /** Publish keys whose app is asked to upload its logs. */
    private final Map<String, Boolean> logsWanted = new ConcurrentHashMap<>();
    /** Log files uploaded so far. */
    public final List<Upload> uploads = new CopyOnWriteArrayList<>();

    private StandinHttpServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/webs/version/app/version_check.jsp", this::handleVersionCheck);
        server.createContext("/webs/report/status", this::handleReportStatus);
        server.createContext("/webs/report/upload", this::handleReportUpload);
        server.createContext("/webs/userauth", this::handleUserAuth);
        server.createContext("/webs/downchannel", this::handleDownChannel);
        server.createContext("/webs/share/", this::handleInvitePage);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-web");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /**
     * Starts the server once, points the app's cloud setting at it and returns its base URL
     * ("http://127.0.0.1:port/").
     */
    public static synchronized String start() throws IOException {
        if (instance == null) {
            instance = new StandinHttpServer();
        }
        String base = instance.getBaseUrl();
        QvLocationManager.getInstance().setServerUrl(base);
        return base;
    }

    public static synchronized StandinHttpServer getInstance() {
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Asks (or stops asking) the app with this publish key to upload its logs. */
    public void setLogsWanted(String publishKey, boolean wanted) {
        logsWanted.put(publishKey, wanted);
    }

    // ------------------------------------------------------------------ version check

    /**
     * Priority and text of the version record when it names a version other than the app's; priority
     * 0 (nothing to offer) otherwise. The config block is always given.
     */
    private void handleVersionCheck(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = query(exchange);
            StandinCloud.VersionRecord v = cloud.version;
            String appVersion = query.get("version");
            boolean offer = v.version != null && !v.version.isEmpty() && !v.version.equals(appVersion);
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><envelope><header><result>0</result></header><content>"
                    + "<priority>" + (offer ? v.priority : 0) + "</priority>"
                    + "<version>" + StandinCgiServer.esc(offer ? v.version : appVersion) + "</version>"
                    + "<description>" + StandinCgiServer.esc(offer ? v.description : "") + "</description>"
                    + "<url>" + StandinCgiServer.esc(offer ? v.url : "") + "</url>"
                    + "<config><version>" + v.configVersion + "</version><url>" + StandinCgiServer.esc(v.configUrl)
                    + "</url><pictureUrl>" + StandinCgiServer.esc(v.pictureUrl) + "</pictureUrl></config>"
                    + "</content></envelope>";
            StandinCgiServer.sendXml(exchange, 200, xml);
        } finally {
            exchange.close();
        }
    }

    // ------------------------------------------------------------------ reports

    private void handleReportStatus(HttpExchange exchange) throws IOException {
        try {
            String key = query(exchange).get("key");
            if (key == null || key.isEmpty()) {
                StandinCgiServer.sendXml(exchange, 200, reportXml(-1, null));
                return;
            }
            boolean wanted = Boolean.TRUE.equals(logsWanted.get(key));
            StandinCgiServer.sendXml(exchange, 200, reportXml(0, "<status>" + (wanted ? 1 : 0) + "</status>"));
        } finally {
            exchange.close();
        }
    }

    /**
     * Keeps an uploaded log file; a missing key or file is refused with -1.
     */
    private void handleReportUpload(HttpExchange exchange) throws IOException {
        try {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = StandinCgiServer.readBody(exchange);
            Map<String, Part> parts = parseMultipart(type, body);
            Part key = parts.get("key");
            Part file = parts.get("file");
            if (key == null || file == null || file.fileName == null) {
                StandinCgiServer.sendXml(exchange, 200, reportXml(-1, null));
                return;
            }
            uploads.add(new Upload(new String(key.data, StandardCharsets.UTF_8), file.fileName, file.data));
            StandinCgiServer.sendXml(exchange, 200, reportXml(0, null));
        } finally {
            exchange.close();
        }
    }

    private static String reportXml(int result, String content) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><envelope><header><result>" + result + "</result></header>"
                + (content == null ? "" : "<content>" + content + "</content>") + "</envelope>";
    }

    public static class Upload {
        public final String publishKey;
        public final String fileName;
        public final byte[] data;

        Upload(String publishKey, String fileName, byte[] data) {
            this.publishKey = publishKey;
            this.fileName = fileName;
            this.data = data;
        }
    }

    static class Part {
        String fileName;
        byte[] data;
    }

    /**
     * The named parts of a multipart/form-data body.
     */
    static Map<String, Part> parseMultipart(String contentType, byte[] body) {
        Map<String, Part> parts = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) {
            return parts;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2;
            Part part = new Part();
            String name = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition")) {
                    name = attribute(line, "name");
                    part.fileName = attribute(line, "filename");
                }
            }
            part.data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, part.data, 0, part.data.length);
            if (name != null) {
                parts.put(name, part);
            }
            pos = next;
        }
        return parts;
    }

    private static String attribute(String line, String name) {
        String key = " " + name + "=\"";
        int i = line.indexOf(key);
        if (i < 0) {
            key = ";" + name + "=\"";
            i = line.indexOf(key);
        }
        if (i < 0) {
            return null;
        }
        int start = i + key.length();
        int end = line.indexOf('"', start);
        return end < 0 ? null : line.substring(start, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ down channel

    /**
     * Holds the poll of the signed-in session open, then answers it empty; another session's poll is
     * refused with 401.
     */
    private void handleDownChannel(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = query(exchange);
            StandinCloud.Account me = cloud.getLoggedIn();
            if (me == null || !me.accountId.equals(query.get("account-id")) || (me.token != null && !me.token.equals(query.get("token")))) {
                exchange.sendResponseHeaders(401, -1);
                return;
            }
            exchange.getResponseHeaders().add("Set-Cookie", "alarm_session=" + me.accountId + "; Path=/");
            long until = System.currentTimeMillis() + downChannelHoldMillis;
            try {
                while (System.currentTimeMillis() < until && me == cloud.getLoggedIn()) {
                    Thread.sleep(200);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(204, -1);
        } finally {
            exchange.close();
        }
    }

    private void handleInvitePage(HttpExchange exchange) throws IOException {
        try {
            StandinCgiServer.send(exchange, 200, "text/html;charset=utf-8",
                    "<html><body>Open this link in the app to add the shared device.</body></html>");
        } finally {
            exchange.close();
        }
    }

    // ------------------------------------------------------------------ user auth

    private void handleUserAuth(HttpExchange exchange) throws IOException {
        try {
            Element root;
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(StandinCgiServer.readBody(exchange)));
                root = doc.getDocumentElement();
            } catch (Exception e) {
                StandinCgiServer.sendXml(exchange, 400, write(new ThirdJoinRegisterResp(header("", -1))));
                return;
            }
            Element header = StandinCgiServer.child(root, "header");
            String command = trim(StandinCgiServer.text(StandinCgiServer.child(header, "command")));
            String accountId = trim(StandinCgiServer.text(StandinCgiServer.child(header, "account-id")));
            String token = trim(StandinCgiServer.text(StandinCgiServer.child(header, "token")));
            Element content = StandinCgiServer.child(root, "content");
            String contentXml = content == null ? "<content/>" : "<content>" + StandinCgiServer.innerXml(content) + "</content>";
            Object reply;
            try {
                reply = onUserAuth(command, accountId, token, contentXml);
            } catch (StandinError e) {
                reply = new ThirdJoinRegisterResp(header(command, e.getCode()));
            } catch (Exception e) {
                reply = new ThirdJoinRegisterResp(header(command, -1));
            }
            StandinCgiServer.sendXml(exchange, 200, write(reply));
        } finally {
            exchange.close();
        }
    }

    /**
     * The session named in the header must be the cloud's signed-in one, except for the no-login
     * registration.
     */
    private void checkSession(String accountId, String token) throws StandinError {
        StandinCloud.Account me = cloud.requireLogin();
        if (!me.accountId.equals(accountId) || (me.token != null && !me.token.equals(token))) {
            throw new StandinError(StandinCloud.ERR_NOT_LOGGED_IN);
        }
    }

    Object onUserAuth(String command, String accountId, String token, String contentXml) throws Exception {
        if (UserAuthRequestHelper.COMMAND_NO_LOGIN_SHARE_ACCEPT.equals(command)) {
            return acceptShareKey(read(NoLoginShareAcceptReqContent.class, contentXml), accountId, token, command);
        }
        checkSession(accountId, token);
        RespHeader ok = header(command, 0);
        switch (command == null ? "" : command) {
            case UserAuthRequestHelper.COMMAND_FRIENDS_LIST: {
                StandinCloud.Account me = cloud.requireLogin();
                List<FriendsListResp.Item> items = new ArrayList<>();
                for (StandinCloud.Account a : cloud.friendsOf()) {
                    items.add(new FriendsListResp.Item(a.accountId, a.getAccount(), a.nick, memo(me, a.accountId), 1));
                }
                return new FriendsListResp(ok, new FriendsListResp.Content(new FriendsListResp.Friends(cloud.pendingSharesCount(), items)));
            }
            case UserAuthRequestHelper.COMMAND_FRIEND_SEARCH: {
                StandinCloud.Account me = cloud.requireLogin();
                StandinCloud.Account a = cloud.friendSearch(read(FriendSearchReqContent.class, contentXml).getAccount());
                if (a == null) {
                    return new FriendsSearchResp(ok, new FriendsSearchResp.Content("0", "", "", "", "", 0));
                }
                return new FriendsSearchResp(ok, new FriendsSearchResp.Content(a.accountId, a.getAccount(), a.nick, a.avatar, memo(me, a.accountId), 1));
            }
            case UserAuthRequestHelper.COMMAND_FRIEND_MEMO_EDIT: {
                FriendMemoEditReqContent c = read(FriendMemoEditReqContent.class, contentXml);
                cloud.setFriendMemo(c.getAccountId(), c.getMemo());
                return new ThirdJoinRegisterResp(ok);
            }
            case UserAuthRequestHelper.COMMAND_FRIENDS_CANCEL_SHARED_DEVICES: {
                FriendsCancelSharedDevicesNewContent c = read(FriendsCancelSharedDevicesNewContent.class, contentXml);
                List<String> uids = new ArrayList<>();
                for (FriendsCancelSharedDevicesNewContent.Device d : c.getDevices() == null
                        ? Collections.<FriendsCancelSharedDevicesNewContent.Device>emptyList() : c.getDevices().getDeviceList()) {
                    uids.add(d.getDeviceId());
                }
                // the plain form lists the devices as <item>umid</item>
                Element devices = StandinCgiServer.child(parse(contentXml), "devices");
                for (Element item : StandinCgiServer.children(devices, "item")) {
                    uids.add(trim(item.getTextContent()));
                }
                for (String uid : uids) {
                    cloud.revokeShares(uid, Collections.singletonList(c.getAccountId()));
                }
                return new ThirdJoinRegisterResp(ok);
            }
            case UserAuthRequestHelper.COMMAND_FRIEND_DEVICE_AUDIT_SHARE: {
                FriendDeviceAuditShareReqContent c = read(FriendDeviceAuditShareReqContent.class, contentXml);
                cloud.auditShare(c.getDeviceId(), c.getMemo(), c.getAccept() == 1);
                return new ThirdJoinRegisterResp(ok);
            }
            case UserAuthRequestHelper.COMMAND_FRIEND_DEVICE_ADD_SHARE: {
                FriendsDeviceAddShareReqContent c = read(FriendsDeviceAddShareReqContent.class, contentXml);
                if (c.getItems() != null) {
                    for (FriendsDeviceAddShareReqContent.Item item : c.getItems()) {
                        cloud.shareTo(c.getDeviceId(), item.getAccountId(), item.getPowers(), item.getWeekdays(), item.getPeriods(), c.isDirect());
                    }
                }
                return new ThirdJoinRegisterResp(ok);
            }
            case UserAuthRequestHelper.COMMAND_FRIENDS_DELETE_DEVICE: {
                FriendsCancelDeviceShareReqContent c = read(FriendsCancelDeviceShareReqContent.class, contentXml);
                List<String> ids = new ArrayList<>();
                if (c.getFriends() != null && c.getFriends().getItems() != null) {
                    for (FriendsCancelDeviceShareReqContent.Item item : c.getFriends().getItems()) {
                        ids.add(item.getAccountId());
                    }
                }
                cloud.revokeShares(c.getDeviceId(), ids);
                return new ThirdJoinRegisterResp(ok);
            }
            case UserAuthRequestHelper.COMMAND_FRIEND_DEVICE_SHARED: {
                DeviceReqContent c = read(DeviceReqContent.class, contentXml);
                StandinCloud.Account me = cloud.requireLogin();
                List<FriendsDeviceSharedListResp.Item> items = new ArrayList<>();
                for (StandinCloud.Share s : cloud.sharesOfDevice(c.getDeviceId())) {
                    StandinCloud.Account friend = cloud.getAccountById(s.friendId);
                    items.add(new FriendsDeviceSharedListResp.Item(s.friendId, friend == null ? "" : friend.getAccount(),
                            memo(me, s.friendId), s.powers, s.weekdays, s.periods, s.state));
                }
                return new FriendsDeviceSharedListResp(ok, new FriendsDeviceSharedListResp.Content(new FriendsDeviceSharedListResp.Friends(items)));
            }
            case UserAuthRequestHelper.COMMAND_ALL_DEVICE_SHARE_TO:
                return allShares(read(AllDeviceShareToReqContent.class, contentXml), ok);
            case UserAuthRequestHelper.COMMAND_SHARE_DEVICE_GET_CODE: {
                DeviceReqContent c = read(DeviceReqContent.class, contentXml);
                StandinCloud.Invite invite = cloud.inviteCode(c.getDeviceId(), INVITE_MINUTES);
                long minutesLeft = Math.max(0, (invite.expiresAt - System.currentTimeMillis()) / 60000);
                return new ShareDeviceGetInvitationCodeResp(ok, new ShareDeviceGetInvitationCodeResp.Content(
                        getBaseUrl() + "webs/share/invite", invite.code, invite.ownerId, String.valueOf(minutesLeft)));
            }
            case UserAuthRequestHelper.COMMAND_SHARE_DEVICE_ACCEPT_INVITATION: {
                ShareDeviceAcceptInvitationReqContent c = read(ShareDeviceAcceptInvitationReqContent.class, contentXml);
                cloud.acceptInvite(c.getDeviceId(), c.getOwnerId(), c.getInviteCode());
                return new ThirdJoinRegisterResp(ok);
            }
            case UserAuthRequestHelper.COMMAND_NO_LOGIN_SHARE_CREATE: {
                NoLoginShareCreateReqContent c = read(NoLoginShareCreateReqContent.class, contentXml);
                int limits;
                try {
                    limits = Integer.parseInt(trim(c.getLimits()));
                } catch (Exception e) {
                    throw new StandinError(-10004);
                }
                StandinCloud.ShareKey k = cloud.createShareKey(c.getDeviceId(), c.getGroupName(), c.getPowers(), limits, SHARE_KEY_MINUTES);
                return new NoLoginShareCreateResp(ok, new NoLoginShareCreateResp.Content(k.umid, k.id, k.shareCode,
                        getBaseUrl() + "webs/share/invite_nologin", String.valueOf(SHARE_KEY_MINUTES)));
            }
            case UserAuthRequestHelper.COMMAND_NO_LOGIN_SHARE_LIST: {
                DeviceReqContent c = read(DeviceReqContent.class, contentXml);
                List<NoLoginShareListResp.ShareGroup> groups = new ArrayList<>();
                for (StandinCloud.ShareKey k : cloud.shareKeysOf(c.getDeviceId())) {
                    groups.add(new NoLoginShareListResp.ShareGroup(k.id, k.groupName, k.shareCode, k.powers, k.limits, k.count, k.getExpireTime()));
                }
                return new NoLoginShareListResp(ok, new NoLoginShareListResp.Content(groups.size(),
                        getBaseUrl() + "webs/share/invite_nologin", groups));
            }
            case UserAuthRequestHelper.COMMAND_NO_LOGIN_SHARE_UPDATE: {
                NoLoginShareUpdateReqContent c = read(NoLoginShareUpdateReqContent.class, contentXml);
                cloud.updateShareKey(c.getGroupId(), c.getPowers(), c.getGroupName());
                return new ThirdJoinRegisterResp(ok);
            }
            case UserAuthRequestHelper.COMMAND_NO_LOGIN_SHARE_DELETE: {
                cloud.deleteShareKey(read(NoLoginShareDeleteReqContent.class, contentXml).getGroupId());
                return new ThirdJoinRegisterResp(ok);
            }
            default:
                throw new StandinError(-10004);
        }
    }

    /**
     * Per device of the signed-in owner (or the one asked for), the accounts it is shared with
     * (or the one friend asked for).
     */
    private AllDeviceShareToResp allShares(AllDeviceShareToReqContent c, RespHeader ok) throws StandinError {
        StandinCloud.Account me = cloud.requireLogin();
        Map<String, List<AllDeviceShareToResp.Friend>> byDevice = new LinkedHashMap<>();
        for (StandinCloud.Share s : cloud.sharesIOwn()) {
            if (c.getDeviceId() != null && !c.getDeviceId().isEmpty() && !c.getDeviceId().equals(s.umid)) {
                continue;
            }
            if (c.getAccountId() != null && !c.getAccountId().isEmpty() && !c.getAccountId().equals(s.friendId)) {
                continue;
            }
            StandinCloud.Account friend = cloud.getAccountById(s.friendId);
            List<AllDeviceShareToResp.Friend> friends = byDevice.get(s.umid);
            if (friends == null) {
                friends = new ArrayList<>();
                byDevice.put(s.umid, friends);
            }
            friends.add(new AllDeviceShareToResp.Friend(s.friendId, friend == null ? "" : friend.getAccount(), memo(me, s.friendId),
                    s.powers, s.weekdays, s.periods, s.state, "device", null));
        }
        List<AllDeviceShareToResp.Device> devices = new ArrayList<>();
        for (Map.Entry<String, List<AllDeviceShareToResp.Friend>> e : byDevice.entrySet()) {
            devices.add(new AllDeviceShareToResp.Device(e.getKey(), e.getValue()));
        }
        return new AllDeviceShareToResp(ok, new AllDeviceShareToResp.Content(devices));
    }

    /**
     * Takes a device by a no-login share key: for a new no-login account (register 1, which the cloud
     * then creates with the given password hash), else for the signed-in account.
     */
    private NoLoginShareAcceptResp acceptShareKey(NoLoginShareAcceptReqContent c, String accountId, String token, String command) throws StandinError {
        StandinCloud.Account me;
        boolean created = false;
        if (c.getRegister() == 1) {
            me = cloud.registerAnonymous(c.getPassword());
            created = true;
        } else {
            checkSession(accountId, token);
            me = cloud.requireLogin();
        }
        StandinCloud.ShareKey key;
        try {
            key = cloud.acceptShareKey(me, c.getDeviceId(), c.getCode());
        } catch (StandinError e) {
            if (created) {
                cloud.removeAccount(me);
            }
            throw e;
        }
        StandinCloud.Binding binding = cloud.getBinding(key.umid);
        StandinCamera camera = cloud.getCamera(key.umid);
        if (binding == null || camera == null) {
            throw new StandinError(StandinCloud.ERR_DEVICE_NOT_EXIST);
        }
        return new NoLoginShareAcceptResp(header(command, 0), new NoLoginShareAcceptResp.Content(me.getAccount(), binding.dynamicPassword,
                binding.passwordExpired, camera.dataEncodeKey, camera.ability, camera.model, String.valueOf(camera.type),
                String.valueOf(camera.getChannelCount())));
    }

    private static String memo(StandinCloud.Account me, String friendId) {
        String memo = me.friendMemos.get(friendId);
        return memo == null ? "" : memo;
    }

    private static RespHeader header(String command, int result) {
        return new RespHeader(command, result, result == 0 ? "success" : "failed");
    }

    private static <T> T read(Class<T> type, String xml) throws Exception {
        return RetrofitUtil.getSerializer().read(type, xml, false);
    }

    private static String write(Object reply) {
        try {
            StringWriter w = new StringWriter();
            RetrofitUtil.getSerializer().write(reply, w);
            return w.toString();
        } catch (Exception e) {
            return "<envelope><header><result>-1</result></header></envelope>";
        }
    }

    private static Element parse(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new HashMap<>();
        String q = exchange.getRequestURI().getRawQuery();
        if (q == null) {
            return map;
        }
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            try {
                if (i > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                } else if (!pair.isEmpty()) {
                    map.put(URLDecoder.decode(pair, "UTF-8"), "");
                }
            } catch (Exception ignored) {
                // a malformed pair is left out
            }
        }
        return map;
    }
}
