/*
 * Exercises LAN search and direct connect on DeviceSearchActivity. A camera marked present on the
 * LAN must appear as the only row. A wrong code must be refused with the message DeviceManager
 * gives for 401. The right code must open the preview with connect mode 1 and the camera's LAN IP
 * as the current device's cid. The open helper repeats the whole path of row click, code dialog
 * and confirm for each attempt.
 */
package com.taltalia.qvfun.device.add.view;

import static com.taltalia.qvfun.device.add.AddTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.qvfun.publico.common.AppConstants;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceSearchTest {

    /**
     * Clicks the first row, which must already have a laid-out holder, then types into and
     * confirms the newest dialog. Both lookups use ShadowDialog.getLatestDialog, so the dialog
     * opened by the click has to be the latest one.
     */
    private static void open(RecyclerView list, String code) {
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.my_dialog_edit).setText(code);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
    }

    /** The camera on the LAN is listed and, with its code, shown directly; a wrong code is refused. */
    @Test
    public void findOnLanAndConnectDirectly() {
        StandinCloud.getInstance().reset();
        StandinCamera cam = StandinCloud.getInstance().addCamera("QV00000005", "C0DE55").setLanPresent(true);

        DeviceSearchActivity search = Robolectric.buildActivity(DeviceSearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.rv_list);
        // Both checks are needed: the adapter count can reach 1 before the RecyclerView has a
        // holder at position 0, and open() clicks that holder's view.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null, 20));

        open(list, "WRONG5");
        // The expected text comes from DeviceManager rather than being written out, so the
        // assertion follows whatever message that code maps to.
        String refused = DeviceManager.getInstance().getMessageByCode(401);
        assertTrue(waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 20));

        open(list, "C0DE55");
        assertTrue(waitFor(() -> shadowOf(search).peekNextStartedActivity() != null, 20));
        Intent preview = shadowOf(search).getNextStartedActivity();
        assertEquals(AppConstants.previewActivityClass.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("intent_device_connect_mode", 0));
        // The LAN IP, not the uid, is expected as the cid of the session's current device.
        assertEquals(cam.lanIp, UserSession.currentDevice.getCid());
    }
}
