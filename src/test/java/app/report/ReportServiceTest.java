package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.report.upload.ReportService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import standin.http.StandinHttpServer;

@RunWith(RobolectricTestRunner.class)
public class ReportServiceTest {

    private static long logSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            size += f.length();
        }
        return size;
    }

    private static void waitFor(StandinHttpServer server, int uploads) throws Exception {
        for (int i = 0; i < 60 && server.uploads.size() < uploads; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void crashIsLoggedAndLogsUploadOnlyWhenTheServiceAsks() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // with no handler before it, a crash is still logged
        Thread.setDefaultUncaughtExceptionHandler(null);
        CrashHandler.getInstance().install();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        File logs = new File(new File(LogReporter.getInstance().getLogOutDir()).getParentFile(), "logs");
        long before = logSize(logs);
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Thread.sleep(300);
        assertTrue(logSize(logs) > before);

        StandinHttpServer.start();
        StandinHttpServer server = StandinHttpServer.getInstance();
        int sent = server.uploads.size();
        ReportService.getInstance().initReport("publish-key");
        server.setLogsWanted("publish-key", false);
        ReportService.getInstance().checkReportStatus();
        waitFor(server, sent + 1);
        assertEquals(sent, server.uploads.size());

        server.setLogsWanted("publish-key", true);
        ReportService.getInstance().checkReportStatus();
        waitFor(server, sent + 1);
        assertEquals(sent + 1, server.uploads.size());
        assertTrue(server.uploads.get(sent).fileName.startsWith("Report_"));
    }
}
