package com.taltalia.qvfun.device.add;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.device.control.SdkManager;

import com.taltalia.core.standin.StandinCloud;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Lets the app's background threads and the main looper run together for a while (the add flow
 * mixes io threads, real-time timers and main-thread handlers), and logs in a stand-in account.
 */
public final class AddTestSupport {
    private AddTestSupport() {
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, int seconds) {
        // Multiplying by 1000L keeps the sum in long arithmetic, so a large seconds value cannot
        // overflow int. The deadline is wall-clock time.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // Moves the main looper's clock forward 50 ms and runs what falls due, so main-thread
            // timers keep pace with the real timers on io threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The sleep gives the background threads real time to progress between looper
                // slices. An interrupt ends the wait with false.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        // A last check, so a condition that turned true during the final sleep still counts.
        return condition.getAsBoolean();
    }

    public static void settle(int seconds) {
        // The condition never holds, so this always spends the full time.
        waitFor(() -> false, seconds);
    }

    public static void login(String account, String password) {
        StandinCloud.getInstance().addAccount(account, password);
        // 1 means no callback yet and 0 is success. Anything else, or no answer within 10 s, fails
        // the login.
        int[] code = {1};
        SdkManager.getInstance().loginByPassword(account, password, result -> code[0] = result.getCode());
        if (!waitFor(() -> code[0] != 1, 10) || code[0] != 0) {
            throw new IllegalStateException("login failed: " + code[0]);
        }
    }
}
