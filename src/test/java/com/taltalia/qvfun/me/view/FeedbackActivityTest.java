/*
 * Opens the feedback screen from the tools screen and sends the form three ways: as plain mail,
 * with the logs attached as a zip, and with the log export made to fail. The mail is a chooser
 * intent wrapping a message/rfc822 send intent, whose subject and body the test reads. The log
 * export runs off the main thread, so the second and third sends are polled for up to about 5 s.
 */
package com.taltalia.qvfun.me.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import app.report.LogReporter;
import app.util.FileUtils;

import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void toolsOpenFeedbackWhichMailsTheFormWithLogsAndReportsAFailedLogExport() throws Exception {
        MeToolsActivity tools = Robolectric.buildActivity(MeToolsActivity.class).setup().get();
        tools.findViewById(R.id.ov_feedback).performClick();
        Intent open = shadowOf(tools).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), open.getComponent().getClassName());

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        ((EditText) feedback.findViewById(R.id.et_title)).setText("No video");
        ((EditText) feedback.findViewById(R.id.et_content)).setText("Black screen");
        feedback.findViewById(R.id.bt_send).performClick();
        // The started intent is a chooser; the mail is the send intent wrapped in its
        // EXTRA_INTENT.
        Intent mail = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        // The subject is the title after a "Feedback:" prefix; the body begins with the content
        // and adds the device model and the app name.
        assertEquals("Feedback:No video", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.startsWith("Black screen") && body.contains(Build.MODEL));
        assertTrue(body.contains(feedback.getString(R.string.app_name)));

        // Runs pending looper work from the first send before the second one.
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) feedback.findViewById(R.id.cb_attach_log)).setChecked(true);
        feedback.findViewById(R.id.bt_send).performClick();
        Intent withLog = null;
        for (int i = 0; i < 100 && withLog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            withLog = shadowOf(feedback).getNextStartedActivity();
        }
        Uri zip = ((Intent) withLog.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The attached zip must exist as a file in the log output directory.
        assertTrue(new File(LogReporter.getInstance().getLogOutDir(), zip.getLastPathSegment()).isFile());

        // Replacing the output directory with a plain file of the same name makes the export fail.
        File out = new File(LogReporter.getInstance().getLogOutDir());
        FileUtils.clearDirectory(out.getPath());
        out.delete();
        assertTrue(out.createNewFile());
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) feedback.findViewById(R.id.cb_attach_log)).setChecked(true);
        ShadowToast.reset();
        feedback.findViewById(R.id.bt_send).performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A failed export shows a toast starting "error: " and starts no mail.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("error: "));
        assertNull(shadowOf(feedback).getNextStartedActivity());
        // Removes the plain file so later runs can create the directory again.
        out.delete();
    }
}
