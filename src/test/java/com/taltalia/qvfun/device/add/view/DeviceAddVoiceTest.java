/*
 * Drives the voice-based add screen under Robolectric. A helper packs a StandinCamera's identity
 * and the home network into a DeviceAddInfo and launches DeviceAddVoiceActivity with it. The one
 * test covers two cases: a camera that joins the network and ends up bound to the logged-in
 * account, and a camera that never joins and reaches the failure state once virtual time passes
 * 150 seconds. Virtual time comes from replacing RxJava's computation scheduler with a
 * TestScheduler. That handler is global, so restoreTime resets the plugins after each test.
 */
package com.taltalia.qvfun.device.add.view;

import static com.taltalia.qvfun.device.add.AddTestSupport.login;
import static com.taltalia.qvfun.device.add.AddTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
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

@RunWith(RobolectricTestRunner.class)
public class DeviceAddVoiceTest {

    /**
     * Puts the camera's uid and auth code, the network name and password the camera was given, and
     * a config whose add type is voice into the intent extra under DeviceAddInfo.NAME. setup()
     * takes the activity through create, start and resume, so the screen is live when it is
     * returned.
     */
    private static DeviceAddVoiceActivity start(StandinCamera cam) {
        DeviceAddInfo info = new DeviceAddInfo(cam.uid, cam.authCode, null);
        info.setTargetName("HomeNet");
        info.setTargetPassword("homepass1");
        info.setDeviceConfigInfo(new DeviceConfigInfo(2, 0, "iot", "PT-200", "", DeviceConfigInfo.ADD_TYPE_VOICE));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceAddVoiceActivity.class)
                .putExtra(DeviceAddInfo.NAME, info);
        return Robolectric.buildActivity(DeviceAddVoiceActivity.class, intent).setup().get();
    }

    @After
    public void restoreTime() {
        // RxJavaPlugins handlers are process-wide, so without this reset a later test would
        // schedule on a TestScheduler that nothing advances.
        RxJavaPlugins.reset();
    }

    /**
     * While the sound plays the camera takes the network (the stand-in camera has no microphone:
     * the test joins it), comes online and is bound; a camera that never does fails at 150 s.
     */
    @Test
    public void provisionBySound() {
        StandinCloud cloud = StandinCloud.getInstance();
        cloud.reset();
        login("ann@example.com", "secret12");
        // The camera knows HomeNet with exactly the name and password that start() sends, and it
        // starts in AP mode, off the home network.
        StandinCamera cam = cloud.addCamera("QV00000008", "C0DE88").addWifiNetwork("HomeNet", "homepass1", -40).enterApMode();

        DeviceAddVoiceActivity page = start(cam);
        TextView status = page.findViewById(R.id.tv_status);
        assertEquals(page.getString(R.string.key_device_add_voice_status_send), status.getText().toString());
        // A join result of 0 is required because the waits below depend on the camera going
        // online.
        assertEquals(0, cam.joinWifi("HomeNet", "homepass1", 0));
        // waitFor polls the condition up to a limit of 60. The screen must move on to
        // DeviceAddConfigActivity once the camera is seen.
        assertTrue(waitFor(() -> shadowOf(page).peekNextStartedActivity() != null, 60));
        assertEquals(DeviceAddConfigActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(waitFor(() -> cloud.getBinding("QV00000008") != null, 30));
        assertEquals(cloud.findAccount("ann@example.com").accountId, cloud.getBinding("QV00000008").ownerId);

        // The override must be installed before start(deaf), so that the second screen's timeout
        // is scheduled on the virtual clock and advanceTimeBy can reach it at once.
        TestScheduler time = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> time);
        // This camera is given no Wi-Fi network and nothing calls joinWifi for it, so the add can
        // only end through the timeout.
        StandinCamera deaf = cloud.addCamera("QV00000009", "C0DE99").enterApMode();
        DeviceAddVoiceActivity late = start(deaf);
        time.advanceTimeBy(150, TimeUnit.SECONDS);
        // The condition never holds, so this wait only spends its limit, giving the timer's result
        // time to reach the views before they are read.
        waitFor(() -> false, 1);
        assertEquals(late.getString(R.string.key_fail), late.<TextView>findViewById(R.id.tv_status).getText().toString());
        // On failure the next button must be shown as well as the fail text.
        assertEquals(View.VISIBLE, late.findViewById(R.id.bt_next).getVisibility());
    }
}
