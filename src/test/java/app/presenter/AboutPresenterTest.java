/*
 * Opens the About screen and checks the version and build date labels. It then taps export, which
 * finishes asynchronously, so the test polls up to 100 times (sleeping 50 ms and idling the looper
 * each time) until a chooser starts. The chooser wraps a send intent whose stream is a
 * file-provider Uri naming a zip in the log output folder. Finally it shares a file that is absent
 * from that folder and expects a toast.
 */
package app.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import app.report.LogReporter;

import com.taltalia.qvfun.me.view.MeAboutActivity;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AboutPresenterTest {

    @Test
    public void showsVersionExportsLogsAsZipAndMissingFileIsReported() throws Exception {
        MeAboutActivity about = Robolectric.buildActivity(MeAboutActivity.class).setup().get();
        assertEquals(about.getString(R.string.me_version) + ": 3.1.60.8",
                ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(about.getString(R.string.me_build_date) + ": 2021-07-06",
                ((TextView) about.findViewById(R.id.tv_build_date)).getText().toString());

        about.findViewById(R.id.ov_export_log).performClick();
        Intent chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(about).getNextStartedActivity();
        }
        // The chooser's EXTRA_INTENT carries the send intent, and that intent's EXTRA_STREAM is
        // the zip.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri zip = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.thomson.athomesecurity.file_provider", zip.getAuthority());
        // The Uri's last path segment is the file name, so the zip must exist directly under
        // getLogOutDir.
        assertTrue(new File(LogReporter.getInstance().getLogOutDir(), zip.getLastPathSegment()).isFile());

        ((AboutPresenter) about.getPresenter()).shareFile("Report_gone.zip", LogReporter.getInstance().getLogOutDir());
        // Report_gone.zip is never created, so shareFile ends in the not-found toast instead of a
        // chooser.
        assertEquals("file not found", ShadowToast.getTextOfLatestToast());
    }
}
