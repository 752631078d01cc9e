package com.taltalia.qvfun.push.view;

import static com.taltalia.qvfun.preview.view.PreviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.taltalia.core.standin.StandinCloud;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.publico.common.UserSession;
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

import java.util.concurrent.TimeUnit;

/**
 * A doorbell call pushed while the app runs opens the ringing call screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushCallActivityTest {

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private PushCallActivity ring(Application app) {
        shadowOf(app).clearNextStartedActivities();
        FcmPushServiceTest.push("19", "0");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PushCallActivity.class.getName(), intent.getComponent().getClassName());
        PushCallActivity call = Robolectric.buildActivity(PushCallActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return call;
    }

    @Test
    public void doorbellPushOpensTheRingingScreenWhichAcceptsOrRefusesAfter30s() {
        StandinCloud cloud = StandinCloud.getInstance();
        cloud.reset();
        cloud.addAccount("ann@example.com", "secret12");
        cloud.bindCamera("ann@example.com", cloud.addCamera("UIDDOOR0001", "ABCDEF").setOnline(true).uid, "Door");
        AppSettings.getInstance().setAap2(true);
        UserSession.setFeatureEnabled(false);
        int[] code = {1};
        LoginManager.getInstance().loginWithAccount("ann@example.com", "secret12", ret -> code[0] = ret);
        waitFor(() -> code[0] != 1);
        Robolectric.buildActivity(MainTabActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);

        PushCallActivity call = ring(app);
        assertEquals("Door 1", ((TextView) call.findViewById(R.id.tv_device_name)).getText().toString());
        call.findViewById(R.id.iv_accept).performClick();
        Intent preview = shadowOf(call).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(19, ((com.taltalia.qvfun.push.entity.AlarmMessageInfo)
                preview.getParcelableExtra("alarm_message_info")).getAlarmEvent());
        assertTrue(call.isFinishing());

        PushCallActivity unanswered = ring(app);
        clock.advanceTimeBy(29, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(unanswered.isFinishing());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unanswered.isFinishing());
    }
}
