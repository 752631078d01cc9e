/*
 * Each test starts from a reset StandinCloud that holds one account bound to one online camera
 * named Door, plus a CGI server for that camera. The helpers turn SdkManager's callbacks into
 * return values by polling an AtomicReference while they drive the main looper. The first test
 * covers login, the device list and logout in that order. The second test logs in and refreshes
 * before it sends a command.
 */
package app.device.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.http.StandinCgiServer;

/**
 * The SDK as the app starts it (App runs InitHelper): log in to the stand-in cloud through V2, list
 * the account's camera, and send a device command to the camera's CGI on 127.0.0.1. The P2P client's
 * native library is not on the host, so Robolectric instruments its package (no native calls).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = {"com.taltalia.p2pv2"})
public class SdkManagerTest {
    private static final String ANN = "ann@example.com";
    private static final String UID = "UID000123";
    private StandinCamera camera;

    @Before
    public void setUp() throws Exception {
        StandinCloud cloud = StandinCloud.getInstance();
        cloud.reset();
        cloud.addAccount(ANN, "secret12");
        camera = cloud.addCamera(UID, "ABCDEF").setOnline(true);
        cloud.bindCamera(ANN, UID, "Door");
        // Stopping every server first keeps a camera served in an earlier test from answering this
        // one.
        StandinCgiServer.stopAll();
        StandinCgiServer.serve(camera);
    }

    /** Waits, running the main looper, until the callback has put its answer. */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // At most 200 rounds of 100 ms looper time plus 20 ms real sleep, so about 4 s of real
        // waiting in the worst case. The sleep gives work on other threads time to post its
        // answer, and the loop ends as soon as the reference is set.
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // A callback that never fires fails the test here instead of handing null to the caller.
        assertNotNull("no answer", ref.get());
        return ref.get();
    }

    private static int login(String password) throws InterruptedException {
        AtomicReference<Integer> code = new AtomicReference<>();
        SdkManager.getInstance().loginByPassword(ANN, password, result -> code.set(result.getCode()));
        return await(code);
    }

    private static QvResult<List<QvDevice>> refresh() throws InterruptedException {
        AtomicReference<QvResult<List<QvDevice>>> list = new AtomicReference<>();
        SdkManager.getInstance().refreshDevices(list::set);
        return await(list);
    }

    @Test
    public void loginListsTheAccountsCamera() throws Exception {
        // A wrong password first comes back as the cloud's ERR_PASSWORD code; after that the right
        // password returns 0, and the repository's user carries Ann's account.
        assertEquals(StandinCloud.ERR_PASSWORD, login("wrong-pw"));
        assertEquals(0, login("secret12"));
        assertEquals(ANN, DeviceRepository.getUser().getAccount());

        QvResult<List<QvDevice>> list = refresh();
        assertEquals(0, list.getCode());
        assertEquals(1, list.getResult().size());
        assertEquals("Door", list.getResult().get(0).getDevName());

        AtomicReference<Integer> out = new AtomicReference<>();
        SdkManager.getInstance().logout(out::set);
        assertEquals(0, (int) await(out));
        // Once logged out, the device list can no longer be fetched, and the test expects exactly
        // -10005.
        assertEquals(-10005, refresh().getCode());
    }

    @Test
    public void deviceCommandReachesTheCamera() throws Exception {
        assertEquals(0, login("secret12"));
        assertEquals(0, refresh().getCode());
        AtomicReference<Integer> code = new AtomicReference<>();
        // The 5 passed in the alarm config must end up stored on the camera as the text "5" under
        // motion.sensitivity.
        DeviceManager.getInstance().setMotionDetection(UID, new QvAlarmConfig(true, 5, false, false), code::set);
        assertEquals(0, (int) await(code));
        assertEquals("5", camera.values.get("motion.sensitivity"));

        AtomicReference<Integer> unknown = new AtomicReference<>();
        // A uid the account has no camera for yields -10006 through the same callback.
        DeviceManager.getInstance().setMotionDetection("UID999999", new QvAlarmConfig(true, 2, false, false), unknown::set);
        assertEquals(-10006, (int) await(unknown));
    }
}
