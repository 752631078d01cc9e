/*
 * Stand-in (not the maker's service): the one in-memory cloud of the process, behind the stand-in
 * SDK (QvUserAuthCore, QvAlarmCore, QvCore, QvDeviceCore) and, through its public methods, behind
 * any stand-in HTTP server of the cloud. It keeps accounts (e-mail or phone, SHA-256 password hash
 * as the app sends it), the verification codes it sent, the logged-in user, cameras and the devices
 * bound to accounts, friend shares, invite codes and no-login share keys, alarm messages and push
 * settings, and the app's version record. Every answer comes from this state and the caller's input.
 *
 * Setting it up (a test or the start, as input):
 *   StandinCloud cloud = StandinCloud.getInstance();
 *   cloud.addAccount("ann@example.com", "secret12");
 *   StandinCamera cam = cloud.addCamera("UID000123", "ABCDEF").setOnline(true);
 *   cloud.bindCamera("ann@example.com", "UID000123", "Door");
 *   cloud.addAlarm("UID000123", 1, 2, System.currentTimeMillis());
 *   String code = cloud.getIssuedCode("ann@example.com");   // the code "sent" by e-mail/SMS
 */
package com.taltalia.core.standin;

import android.text.TextUtils;

import com.taltalia.publico.utils.QvEncrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandinCloud {

    // ---- result codes of the cloud, as the app handles them ----
    public static final int OK = 0;
    public static final int ERR_NOT_LOGGED_IN = -10005;
    public static final int ERR_NO_DEVICE = -10006;
    public static final int ERR_DEVICE_OFFLINE = -10008;
    public static final int ERR_ACCOUNT_NOT_EXIST = 100100002;
    public static final int ERR_PASSWORD = 100100003;
    public static final int ERR_INVALID_EMAIL = 100000001;
    public static final int ERR_INVALID_MOBILE = 100000002;
    public static final int ERR_EMAIL_USED = 100101101;
    public static final int ERR_MOBILE_USED = 100101102;
    public static final int ERR_CODE_WRONG = 100101112;
    public static final int ERR_NO_PERMISSION = 100101119;
    public static final int ERR_SHARE_INVALID = 100151001;
    public static final int ERR_SHARE_EXPIRED = 100151007;
    public static final int ERR_ALREADY_SHARED = 100151013;
    public static final int ERR_DEVICE_BOUND = 100152002;
    public static final int ERR_DEVICE_AUTH = 100152003;
    public static final int ERR_DEVICE_NOT_EXIST = 100152004;
    public static final int ERR_DEVICE_NEVER_ONLINE = 100152005;
    public static final int ERR_SHARE_USED = 100152007;

    public static final String TAG_EMAIL = "auth-email";
    public static final String TAG_MOBILE = "auth-mobile";

    /** Powers an owner has, and the default powers of a share. */
    public static final String OWNER_POWERS = "9999";
    public static final String DEFAULT_SHARE_POWERS = "0,1,2,3,4,5,9999";

    private static final StandinCloud INSTANCE = new StandinCloud();

    public static StandinCloud getInstance() {
        return INSTANCE;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, StandinCamera> cameras = new LinkedHashMap<>();
    private final Map<String, Binding> bindings = new LinkedHashMap<>();
    private final List<Share> shares = new ArrayList<>();
    private final Map<String, Invite> invites = new HashMap<>();
    private final List<ShareKey> shareKeys = new ArrayList<>();
    private final List<Alarm> alarms = new ArrayList<>();
    private final Map<String, Map<String, String>> pushSettings = new HashMap<>();
    private final Map<String, String> issuedCodes = new HashMap<>();
    private final Map<String, String> lastCodeByAccount = new HashMap<>();
    private final List<CameraListener> cameraListeners = new CopyOnWriteArrayList<>();
    private final List<BindingListener> bindingListeners = new CopyOnWriteArrayList<>();
    private final List<AlarmListener> alarmListeners = new CopyOnWriteArrayList<>();
    private Account loggedIn;
    private long nextAccountId = 10001;
    private long nextAlarmId = 1;
    private long nextKeyId = 1;
    public final VersionRecord version = new VersionRecord();

    private StandinCloud() {
    }

    /** Forgets everything (tests). */
    public synchronized void reset() {
        accounts.clear();
        cameras.clear();
        bindings.clear();
        shares.clear();
        invites.clear();
        shareKeys.clear();
        alarms.clear();
        pushSettings.clear();
        issuedCodes.clear();
        lastCodeByAccount.clear();
        loggedIn = null;
        version.clear();
    }

    // =================================================================== helpers

    public static String sha256(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.ENGLISH, "%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The verification code in the encoded form the app sends to the cloud and the camera. */
    public static String encodeDevicePassword(String code) {
        return QvEncrypt.EncodeDevicePassword(code);
    }

    static boolean sameHash(String a, String b) {
        return a != null && b != null && a.equalsIgnoreCase(b);
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String randomToken(int n) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(time));
    }

    private static boolean isEmail(String account) {
        return account != null && account.contains("@");
    }

    // =================================================================== accounts

    /** Adds an account (e-mail or phone) with a plain password, stored as its SHA-256. */
    public synchronized Account addAccount(String account, String password) {
        return addAccountWithHash(account, sha256(password));
    }

    public synchronized Account addAccountWithHash(String account, String passwordHash) {
        Account a = new Account(String.valueOf(nextAccountId++));
        if (isEmail(account)) {
            a.email = account;
        } else {
            a.mobile = account;
        }
        a.passwordHash = passwordHash;
        a.nick = account;
        accounts.put(a.accountId, a);
        return a;
    }

    public synchronized Account findAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (a.matches(account)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account getAccountById(String accountId) {
        return accountId == null ? null : accounts.get(accountId);
    }

    public synchronized List<Account> getAccounts() {
        return new ArrayList<>(accounts.values());
    }

    /** The code last sent to an account (what the user reads in the mail or SMS), or null. */
    public synchronized String getIssuedCode(String account) {
        return lastCodeByAccount.get(account);
    }

    /**
     * The six-digit code is only stored under purpose and account and returned to the caller, and
     * getIssuedCode reads it back; nothing is sent by e-mail or SMS here, unlike a real
     * verification service, which delivers the code to the address or phone number.
     */
    private String issueCode(String purpose, String account) {
        String code = randomDigits(6);
        issuedCodes.put(purpose + "|" + account, code);
        lastCodeByAccount.put(account, code);
        return code;
    }

    private void checkCode(String purpose, String account, String code) throws StandinError {
        String issued = issuedCodes.get(purpose + "|" + account);
        if (issued == null || !issued.equals(code)) {
            throw new StandinError(ERR_CODE_WRONG);
        }
        issuedCodes.remove(purpose + "|" + account);
    }

    /** Sign-up: sends a code to an e-mail or phone that has no account yet. Returns the code. */
    public synchronized String sendRegisterCode(String account, String tag) throws StandinError {
        if (TextUtils.isEmpty(account)) {
            throw new StandinError(TAG_MOBILE.equals(tag) ? ERR_INVALID_MOBILE : ERR_INVALID_EMAIL);
        }
        if (findAccount(account) != null) {
            throw new StandinError(TAG_MOBILE.equals(tag) || !isEmail(account) ? ERR_MOBILE_USED : ERR_EMAIL_USED);
        }
        return issueCode("register", account);
    }

    /**
     * Sign-up: creates the account when the code is the one sent to it. An empty code is accepted
     * only for a type-0 registration, which needs no code.
     */
    public synchronized Account register(String account, String passwordHash, String code, boolean needCode) throws StandinError {
        if (TextUtils.isEmpty(account)) {
            throw new StandinError(ERR_INVALID_EMAIL);
        }
        if (findAccount(account) != null) {
            throw new StandinError(isEmail(account) ? ERR_EMAIL_USED : ERR_MOBILE_USED);
        }
        if (needCode) {
            checkCode("register", account, code);
        }
        return addAccountWithHash(account, passwordHash);
    }

    /** Password reset: sends a code to an existing account. Returns the code. */
    public synchronized String sendResetCode(String account) throws StandinError {
        if (findAccount(account) == null) {
            throw new StandinError(ERR_ACCOUNT_NOT_EXIST);
        }
        return issueCode("reset", account);
    }

    public synchronized void resetPassword(String account, String code, String newPasswordHash) throws StandinError {
        Account a = findAccount(account);
        if (a == null) {
            throw new StandinError(ERR_ACCOUNT_NOT_EXIST);
        }
        checkCode("reset", account, code);
        a.passwordHash = newPasswordHash;
    }

    public synchronized Account login(String account, String passwordHash) throws StandinError {
        Account a = findAccount(account);
        if (a == null) {
            throw new StandinError(ERR_ACCOUNT_NOT_EXIST);
        }
        if (!sameHash(a.passwordHash, passwordHash)) {
            throw new StandinError(ERR_PASSWORD);
        }
        a.token = randomToken(32);
        loggedIn = a;
        return a;
    }

    public synchronized void logout() {
        if (loggedIn != null) {
            loggedIn.token = null;
        }
        loggedIn = null;
    }

    public synchronized Account getLoggedIn() {
        return loggedIn;
    }

    public synchronized Account requireLogin() throws StandinError {
        if (loggedIn == null) {
            throw new StandinError(ERR_NOT_LOGGED_IN);
        }
        return loggedIn;
    }

    public synchronized void modifyPassword(String oldHash, String newHash) throws StandinError {
        Account a = requireLogin();
        if (!sameHash(a.passwordHash, oldHash)) {
            throw new StandinError(ERR_PASSWORD);
        }
        a.passwordHash = newHash;
    }

    public synchronized void setNick(String nick) throws StandinError {
        requireLogin().nick = nick == null ? "" : nick;
    }

    /** No-login mode: an anonymous account, named by the cloud, with the password hash given. */
    public synchronized Account registerAnonymous(String passwordHash) {
        Account a = new Account(String.valueOf(nextAccountId++));
        a.name = "nl" + randomDigits(10);
        a.anonymous = true;
        a.passwordHash = passwordHash;
        a.nick = a.name;
        accounts.put(a.accountId, a);
        return a;
    }

    /** Removes an account and what it owns or received (a failed no-login registration). */
    public synchronized void removeAccount(Account a) {
        accounts.remove(a.accountId);
        for (Binding b : new ArrayList<>(bindings.values())) {
            if (b.ownerId.equals(a.accountId)) {
                bindings.remove(b.umid);
            }
        }
        for (Share s : new ArrayList<>(shares)) {
            if (s.ownerId.equals(a.accountId) || s.friendId.equals(a.accountId)) {
                shares.remove(s);
            }
        }
        if (loggedIn == a) {
            loggedIn = null;
        }
    }

    // =================================================================== cameras

    /** Makes a camera known (as if it left the factory): off line, not bound. */
    public synchronized StandinCamera addCamera(String uid, String authCode) {
        StandinCamera cam = new StandinCamera(uid, authCode);
        cameras.put(uid, cam);
        return cam;
    }

    public synchronized StandinCamera getCamera(String uid) {
        return uid == null ? null : cameras.get(uid);
    }

    public synchronized List<StandinCamera> getCameras() {
        return new ArrayList<>(cameras.values());
    }

    /** The camera answering at an address (LAN or AP), or null. */
    public synchronized StandinCamera findCameraByAddress(String ip, int cgiPort) {
        for (StandinCamera c : cameras.values()) {
            if (c.apMode && c.apIp.equals(ip) && (cgiPort <= 0 || c.apCgiPort == cgiPort)) {
                return c;
            }
        }
        for (StandinCamera c : cameras.values()) {
            if (!c.lanPresent) {
                continue;
            }
            if ((c.lanIp.equals(ip) || c.ip.equals(ip)) && (cgiPort <= 0 || c.cgiPort == cgiPort)) {
                return c;
            }
        }
        return null;
    }

    public void addCameraListener(CameraListener l) {
        cameraListeners.add(l);
    }

    public void removeCameraListener(CameraListener l) {
        cameraListeners.remove(l);
    }

    /** Called by a camera whose presence changed. */
    void cameraChanged(StandinCamera cam) {
        for (CameraListener l : cameraListeners) {
            l.onCameraChanged(cam);
        }
    }

    public void addBindingListener(BindingListener l) {
        bindingListeners.add(l);
    }

    public void removeBindingListener(BindingListener l) {
        bindingListeners.remove(l);
    }

    // =================================================================== bindings

    /** Test set-up: binds a camera to an account without the add flow. */
    public synchronized Binding bindCamera(String account, String uid, String name) {
        Account a = findAccount(account);
        StandinCamera cam = getCamera(uid);
        if (a == null || cam == null) {
            throw new IllegalArgumentException("unknown account or camera: " + account + ", " + uid);
        }
        cam.everOnline = true;
        return newBinding(a, cam, name);
    }

    private Binding newBinding(Account owner, StandinCamera cam, String name) {
        Binding b = new Binding(cam.uid, owner.accountId);
        b.devName = TextUtils.isEmpty(name) ? cam.uid : name;
        issueDynamicPassword(b, cam);
        bindings.put(cam.uid, b);
        return b;
    }

    private void issueDynamicPassword(Binding b, StandinCamera cam) {
        if (b.dynamicPassword != null) {
            cam.dynamicPasswords.remove(b.dynamicPassword);
        }
        b.dynamicPassword = randomToken(16);
        b.passwordExpired = formatTime(System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
        if (TextUtils.isEmpty(cam.dataEncodeKey)) {
            cam.dataEncodeKey = randomToken(16);
        }
        cam.dynamicPasswords.add(b.dynamicPassword);
    }

    /**
     * Gives a bound camera a new dynamic password (as the cloud does when it expires or the code
     * changed) and tells the dynamic-password listeners.
     */
    public void rotateDynamicPassword(String uid) {
        Binding b;
        synchronized (this) {
            b = bindings.get(uid);
            StandinCamera cam = getCamera(uid);
            if (b == null || cam == null) {
                return;
            }
            issueDynamicPassword(b, cam);
        }
        for (BindingListener l : bindingListeners) {
            l.onBindingChanged(b);
        }
    }

    public synchronized Binding getBinding(String uid) {
        return uid == null ? null : bindings.get(uid);
    }

    /**
     * Binds a camera to the logged-in account. The code is the camera's verification code as the
     * app sends it (encoded, plain or SHA-256).
     */
    public synchronized Binding bind(String uid, String authCodeAsSent, String name) throws StandinError {
        Account me = requireLogin();
        return bindForAccount(me, uid, authCodeAsSent, name);
    }

    /** Binds a camera to the given account (the no-login first bind uses a new anonymous one). */
    public synchronized Binding bindForAccount(Account me, String uid, String authCodeAsSent, String name) throws StandinError {
        StandinCamera cam = getCamera(uid);
        if (cam == null) {
            throw new StandinError(ERR_DEVICE_NOT_EXIST);
        }
        Binding existing = bindings.get(uid);
        if (existing != null && !existing.ownerId.equals(me.accountId)) {
            throw new StandinError(ERR_DEVICE_BOUND);
        }
        if (!TextUtils.isEmpty(authCodeAsSent) && !cam.matchesAuthCode(authCodeAsSent)) {
            throw new StandinError(ERR_DEVICE_AUTH);
        }
        if (!cam.everOnline) {
            throw new StandinError(ERR_DEVICE_NEVER_ONLINE);
        }
        if (existing != null) {
            if (!TextUtils.isEmpty(name)) {
                existing.devName = name;
            }
            return existing;
        }
        return newBinding(me, cam, name);
    }

    /** Number of accounts the camera is bound to (0 = free). */
    public synchronized int bindingStatus(String uid) throws StandinError {
        if (getCamera(uid) == null) {
            throw new StandinError(ERR_DEVICE_NOT_EXIST);
        }
        return bindings.containsKey(uid) ? 1 : 0;
    }

    /** The owner removes a camera: its binding, shares, invites and keys go with it. */
    public synchronized void unbind(String uid) throws StandinError {
        Account me = requireLogin();
        Binding b = bindings.get(uid);
        if (b == null) {
            throw new StandinError(ERR_DEVICE_NOT_EXIST);
        }
        if (!b.ownerId.equals(me.accountId)) {
            throw new StandinError(ERR_NO_PERMISSION);
        }
        bindings.remove(uid);
        StandinCamera cam = getCamera(uid);
        if (cam != null && b.dynamicPassword != null) {
            cam.dynamicPasswords.remove(b.dynamicPassword);
        }
        for (Share s : new ArrayList<>(shares)) {
            if (s.umid.equals(uid)) {
                shares.remove(s);
            }
        }
        invites.remove(uid);
        for (ShareKey k : new ArrayList<>(shareKeys)) {
            if (k.umid.equals(uid)) {
                shareKeys.remove(k);
            }
        }
    }

    /** Renames a device: the owner renames it, a friend sets its own memo. */
    public synchronized void rename(String uid, String name) throws StandinError {
        Account me = requireLogin();
        Binding b = bindings.get(uid);
        if (b == null) {
            throw new StandinError(ERR_DEVICE_NOT_EXIST);
        }
        if (b.ownerId.equals(me.accountId)) {
            b.devName = name;
            return;
        }
        Share s = findShare(uid, me.accountId);
        if (s == null) {
            throw new StandinError(ERR_NO_PERMISSION);
        }
        s.deviceMemo = name;
    }

    public synchronized void setChannelName(String uid, int channel, String name) throws StandinError {
        Account me = requireLogin();
        Binding b = bindings.get(uid);
        if (b == null) {
            throw new StandinError(ERR_DEVICE_NOT_EXIST);
        }
        if (!b.ownerId.equals(me.accountId)) {
            throw new StandinError(ERR_NO_PERMISSION);
        }
        b.channelNames.put(channel, name);
    }

    /**
     * The devices an account sees: those bound to it, then those shared to it (accepted, and pending
     * and ignored ones when includePending).
     */
    public synchronized List<DeviceEntry> devicesOf(Account a, boolean includePending) {
        List<DeviceEntry> list = new ArrayList<>();
        for (Binding b : bindings.values()) {
            if (b.ownerId.equals(a.accountId)) {
                list.add(new DeviceEntry(b, getCamera(b.umid), null));
            }
        }
        for (Share s : shares) {
            if (!s.friendId.equals(a.accountId)) {
                continue;
            }
            if (s.state != Share.ACCEPTED && !includePending) {
                continue;
            }
            Binding b = bindings.get(s.umid);
            if (b != null) {
                list.add(new DeviceEntry(b, getCamera(b.umid), s));
            }
        }
        for (ShareKey k : shareKeys) {
            if (k.recipients.contains(a.accountId)) {
                Binding b = bindings.get(k.umid);
                if (b != null) {
                    Share s = new Share(k.umid, k.ownerId, a.accountId);
                    s.powers = k.powers;
                    s.state = Share.ACCEPTED;
                    list.add(new DeviceEntry(b, getCamera(b.umid), s));
                }
            }
        }
        return list;
    }

    /** The entry of one device for the logged-in account, or throws -10006. */
    public synchronized DeviceEntry deviceEntry(String uid) throws StandinError {
        Account me = requireLogin();
        for (DeviceEntry e : devicesOf(me, true)) {
            if (e.binding.umid.equals(uid)) {
                return e;
            }
        }
        throw new StandinError(ERR_NO_DEVICE);
    }

    // =================================================================== sub-devices

    public synchronized Map<String, Boolean> subDeviceVisibility(String uid) throws StandinError {
        requireLogin();
        Binding b = bindings.get(uid);
        if (b == null) {
            throw new StandinError(ERR_DEVICE_NOT_EXIST);
        }
        return new LinkedHashMap<>(b.subDeviceVisible);
    }

    public synchronized void setSubDeviceVisible(String uid, String subCode, boolean visible) throws StandinError {
        Account me = requireLogin();
        Binding b = bindings.get(uid);
        if (b == null) {
            throw new StandinError(ERR_DEVICE_NOT_EXIST);
        }
        if (!b.ownerId.equals(me.accountId)) {
            throw new StandinError(ERR_NO_PERMISSION);
        }
        b.subDeviceVisible.put(subCode, visible);
    }

    // =================================================================== friend shares (login mode)

    synchronized Share findShare(String uid, String friendId) {
        for (Share s : shares) {
            if (s.umid.equals(uid) && s.friendId.equals(friendId)) {
                return s;
            }
        }
        return null;
    }

    /** Looks up an account by e-mail or phone for sharing; null when there is none. */
    public synchronized Account friendSearch(String account) throws StandinError {
        requireLogin();
        Account a = findAccount(account);
        return a == null || a.anonymous ? null : a;
    }

    /**
     * The owner shares a device to an account. The share is pending until the friend accepts, or
     * accepted at once when direct. Sharing again to the same friend gives 100151013.
     */
    public synchronized Share shareTo(String uid, String friendAccountId, String powers, String weekdays, String periods, boolean direct) throws StandinError {
        Account me = requireLogin();
        Binding b = bindings.get(uid);
        if (b == null) {
            throw new StandinError(ERR_DEVICE_NOT_EXIST);
        }
        if (!b.ownerId.equals(me.accountId)) {
            throw new StandinError(ERR_NO_PERMISSION);
        }
        Account friend = getAccountById(friendAccountId);
        if (friend == null || friend == me) {
            throw new StandinError(ERR_ACCOUNT_NOT_EXIST);
        }
        Share s = findShare(uid, friendAccountId);
        if (s != null) {
            throw new StandinError(ERR_ALREADY_SHARED);
        }
        s = new Share(uid, me.accountId, friendAccountId);
        s.powers = TextUtils.isEmpty(powers) ? DEFAULT_SHARE_POWERS : powers;
        s.weekdays = weekdays == null ? "" : weekdays;
        s.periods = periods == null ? "" : periods;
        s.state = direct ? Share.ACCEPTED : Share.PENDING;
        shares.add(s);
        return s;
    }

    /** The friend accepts (true) or ignores (false) a pending share, optionally naming it. */
    public synchronized void auditShare(String uid, String memo, boolean accept) throws StandinError {
        Account me = requireLogin();
        Share s = findShare(uid, me.accountId);
        if (s == null) {
            throw new StandinError(ERR_SHARE_INVALID);
        }
        s.state = accept ? Share.ACCEPTED : Share.IGNORED;
        if (!TextUtils.isEmpty(memo)) {
            s.deviceMemo = memo;
        }
    }

    /** The owner revokes the shares of a device to the given accounts. */
    public synchronized void revokeShares(String uid, Collection<String> friendIds) throws StandinError {
        Account me = requireLogin();
        Binding b = bindings.get(uid);
        if (b == null) {
            throw new StandinError(ERR_DEVICE_NOT_EXIST);
        }
        if (!b.ownerId.equals(me.accountId)) {
            throw new StandinError(ERR_NO_PERMISSION);
        }
        for (Share s : new ArrayList<>(shares)) {
            if (s.umid.equals(uid) && friendIds.contains(s.friendId)) {
                shares.remove(s);
            }
        }
    }

    /** The friend drops devices shared to it (only the share goes). */
    public synchronized void leaveShares(Collection<String> uids) throws StandinError {
        Account me = requireLogin();
        for (Share s : new ArrayList<>(shares)) {
            if (s.friendId.equals(me.accountId) && uids.contains(s.umid)) {
                shares.remove(s);
            }
        }
        for (ShareKey k : shareKeys) {
            if (uids.contains(k.umid)) {
                k.recipients.remove(me.accountId);
            }
        }
    }

    /** Shares of one device (owner's view). */
    public synchronized List<Share> sharesOfDevice(String uid) throws StandinError {
        Account me = requireLogin();
        Binding b = bindings.get(uid);
        if (b == null) {
            throw new StandinError(ERR_DEVICE_NOT_EXIST);
        }
        if (!b.ownerId.equals(me.accountId)) {
            throw new StandinError(ERR_NO_PERMISSION);
        }
        List<Share> list = new ArrayList<>();
        for (Share s : shares) {
            if (s.umid.equals(uid)) {
                list.add(s);
            }
        }
        return list;
    }

    /** Every share of every device the logged-in account owns. */
    public synchronized List<Share> sharesIOwn() throws StandinError {
        Account me = requireLogin();
        List<Share> list = new ArrayList<>();
        for (Share s : shares) {
            if (s.ownerId.equals(me.accountId)) {
                list.add(s);
            }
        }
        return list;
    }

    /** Accounts linked to the logged-in one by a share, in either direction. */
    public synchronized List<Account> friendsOf() throws StandinError {
        Account me = requireLogin();
        Set<String> ids = new HashSet<>();
        List<Account> list = new ArrayList<>();
        for (Share s : shares) {
            String other = s.ownerId.equals(me.accountId) ? s.friendId : s.friendId.equals(me.accountId) ? s.ownerId : null;
            if (other != null && ids.add(other)) {
                Account a = accounts.get(other);
                if (a != null) {
                    list.add(a);
                }
            }
        }
        return list;
    }

    /** Pending shares to the logged-in account. */
    public synchronized int pendingSharesCount() throws StandinError {
        Account me = requireLogin();
        int n = 0;
        for (Share s : shares) {
            if (s.friendId.equals(me.accountId) && s.state == Share.PENDING) {
                n++;
            }
        }
        return n;
    }

    public synchronized void setFriendMemo(String friendId, String memo) throws StandinError {
        Account me = requireLogin();
        if (!accounts.containsKey(friendId)) {
            throw new StandinError(ERR_ACCOUNT_NOT_EXIST);
        }
        me.friendMemos.put(friendId, memo == null ? "" : memo);
    }

    // =================================================================== invite codes (login mode)

    /** The owner's invite code for a device; a live one is reused, else a new one is made. */
    public synchronized Invite inviteCode(String uid, int expireMinutes) throws StandinError {
        Account me = requireLogin();
        Binding b = bindings.get(uid);
        if (b == null) {
            throw new StandinError(ERR_DEVICE_NOT_EXIST);
        }
        if (!b.ownerId.equals(me.accountId)) {
            throw new StandinError(ERR_NO_PERMISSION);
        }
        Invite inv = invites.get(uid);
        if (inv == null || inv.expiresAt < System.currentTimeMillis()) {
            inv = new Invite(uid, me.accountId, randomDigits(8), expireMinutes);
            invites.put(uid, inv);
        }
        return inv;
    }

    /** A friend accepts an invite code: an accepted share of the device to it. */
    public synchronized Share acceptInvite(String uid, String ownerId, String code) throws StandinError {
        Account me = requireLogin();
        Invite inv = invites.get(uid);
        if (inv == null || !inv.code.equals(code) || (ownerId != null && !ownerId.isEmpty() && !inv.ownerId.equals(ownerId))) {
            throw new StandinError(ERR_SHARE_INVALID);
        }
        if (inv.expiresAt < System.currentTimeMillis()) {
            throw new StandinError(ERR_SHARE_EXPIRED);
        }
        if (inv.ownerId.equals(me.accountId)) {
            throw new StandinError(ERR_DEVICE_BOUND);
        }
        Share s = findShare(uid, me.accountId);
        if (s == null) {
            s = new Share(uid, inv.ownerId, me.accountId);
            s.powers = DEFAULT_SHARE_POWERS;
            shares.add(s);
        }
        s.state = Share.ACCEPTED;
        return s;
    }

    // =================================================================== no-login share keys

    public synchronized ShareKey createShareKey(String uid, String groupName, String powers, int limits, int expireMinutes) throws StandinError {
        Account me = requireLogin();
        Binding b = bindings.get(uid);
        if (b == null) {
            throw new StandinError(ERR_DEVICE_NOT_EXIST);
        }
        if (!b.ownerId.equals(me.accountId)) {
            throw new StandinError(ERR_NO_PERMISSION);
        }
        ShareKey k = new ShareKey(String.valueOf(nextKeyId++), uid, me.accountId);
        k.groupName = groupName == null ? "" : groupName;
        k.powers = TextUtils.isEmpty(powers) ? DEFAULT_SHARE_POWERS : powers;
        k.limits = limits <= 0 ? 1 : limits;
        k.shareCode = randomToken(12);
        k.expireAt = System.currentTimeMillis() + (expireMinutes <= 0 ? 24 * 60 : expireMinutes) * 60000L;
        shareKeys.add(k);
        return k;
    }

    public synchronized List<ShareKey> shareKeysOf(String uid) throws StandinError {
        Account me = requireLogin();
        List<ShareKey> list = new ArrayList<>();
        for (ShareKey k : shareKeys) {
            if (k.umid.equals(uid) && k.ownerId.equals(me.accountId)) {
                list.add(k);
            }
        }
        return list;
    }

    public synchronized ShareKey findShareKey(String groupId) throws StandinError {
        Account me = requireLogin();
        for (ShareKey k : shareKeys) {
            if (k.id.equals(groupId)) {
                if (!k.ownerId.equals(me.accountId)) {
                    throw new StandinError(ERR_NO_PERMISSION);
                }
                return k;
            }
        }
        throw new StandinError(ERR_SHARE_INVALID);
    }

    public synchronized void updateShareKey(String groupId, String powers, String name) throws StandinError {
        ShareKey k = findShareKey(groupId);
        if (powers != null) {
            k.powers = powers;
        }
        if (name != null) {
            k.groupName = name;
        }
    }

    /** Deleting a key also takes the device away from those who accepted it. */
    public synchronized void deleteShareKey(String groupId) throws StandinError {
        shareKeys.remove(findShareKey(groupId));
    }

    /**
     * Accepts a no-login share key for the logged-in (or given) account. The code must be live and
     * not used up.
     */
    public synchronized ShareKey acceptShareKey(Account me, String uid, String code) throws StandinError {
        for (ShareKey k : shareKeys) {
            if (!k.shareCode.equals(code) || (uid != null && !uid.isEmpty() && !k.umid.equals(uid))) {
                continue;
            }
            if (k.expireAt < System.currentTimeMillis()) {
                throw new StandinError(ERR_SHARE_EXPIRED);
            }
            if (k.recipients.contains(me.accountId)) {
                return k;
            }
            if (k.count >= k.limits) {
                throw new StandinError(ERR_SHARE_USED);
            }
            k.count++;
            k.recipients.add(me.accountId);
            return k;
        }
        throw new StandinError(ERR_SHARE_INVALID);
    }

    /** An anonymous account drops a device it received with a key. */
    public synchronized void leaveShareKey(String uid) throws StandinError {
        Account me = requireLogin();
        boolean found = false;
        for (ShareKey k : shareKeys) {
            if (k.umid.equals(uid) && k.recipients.remove(me.accountId)) {
                found = true;
            }
        }
        if (!found) {
            throw new StandinError(ERR_NO_DEVICE);
        }
    }

    // =================================================================== alarms and push settings

    /**
     * Adds an alarm message of a camera: channel (1-based), event type (2 motion, 19 call, ...). The
     * alarm listeners (a stand-in push service) hear it.
     */
    public Alarm addAlarm(String uid, int channel, int event, long time) {
        Alarm a;
        synchronized (this) {
            a = new Alarm(nextAlarmId++, uid, channel, event, formatTime(time));
            alarms.add(a);
        }
        for (AlarmListener l : alarmListeners) {
            l.onAlarm(a);
        }
        return a;
    }

    public void addAlarmListener(AlarmListener l) {
        alarmListeners.add(l);
    }

    public void removeAlarmListener(AlarmListener l) {
        alarmListeners.remove(l);
    }

    /**
     * One page of the alarm messages of the devices the logged-in account sees, newest first.
     * maxAlarmId "0" or empty starts at the newest; otherwise the page continues below that id.
     * A filter that names no device the account sees, no event number (e.g. "-1") or no date
     * ("yyyy-MM-dd") means all. eventTypes may list several numbers, comma separated.
     */
    public synchronized AlarmPage queryAlarms(String maxAlarmId, int pageSize, String deviceId, String eventTypes, String date) throws StandinError {
        Account me = requireLogin();
        Set<String> mine = new HashSet<>();
        for (DeviceEntry e : devicesOf(me, false)) {
            mine.add(e.binding.umid);
        }
        long below = Long.MAX_VALUE;
        if (!TextUtils.isEmpty(maxAlarmId) && !"0".equals(maxAlarmId)) {
            try {
                below = Long.parseLong(maxAlarmId);
            } catch (NumberFormatException e) {
                throw new StandinError(-10004);
            }
        }
        String device = deviceId != null && mine.contains(deviceId) ? deviceId : null;
        Set<Integer> events = new HashSet<>();
        if (eventTypes != null) {
            for (String t : eventTypes.split(",")) {
                try {
                    int v = Integer.parseInt(t.trim());
                    if (v >= 0) {
                        events.add(v);
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        String day = date != null && date.matches("\\d{4}-\\d{2}-\\d{2}") ? date : null;
        List<Alarm> matched = new ArrayList<>();
        for (Alarm a : alarms) {
            if (!mine.contains(a.devId)) {
                continue;
            }
            if (device != null && !device.equals(a.devId)) {
                continue;
            }
            if (!events.isEmpty() && !events.contains(a.event)) {
                continue;
            }
            if (day != null && !a.time.startsWith(day)) {
                continue;
            }
            matched.add(a);
        }
        Collections.sort(matched, (x, y) -> Long.compare(y.id, x.id));
        AlarmPage page = new AlarmPage();
        page.totalCnt = matched.size();
        for (Alarm a : matched) {
            if (!a.isRead()) {
                page.unreadCnt++;
            }
            if (a.id < below && page.list.size() < (pageSize <= 0 ? 15 : pageSize)) {
                page.list.add(a);
            }
        }
        page.maxId = page.list.isEmpty() ? "0" : String.valueOf(page.list.get(page.list.size() - 1).id);
        return page;
    }

    public synchronized Alarm findAlarm(String id) {
        for (Alarm a : alarms) {
            if (String.valueOf(a.id).equals(id) || a.alarmId.equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** Deletes alarm messages by id; returns how many went. */
    public synchronized int deleteAlarms(Collection<String> ids) throws StandinError {
        requireLogin();
        int n = 0;
        for (Alarm a : new ArrayList<>(alarms)) {
            if (ids.contains(String.valueOf(a.id)) || ids.contains(a.alarmId)) {
                alarms.remove(a);
                n++;
            }
        }
        return n;
    }

    /** Deletes the messages of a device, optionally only up to an id and of one event type. */
    public synchronized int deleteAlarmsOf(String uid, String upToId, String eventType) throws StandinError {
        requireLogin();
        long limit = Long.MAX_VALUE;
        if (!TextUtils.isEmpty(upToId)) {
            try {
                limit = Long.parseLong(upToId);
            } catch (NumberFormatException ignored) {
            }
        }
        int n = 0;
        for (Alarm a : new ArrayList<>(alarms)) {
            if (!a.devId.equals(uid) || a.id > limit) {
                continue;
            }
            if (!TextUtils.isEmpty(eventType) && !eventType.equals(String.valueOf(a.event))) {
                continue;
            }
            alarms.remove(a);
            n++;
        }
        return n;
    }

    /** Sets the state of alarm messages (units digit 1 = read, tens digit 1 = call answered). */
    public synchronized int setAlarmState(Collection<String> ids, int msgState) throws StandinError {
        requireLogin();
        int n = 0;
        for (String id : ids) {
            Alarm a = findAlarm(id);
            if (a != null) {
                a.msgState = msgState;
                n++;
            }
        }
        return n;
    }

    /**
     * Push settings an account keeps for one device channel (null channel = the device), by name.
     */
    public synchronized Map<String, String> pushSettings(String accountId, String uid, Integer channel) {
        String key = accountId + "|" + uid + "|" + (channel == null ? "" : channel);
        Map<String, String> m = pushSettings.get(key);
        if (m == null) {
            m = new LinkedHashMap<>();
            pushSettings.put(key, m);
        }
        return m;
    }

    // =================================================================== records

    public static class Account {
        public final String accountId;
        public volatile String email;
        public volatile String mobile;
        /** Name of an anonymous (no-login) account. */
        public volatile String name;
        public volatile String passwordHash;
        public volatile String nick = "";
        public volatile String avatar = "";
        public volatile String token;
        public volatile boolean anonymous;
        public final Map<String, String> friendMemos = Collections.synchronizedMap(new HashMap<String, String>());

        Account(String accountId) {
            this.accountId = accountId;
        }

        public boolean matches(String account) {
            return account.equalsIgnoreCase(email == null ? "" : email)
                    || account.equals(mobile)
                    || account.equals(name);
        }

        /** The name the account logs in with. */
        public String getAccount() {
            if (!TextUtils.isEmpty(email)) {
                return email;
            }
            if (!TextUtils.isEmpty(mobile)) {
                return mobile;
            }
            return name;
        }
    }

    public static class Binding {
        public final String umid;
        public final String ownerId;
        public volatile String devName;
        public volatile String dynamicPassword;
        public volatile String passwordExpired;
        public volatile int cloudType = 1;
        public final long boundAt = System.currentTimeMillis();
        public final Map<Integer, String> channelNames = Collections.synchronizedMap(new HashMap<Integer, String>());
        public final Map<String, Boolean> subDeviceVisible = Collections.synchronizedMap(new LinkedHashMap<String, Boolean>());

        Binding(String umid, String ownerId) {
            this.umid = umid;
            this.ownerId = ownerId;
        }
    }

    /** What one account sees of one device: the binding, the camera, and its share when shared. */
    public static class DeviceEntry {
        public final Binding binding;
        public final StandinCamera camera;
        public final Share share;

        DeviceEntry(Binding binding, StandinCamera camera, Share share) {
            this.binding = binding;
            this.camera = camera;
            this.share = share;
        }

        public boolean isShared() {
            return share != null;
        }

        public String getName() {
            return share != null && !TextUtils.isEmpty(share.deviceMemo) ? share.deviceMemo : binding.devName;
        }

        public String getPowers() {
            return share != null ? share.powers : OWNER_POWERS;
        }

        /** -1 own device, else 0 pending, 1 accepted, 2 ignored. */
        public int getShareState() {
            return share != null ? share.state : -1;
        }
    }

    public static class Share {
        public static final int PENDING = 0;
        public static final int ACCEPTED = 1;
        public static final int IGNORED = 2;

        public final String umid;
        public final String ownerId;
        public final String friendId;
        public volatile String powers = DEFAULT_SHARE_POWERS;
        public volatile String weekdays = "";
        public volatile String periods = "";
        public volatile int state = PENDING;
        /** The name the friend gave the device. */
        public volatile String deviceMemo = "";

        Share(String umid, String ownerId, String friendId) {
            this.umid = umid;
            this.ownerId = ownerId;
            this.friendId = friendId;
        }
    }

    public static class Invite {
        public final String umid;
        public final String ownerId;
        public final String code;
        public final int expireMinutes;
        public final long expiresAt;

        Invite(String umid, String ownerId, String code, int expireMinutes) {
            this.umid = umid;
            this.ownerId = ownerId;
            this.code = code;
            this.expireMinutes = expireMinutes <= 0 ? 30 : expireMinutes;
            this.expiresAt = System.currentTimeMillis() + this.expireMinutes * 60000L;
        }
    }

    public static class ShareKey {
        public final String id;
        public final String umid;
        public final String ownerId;
        public volatile String groupName = "";
        public volatile String shareCode;
        public volatile String powers = DEFAULT_SHARE_POWERS;
        public volatile int limits = 1;
        public volatile int count = 0;
        public volatile long expireAt;
        public final Set<String> recipients = Collections.synchronizedSet(new HashSet<String>());

        ShareKey(String id, String umid, String ownerId) {
            this.id = id;
            this.umid = umid;
            this.ownerId = ownerId;
        }

        public String getExpireTime() {
            return formatTime(expireAt);
        }
    }

    public static class Alarm {
        public final long id;
        public final String alarmId;
        public final String devId;
        public final int channel;
        public final int event;
        public final String time;
        /** Units digit 1 = read; tens digit 1 = a call that was answered (10, 11). */
        public volatile int msgState;

        Alarm(long id, String devId, int channel, int event, String time) {
            this.id = id;
            this.alarmId = String.valueOf(id);
            this.devId = devId;
            this.channel = channel;
            this.event = event;
            this.time = time;
        }

        public boolean isRead() {
            return msgState % 10 == 1;
        }
    }

    public static class AlarmPage {
        public String maxId = "0";
        public int totalCnt;
        public int unreadCnt;
        public final List<Alarm> list = new ArrayList<>();
    }

    /** The app's version record, read by the version check (empty version = no update). */
    public static class VersionRecord {
        public volatile int priority = 1;
        public volatile String version = "";
        public volatile String description = "";
        public volatile String url = "";
        public volatile int configVersion = 0;
        public volatile String configUrl = "";
        public volatile String pictureUrl = "";

        void clear() {
            priority = 1;
            version = "";
            description = "";
            url = "";
            configVersion = 0;
            configUrl = "";
            pictureUrl = "";
        }
    }

    public interface CameraListener {
        void onCameraChanged(StandinCamera camera);
    }

    public interface BindingListener {
        void onBindingChanged(Binding binding);
    }

    public interface AlarmListener {
        void onAlarm(Alarm alarm);
    }
}
