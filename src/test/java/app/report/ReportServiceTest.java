/*
 * Checks two things the app installs at start. The first is CrashHandler as the default
 * uncaught-exception handler, which writes to the logs folder beside the log output folder. The
 * second is a start-up step that uploads a Report_ zip to StandinHttpServer only while the server
 * wants logs for the app's publish key. logSize sums file lengths, so a larger total shows that a
 * log was written.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taltalia.qvfun.main.view.LoadingActivity;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.http.StandinHttpServer;

@RunWith(RobolectricTestRunner.class)
public class ReportServiceTest {

    private static long logSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null for a missing or unreadable folder; the empty array then makes
        // the size 0.
        for (File f : files == null ? new File[0] : files) {
            size += f.length();
        }
        return size;
    }

    private static void waitFor(StandinHttpServer server, int uploads) throws Exception {
        // Waits up to 60 rounds of 50 ms for the count to reach uploads and returns quietly on
        // timeout. Callers therefore assert the count themselves, which also lets a test check
        // that no upload arrived.
        for (int i = 0; i < 60 && server.uploads.size() < uploads; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The launcher, until the start's check has run and it moves on. */
    private static void launch() throws Exception {
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Stops as soon as the launcher has started its next screen, after at most 100 rounds of
        // 20 ms.
        for (int i = 0; i < 100 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void crashIsLoggedAndTheStartUploadsLogsOnlyWhenTheServiceAsks() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // with no handler before it, a crash is still logged
        Thread.setDefaultUncaughtExceptionHandler(null);
        CrashHandler.getInstance().install();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The logs folder is the sibling of the log output folder: the parent of getLogOutDir plus
        // "logs".
        File logs = new File(new File(LogReporter.getInstance().getLogOutDir()).getParentFile(), "logs");
        long before = logSize(logs);
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // The log write may finish after uncaughtException returns, and the pause gives it time.
        Thread.sleep(300);
        assertTrue(logSize(logs) > before);

        StandinHttpServer.start();
        StandinHttpServer server = StandinHttpServer.getInstance();
        String key = RuntimeEnvironment.getApplication().getString(R.string.report_publish_key);
        // The baseline is the current count, because the server's list may already hold uploads
        // from earlier starts.
        int sent = server.uploads.size();
        server.setLogsWanted(key, false);
        launch();
        // Waits the full time for an upload that must not come, so the count still equals the
        // baseline afterwards.
        waitFor(server, sent + 1);
        assertEquals(sent, server.uploads.size());

        server.setLogsWanted(key, true);
        launch();
        waitFor(server, sent + 1);
        assertEquals(sent + 1, server.uploads.size());
        assertEquals(key, server.uploads.get(sent).publishKey);
        assertTrue(server.uploads.get(sent).fileName.startsWith("Report_"));
    }
}
