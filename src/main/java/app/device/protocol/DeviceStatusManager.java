package app.device.protocol;

import android.os.Handler;
import android.os.Looper;

import com.taltalia.core.QvCore;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.jni.QvJniApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Online and LAN state per device. The online state comes from the core's online events; the LAN
 * state from LAN searches, run every query interval for as long as a LAN window is open
 * (refreshLanState, setStatus, startMonitor). A change of either is passed to the listeners on the
 * main thread.
 */
public class DeviceStatusManager {
    /** LAN window of a device being provisioned, in seconds. */
    private static final int MONITOR_SECONDS = 150;

    private final Map<String, DeviceEntry> entries = new ConcurrentHashMap<>();
    private final List<OnlineListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds, never below 1 (setQueryInterval clamps), so the search loop never re-posts with a
     * zero delay.
     */
    private volatile int queryInterval = 1;
    /**
     * Wall-clock millis until which lanSearch re-posts itself; 0 at start, so no window is open.
     */
    private volatile long lanUntil;
    /**
     * True while a lanSearch run is posted; setStatus reads it so as not to start a second loop.
     */
    private volatile boolean searching;

    private final Runnable lanSearch = new Runnable() {
        @Override
        public void run() {
            // Cleared first, so the flag reads false once the loop stops because its window has
            // ended.
            searching = false;
            searchLan();
            // The end is checked after the search, so the last run still searches before the loop
            // stops.
            if (System.currentTimeMillis() < lanUntil) {
                searching = true;
                handler.postDelayed(this, queryInterval * 1000L);
            }
        }
    };

    private static class InstanceHolder {
        private static final DeviceStatusManager INSTANCE = new DeviceStatusManager();
    }

    public static DeviceStatusManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private DeviceStatusManager() {
        // Registered once for the process, in the constructor of the one instance.
        QvCore.getInstance().addOnlineListener(new QvCore.OnlineListener() {
            @Override
            public void onOnlineStatusChanged(QvDeviceOnlineStatus status) {
                DeviceEntry entry = entry(status.getUid());
                entry.status = status;
                // The pairing searchLan uses: P2P only is 3, P2P and LAN 4. While a search has
                // found the device, 3 becomes 4. The core's object is changed in place before
                // listeners see it.
                if (entry.lanInfo != null && status.getStatus() == 3) {
                    status.setStatus(4);
                }
                notifyListeners(status);
            }
        });
    }

    /**
     * Creates an entry on the first mention of a uid, so every reported or LAN-found device has
     * one. Nothing here removes entries.
     */
    private DeviceEntry entry(String uid) {
        DeviceEntry entry = entries.get(uid);
        if (entry == null) {
            entry = new DeviceEntry(uid);
            entries.put(uid, entry);
        }
        return entry;
    }

    /**
     * Listeners run on the thread that reports: the main thread for LAN changes (lanSearch is
     * posted to the main looper), the core's thread for online events.
     */
    private void notifyListeners(QvDeviceOnlineStatus status) {
        for (OnlineListener l : listeners) {
            l.onOnlineStatusChanged(status);
        }
    }

