/*
 * Checks the naming screen for a newly bound camera. The camera is first bound through the device
 * manager so the screen has a cloud binding to rename. Save is off for an empty name, a name of
 * spaces leaves the cloud name at the uid, and picking the garden room renames the device both in
 * the cloud and in the local device list before the screen moves on.
 */
package com.taltalia.qvfun.device.add.view;

import static com.taltalia.qvfun.device.add.AddTestSupport.login;
import static com.taltalia.qvfun.device.add.AddTestSupport.settle;
import static com.taltalia.qvfun.device.add.AddTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taltalia.core.standin.StandinCloud;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceAddConfigTest {

    /** The new device takes a room name; save is off while the name is empty and a name of spaces is not sent. */
    @Test
    public void nameTheNewDevice() {
        // The code starts at 1, so waiting for 0 tells a successful bind apart from no answer yet.
        StandinCloud cloud = StandinCloud.getInstance();
        cloud.reset();
        login("ann@example.com", "secret12");
        cloud.addCamera("QV00000006", "C0DE66").setOnline(true);
        int[] ret = {1};
        DeviceManager.getInstance().bindDeviceWithFlag(new DeviceAddInfo("QV00000006", "C0DE66", null), false, r -> ret[0] = r.getCode());
        assertTrue(waitFor(() -> ret[0] == 0, 20));

        // This screen takes only the uid, not a full add info.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceAddConfigActivity.class)
                .putExtra("intent_device_uid", "QV00000006");
        DeviceAddConfigActivity page = Robolectric.buildActivity(DeviceAddConfigActivity.class, intent).setup().get();
        MyCheckEditView name = page.findViewById(R.id.et_name);
        name.setEditText("");
        assertFalse(page.findViewById(R.id.bt_save).isEnabled());
        // Spaces are not empty text, so Save can be clicked; one second later the cloud name must
        // still be the uid, showing nothing was sent.
        name.setEditText("   ");
        page.findViewById(R.id.bt_save).performClick();
        settle(1);
        assertEquals("QV00000006", cloud.getBinding("QV00000006").devName);

        // The room button fills in the localized garden name; the settle lets that click pass
        // before Save is clicked.
        page.findViewById(R.id.bt_garden).performClick();
        settle(1);
        page.findViewById(R.id.bt_save).performClick();
        String garden = page.getString(R.string.key_device_add_room_garden);
        // The cloud and the local device list must both hold the new name, and the screen must
        // then start its next screen within 5 seconds.
        assertTrue(waitFor(() -> garden.equals(cloud.getBinding("QV00000006").devName), 20));
        assertEquals(garden, DeviceList.getDevice("QV00000006").getDeviceName());
        assertTrue(waitFor(() -> shadowOf(page).peekNextStartedActivity() != null, 5));
    }
}
