/*
 * Checks the state check for a camera that is online and not yet bound. A wrong code makes the
 * cloud refuse, the screen asks for the code in a dialog, and the right one binds the camera to
 * the account and opens the naming screen. A uid the cloud does not know ends in the query-failed
 * text, and a camera already in the list stops the screen before any query.
 */
package com.taltalia.qvfun.device.add.view;

import static com.taltalia.qvfun.device.add.AddTestSupport.login;
import static com.taltalia.qvfun.device.add.AddTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.taltalia.core.standin.StandinCloud;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceAddQueryTest {

    /** An online, free camera is bound; the cloud refuses a wrong code and the code is asked for; an unknown one gives no state, a listed one stops at once. */
    @Test
    public void onlineCameraIsBoundWithTheRightCode() {
        // The cloud is reset and logged into before the camera is added, so the binding owner can
        // be compared with the account.
        StandinCloud cloud = StandinCloud.getInstance();
        cloud.reset();
        login("ann@example.com", "secret12");
        cloud.addCamera("QV00000002", "ABC123").setOnline(true);

        // WRONG9 does not match the camera's code ABC123, so the first bind is refused and the
        // code dialog appears within 30 seconds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceAddQueryActivity.class)
                .putExtra(DeviceAddInfo.NAME, new DeviceAddInfo("QV00000002", "WRONG9", null));
        DeviceAddQueryActivity query = Robolectric.buildActivity(DeviceAddQueryActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null, 30));

        // The dialog's text field gets the right code and Yes is clicked, which retries the bind.
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.my_dialog_edit).setText("ABC123");
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(waitFor(() -> shadowOf(query).peekNextStartedActivity() != null, 30));
        assertEquals(DeviceAddConfigActivity.class.getName(), shadowOf(query).getNextStartedActivity().getComponent().getClassName());
        // Success opens the naming screen and records the logged-in account as owner.
        assertEquals(cloud.findAccount("ann@example.com").accountId, cloud.getBinding("QV00000002").ownerId);

        // A uid the cloud does not know gives no state.
        Intent unknownUid = new Intent(intent).putExtra(DeviceAddInfo.NAME, new DeviceAddInfo("QV00000099", "ABC123", null));
        DeviceAddQueryActivity unknown = Robolectric.buildActivity(DeviceAddQueryActivity.class, unknownUid).setup().get();
        String fail = unknown.getString(R.string.key_query_fail);
        assertTrue(waitFor(() -> fail.equals(unknown.<TextView>findViewById(R.id.tv_status).getText().toString()), 30));

        // Now listed: a second add stops before any query.
        DeviceAddQueryActivity again = Robolectric.buildActivity(DeviceAddQueryActivity.class, intent).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(again.getString(R.string.key_device_exist), ShadowToast.getTextOfLatestToast());
    }
}
