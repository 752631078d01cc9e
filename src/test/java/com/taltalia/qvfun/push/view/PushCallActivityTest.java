package com.taltalia.qvfun.push.view;

import static com.taltalia.qvfun.preview.view.PreviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.me.view.AppNotificationSettingActivity;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.preview.view.PreviewActivityTest;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.manager.LoginManager;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.taltalia.qvfun.push.fcm.FcmPushServiceTest;
import com.thomson.athomesecurity.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * A doorbell call pushed while the app runs opens the ringing call screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushCallActivityTest {

    @After
    public void tearDown() {
        // The timeout test swaps the computation and io schedulers for a manual clock. Without a
        // reset, later tests would get timers that never fire.
        RxJavaPlugins.reset();
    }

    private PushCallActivity ring(Application app) {
        // Event "19" is the doorbell ring that these tests use by default.
        return ring(app, "19");
    }

    private PushCallActivity ring(Application app, String event) {
        // Clearing the queue first makes the next started activity the one this push started, not
        // one left over from login or earlier rings.
        shadowOf(app).clearNextStartedActivities();
        FcmPushServiceTest.push(event, "0");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The push must start the call screen directly. Any other target fails here, before the
        // screen is built.
        assertEquals(PushCallActivity.class.getName(), intent.getComponent().getClassName());
        PushCallActivity call = Robolectric.buildActivity(PushCallActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return call;
    }

    /** Logs in with camera DOOR bound and the device tab open. */
    private static StandinCamera start() {
        StandinCloud cloud = StandinCloud.getInstance();
        cloud.reset();
        cloud.addAccount("ann@example.com", "secret12");
        StandinCamera door = cloud.addCamera("UIDDOOR0001", "ABCDEF").setOnline(true);
        // not the factory code, which would make an answered call ask to change it
        door.authCode = "XYZ789";
        cloud.bindCamera("ann@example.com", door.uid, "Door");
        AppSettings.getInstance().setAap2(true);
        // The flag off keeps do-not-disturb from dropping the call pushes.
        UserSession.setFeatureEnabled(false);
        // no call screen left open by an earlier test
        UserSession.pendingFlag = null;
        // 1 works as a "no answer yet" marker until the login callback replaces it with its
        // result.
        int[] code = {1};
        LoginManager.getInstance().loginWithAccount("ann@example.com", "secret12", ret -> code[0] = ret);
        waitFor(() -> code[0] != 1);
        Robolectric.buildActivity(MainTabActivity.class).setup();
        waitFor(() -> DeviceList.getDevice(door.uid) != null);
        return door;
    }

    @Test
    public void indoorCallOpensAnAudioLinkWithTalkAndListenAndRefusedOrAnsweredCallsClose() {
        StandinCamera door = start();
        // The ability value comes from PreviewActivityTest's helper with arguments 2 and 3. This
        // test does not check what they mean.
        door.ability = PreviewActivityTest.ability(2, 3);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Event 38 rings as an indoor call. Accepting it opens an audio link to the camera instead
        // of the preview screen.
        PushCallActivity call = ring(app, "38");
        call.findViewById(R.id.iv_accept).performClick();
        waitFor(() -> !door.sessions.isEmpty() && ((QvPlayerCore) door.sessions.iterator().next()).getPlayerState() == 4);
        QvPlayerCore player = (QvPlayerCore) door.sessions.iterator().next();
        // answered: talk and listen open by themselves, the buttons switch them
        waitFor(player::isTalking);
        // Talk turns on by itself after the answer. The talk button then switches it off.
        assertTrue(player.isTalking());
        call.findViewById(R.id.iv_talk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isTalking());
        // Listening is read first, so the assertion only requires the track button to flip it,
        // whatever state it started in.
        boolean listening = player.isListening();
        call.findViewById(R.id.iv_track).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!listening, player.isListening());

        PushCallActivity refused = ring(app, "19");
        refused.findViewById(R.id.iv_refuse).performClick();
        // Refusing finishes the screen right away, with no wait.
        assertTrue(refused.isFinishing());

        // answered elsewhere while ringing
        PushCallActivity answered = ring(app, "19");
        // Event 20 pushed while the screen rings closes it, as a call that was answered elsewhere.
        FcmPushServiceTest.push("20", "0");
        assertTrue(answered.isFinishing());
    }

    @Test
    public void anIndoorCallThatCannotConnectSaysSoAndCloses() {
        StandinCamera door = start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PushCallActivity call = ring(app, "38");
        // The camera goes offline after the ring but before the answer, so the connection attempt
        // fails.
        door.setOnline(false);
        call.findViewById(R.id.iv_accept).performClick();
        waitFor(call::isFinishing);
        // The failure is reported by a connect-fail toast before the screen closes.
        assertEquals(call.getString(R.string.key_connect_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(call.isFinishing());
    }

    @Test
    public void doorbellPushOpensTheRingingScreenWhichAcceptsOrRefusesAfter30s() {
        start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        TestScheduler clock = new TestScheduler();
        // Computation timers now run on the manual clock, so the first ring's timer can never fire
        // while it is being accepted.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);

        PushCallActivity call = ring(app);
        // The device name line reads the camera name and channel, "Door 1".
        assertEquals("Door 1", ((TextView) call.findViewById(R.id.tv_device_name)).getText().toString());
        call.findViewById(R.id.iv_accept).performClick();
        Intent preview = shadowOf(call).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Accepting a doorbell ring forwards the alarm with event 19 to the preview and closes the
        // call screen.
        assertEquals(19, ((com.taltalia.qvfun.push.entity.AlarmMessageInfo)
                preview.getParcelableExtra("alarm_message_info")).getAlarmEvent());
        assertTrue(call.isFinishing());

        // the screen subscribes its timer on an io thread; on the test clock that happens at its start
        RxJavaPlugins.setIoSchedulerHandler(s -> clock);
        PushCallActivity unanswered = ring(app);
        // At 29 seconds the screen is still ringing. One more second reaches 30, and the screen
        // refuses the call and closes.
        clock.advanceTimeBy(29, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(unanswered.isFinishing());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unanswered.isFinishing());
    }

    @Test
    public void aRingingCallScreenThatIsClosedStopsVibrating() {
        start();
        Application app = RuntimeEnvironment.getApplication();
        // Clicking the vibration option in notification settings turns vibration on. The assertion
        // after it relies on vibration having been off before.
        Robolectric.buildActivity(AppNotificationSettingActivity.class).setup().get().findViewById(R.id.ov_vibration).performClick();
        assertTrue(AppSettings.getInstance().isVibration());
        shadowOf(app).clearNextStartedActivities();
        FcmPushServiceTest.push("19", "0");
        ActivityController<PushCallActivity> call = Robolectric.buildActivity(PushCallActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Only the lifecycle is driven here, with no accept or refuse. Destroying the screen must
        // stop the vibrator by itself.
        call.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
