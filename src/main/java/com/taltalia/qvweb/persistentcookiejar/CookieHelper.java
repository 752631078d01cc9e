/*
 * Provides one process-wide CookieHelper, created on first use, that owns an in-memory OkHttp
 * cookie jar. An OkHttp client given getAlarmCookieJar stores cookies through saveFromResponse and
 * sends them back through loadForRequest. clearAlarmCookie empties that same jar. The cookies live
 * only in memory.
 */
package com.taltalia.qvweb.persistentcookiejar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The cookies of the SDK's cloud sessions. The alarm (down channel) session keeps its own jar, so
 * it can be dropped alone when the login mode changes.
 */
public class CookieHelper {
    private final SimpleCookieJar alarmCookieJar = new SimpleCookieJar();

    private CookieHelper() {
    }

    public static CookieHelper getInstance() {
        return InstanceHolder.instance;
    }

    public CookieJar getAlarmCookieJar() {
        return alarmCookieJar;
    }

    public void clearAlarmCookie() {
        alarmCookieJar.clear();
    }

    /**
     * Keeps the cookies a server sets until they expire or the jar is cleared.
     */
    private static class SimpleCookieJar implements CookieJar {
        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
            // A new cookie replaces any stored one with the same name, domain and path, so
            // re-setting a cookie leaves a single copy, appended at the end.
            for (Cookie cookie : newCookies) {
                Iterator<Cookie> it = cookies.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                cookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            long now = System.currentTimeMillis();
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                // Expired cookies are removed lazily, only when a request loads cookies;
                // matches(url) then applies OkHttp's domain, path and secure rules.
                if (cookie.expiresAt() < now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            return result;
        }

        synchronized void clear() {
            cookies.clear();
        }
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the single instance is
     * created once, on first use, without explicit locking.
     */
    private static class InstanceHolder {
        private static final CookieHelper instance = new CookieHelper();
    }
}