    public void addOnlineListener(OnlineListener listener) {
        // A null or an already added listener is ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The last known state of the device, or null while none has been reported.
     */
    public QvDeviceOnlineStatus getStatus(String uid) {
        DeviceEntry entry = uid == null ? null : entries.get(uid);
        return entry == null ? null : entry.status;
    }

    public boolean isDeviceOnline(String uid) {
        QvDeviceOnlineStatus status = getStatus(uid);
        // Any status above 0 counts: 1 (LAN only), 3 (P2P only) and 4 (both) alike.
        return status != null && status.getStatus() > 0;
    }

    /** Known, and reachable neither over P2P nor on the LAN. */
    public boolean isOffline(String uid) {
        QvDeviceOnlineStatus status = getStatus(uid);
        return status != null && status.getStatus() == 0;
    }

    /** Found by a LAN search, or reported reachable on the LAN (status 1, 2 or 4). */
    public boolean isLanOnline(String uid) {
        DeviceEntry entry = uid == null ? null : entries.get(uid);
        if (entry == null) {
            return false;
        }
        if (entry.lanInfo != null) {
            return true;
        }
        // -1 for no report, which matches none of the LAN values.
        int status = entry.status == null ? -1 : entry.status.getStatus();
        return status == 1 || status == 2 || status == 4;
    }

    /** Forgets the reported online states, so only fresh reports count. */
    public void clearStatus() {
        // The LAN findings stay, so isLanOnline can still be true afterwards.
        for (DeviceEntry entry : entries.values()) {
            entry.status = null;
        }
    }

    /** Forgets what the LAN searches found. */
    public void reset() {
        // No listener is told. The next search sees these devices as newly found and reports them
        // again.
        for (DeviceEntry entry : entries.values()) {
            entry.lanInfo = null;
        }
    }

    /** Seconds between two LAN searches (and online queries of refresh). */
    public void setQueryInterval(int seconds) {
        // E.g. 0 or -5 give 1.
        queryInterval = Math.max(1, seconds);
    }

    /**
     * Searches the LAN now and keeps searching for the next given seconds.
     */
    public void refreshLanState(int seconds) {
        // Extends an open window, never shortens it: with 60 s left, refreshLanState(10) keeps the
        // 60 s.
        lanUntil = Math.max(lanUntil, System.currentTimeMillis() + seconds * 1000L);
        // Removing first keeps a single loop: the search runs now instead of a second chain
        // starting next to a pending one.
        handler.removeCallbacks(lanSearch);
        handler.post(lanSearch);
        searching = true;
    }

    /**
     * Opens a LAN window of the given seconds from now; 0 closes it.
     */
    public void setStatus(int seconds) {
        // Unlike refreshLanState, this may shorten the window: the end becomes now plus seconds,
        // whatever was left.
        lanUntil = System.currentTimeMillis() + seconds * 1000L;
        // 0 or less stops the loop at once, without a last search.
        if (seconds <= 0) {
            handler.removeCallbacks(lanSearch);
            searching = false;
        } else if (!searching) {
            // Starts a loop only when none is posted; a running loop sees the new end at its next
            // check.
            refreshLanState(seconds);
        }
    }

    /** Watches the LAN for a device being provisioned. */
    public void startMonitor() {
        // Searches every query interval for 150 s: with an interval of 5 s, about 30 searches.
        setStatus(MONITOR_SECONDS);
    }

    /**
     * Asks again for the online state of every known device and searches the LAN once more.
     */
    public void refresh() {
        // The key set is copied, so the core gets a fixed list even while entries grow.
        QvCore.getInstance().addQueryList(new ArrayList<>(entries.keySet()));
        // Searches for one query interval, or longer if a window is already open.
        refreshLanState(queryInterval);
    }

    private void searchLan() {
        List<QvLanSearchInfo> found = QvJniApi.getLanSearchInfo();
        // Keyed by uid, so a device listed twice counts once, the later entry winning.
        Map<String, QvLanSearchInfo> byUid = new ConcurrentHashMap<>();
        if (found != null) {
            for (QvLanSearchInfo info : found) {
                if (info.getUid() != null) {
                    byUid.put(info.getUid(), info);
                }
            }
        }
        // Entries are made for newly found devices before the pass below, so their appearance is
        // reported too.
        for (QvLanSearchInfo info : byUid.values()) {
            entry(info.getUid());
        }
        for (DeviceEntry entry : entries.values()) {
            QvLanSearchInfo info = byUid.get(entry.uid);
            boolean wasLan = entry.lanInfo != null;
            entry.lanInfo = info;
            // Only changes are reported. A device still found or still missing gives no event; its
            // lanInfo is just refreshed.
            if (wasLan == (info != null)) {
                continue;
            }
            LogUtil.i("lan state " + entry.uid + ": " + (info != null));
            boolean p2p = entry.status != null && entry.status.isP2pOnline();
            // Combines the last P2P state with the search: P2P and LAN 4, P2P only 3, LAN only 1,
            // neither 0.
            QvDeviceOnlineStatus status = new QvDeviceOnlineStatus(entry.uid, p2p ? (info != null ? 4 : 3) : (info != null ? 1 : 0));
            if (info != null) {
                // Local IP and direct mode come only from the search, so they are set only when
                // the device was found.
                status.setLocalIp(info.getIpInfo());
                status.setDirectMode(info.getDirectMode());
            }
            // Replaces the reported status; the core's next online event for the device replaces
            // this one in turn.
            entry.status = status;
            notifyListeners(status);
        }
    }

    /**
     * What is known of one device: its reported online state and what the LAN search found.
     */
    public static class DeviceEntry {
        private final String uid;
        private volatile QvDeviceOnlineStatus status;
        private volatile QvLanSearchInfo lanInfo;

        DeviceEntry(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }

        public QvDeviceOnlineStatus getStatus() {
            return status;
        }

        public QvLanSearchInfo getLanInfo() {
            return lanInfo;
        }
    }

    public interface OnlineListener extends QvCore.OnlineListener {
    }
}
