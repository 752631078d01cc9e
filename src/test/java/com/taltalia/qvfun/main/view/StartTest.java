/*
 * Checks the start-up path with Robolectric. The launcher intent opens the splash, which hands
 * over to the main tabs, and the stored consent flag decides whether the tabs also request the
 * privacy-policy screen. Screens are built with open(), which then runs the main looper through
 * settle(); started intents are read with nextForResult(), which drains them. A screen's result is
 * handed back by feeding its result code into the caller's receiveResult. The last test also swaps
 * in a security manager to catch the exit call that a refusal triggers.
 */
package com.taltalia.qvfun.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.taltalia.qvfun.publico.util.AppSettings;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * setup() runs create, start and resume before the looper is settled.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle(activity);
        return activity;
    }

    /** Runs the main looper (results of the stand-ins arrive there) until the screen starts another one. */
    private void settle(Activity activity) {
        // Runs at least 10 rounds and at most 60; after the tenth it stops as soon as a started
        // activity is pending. Each round moves the looper clock by 200 ms, so 2 s to 12 s of
        // simulated time pass.
        for (int i = 0; i < 60 && (i < 10 || shadowOf(activity).peekNextStartedActivity() == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                // The short real sleep lets background threads post their results to the looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the settling early.
                return;
            }
        }
    }

    private Intent nextForResult(Activity activity, Class<?> cls) {
        Intent intent;
        // Consumes started intents in order and skips the ones that do not match, so those cannot
        // be read afterwards; returns null when none matches.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Launcher splash, then the main tabs on the device tab, with the consent screen over them. */
    private MainTabActivity startFromLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher entry must resolve to the splash screen.
        assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
        LoadingActivity splash = open(LoadingActivity.class, launch);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after starting the tabs.
        assertTrue(splash.isFinishing());
        return open(MainTabActivity.class, next);
    }

    @Test
    public void firstStartShowsConsentAndAgreeingStoresIt() {
        AppSettings.getInstance().setAap2(false);
        MainTabActivity main = startFromLauncher();
        // The device tab is shown while the consent screen is requested over it.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainDeviceListFragment.class.getName()).isVisible());
        Intent consent = nextForResult(main, PrivacyPolicyActivity.class);
        assertEquals(PrivacyPolicyActivity.class.getName(), consent.getComponent().getClassName());

        PrivacyPolicyActivity privacy = open(PrivacyPolicyActivity.class, consent);
        // Back is ignored on the consent screen, which stays open until a choice is made.
        privacy.onBackPressed();
        assertTrue(!privacy.isFinishing());
        privacy.findViewById(R.id.bt_agree).performClick();
        // Agreeing stores the consent flag before the screen finishes.
        assertTrue(AppSettings.getInstance().isAap2());
        assertTrue(privacy.isFinishing());
        // Hands the consent screen's result code to the tabs as if it had returned; after that the
        // tabs request no new consent and stay open.
        shadowOf(main).receiveResult(consent, shadowOf(privacy).getResultCode(), null);
        settle(main);
        assertNull(nextForResult(main, PrivacyPolicyActivity.class));
        assertTrue(!main.isFinishing());
    }

    @Test
    public void laterStartOpensTabsWithoutConsentAndTabsSwitch() {
        // Consent is already stored, so no consent screen is requested.
        AppSettings.getInstance().setAap2(true);
        MainTabActivity main = startFromLauncher();
        assertNull(nextForResult(main, PrivacyPolicyActivity.class));

        main.findViewById(R.id.main_iv_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainMeFragment.class.getName()).isVisible());
        // Switching from the me tab to the call-log tab shows the message list and hides the me
        // fragment.
        main.findViewById(R.id.main_iv_callLog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainMessageListFragment.class.getName()).isVisible());
        assertTrue(!main.getSupportFragmentManager().findFragmentByTag(MainMeFragment.class.getName()).isVisible());
    }

    @Test
    public void alarmExtraOpensMessageTab() {
        AppSettings.getInstance().setAap2(true);
        // The extra "toValue" set to "alarm" makes the tabs open on the message list instead of
        // the device tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("toValue", "alarm");
        MainTabActivity main = open(MainTabActivity.class, intent);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainMessageListFragment.class.getName()).isVisible());
    }

    @Test
    public void disagreeEndsTheApp() {
        AppSettings.getInstance().setAap2(false);
        MainTabActivity main = open(MainTabActivity.class, new Intent());
        Intent consent = nextForResult(main, PrivacyPolicyActivity.class);
        // The old manager is kept so the finally block can put it back.
        SecurityManager previous = System.getSecurityManager();
        final int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission lets the test install and later restore managers; only
            // exit is intercepted.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Records the status and throws, so System.exit does not end the test JVM.
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        PrivacyPolicyActivity privacy = open(PrivacyPolicyActivity.class, consent);
        privacy.findViewById(R.id.bt_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(privacy.isFinishing());
        try {
            // Handing the refusal back to the tabs triggers the exit, which shows up here as the
            // SecurityException.
            shadowOf(main).receiveResult(consent, shadowOf(privacy).getResultCode(), null);
        } catch (SecurityException expected) {
            // System.exit was called
        } finally {
            System.setSecurityManager(previous);
        }
        // The exit status is 0, and the tabs are finishing as well.
        assertEquals(0, exitStatus[0]);
        assertTrue(main.isFinishing());
    }
}
