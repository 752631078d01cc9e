/*
 * Checks binding through DeviceManager.bindDeviceWithFlag against StandinCloud. A free online
 * camera is bound to the logged-in account under the given name and appears in DeviceList. A
 * camera already bound to another account comes back with an error code and stays out of the list.
 */
package com.taltalia.qvfun.device.add.view;

import static com.taltalia.qvfun.device.add.AddTestSupport.login;
import static com.taltalia.qvfun.device.add.AddTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taltalia.core.standin.StandinCloud;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.manager.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceBindTest {

    /**
     * Turns the callback into a return value. ret starts at 1 as a not-yet-answered mark, so a
     * real result of 1 could not end the wait. The wait is bounded at 20, and whatever code is
     * held then is returned.
     */
    private int bind(String uid, String code, String name) {
        int[] ret = {1};
        DeviceManager.getInstance().bindDeviceWithFlag(new DeviceAddInfo(uid, code, name), false, r -> ret[0] = r.getCode());
        waitFor(() -> ret[0] != 1, 20);
        return ret[0];
    }

    /** The bind lists the device under its name; a camera bound to another account is refused. */
    @Test
    public void bindToTheAccount() {
        StandinCloud cloud = StandinCloud.getInstance();
        cloud.reset();
        cloud.addAccount("bob@example.com", "secret34");
        cloud.addCamera("QV00000004", "C0DE44").setOnline(true);
        // This camera is bound to the other account before the test account logs in, so the later
        // bind finds it already owned.
        cloud.bindCamera("bob@example.com", "QV00000004", "Bob's");
        login("ann@example.com", "secret12");
        cloud.addCamera("QV00000003", "C0DE33").setOnline(true);

        assertEquals(0, bind("QV00000003", "C0DE33", "Hall"));
        assertEquals("Hall", DeviceList.getDevice("QV00000003").getDeviceName());
        assertEquals("Hall", cloud.getBinding("QV00000003").devName);

        assertEquals(100152002, bind("QV00000004", "C0DE44", "Mine"));
        assertNull(DeviceList.getDevice("QV00000004"));
    }
}
