/*
 * Checks how the state-check screen handles an offline camera whose model names no way to
 * configure. It opens the way picker for a result; backing out of the picker leaves the state
 * check showing the offline text, while picking AP makes it open the reset hint with the config
 * default set to the AP type. Robolectric does not carry results between separately built
 * activities, so the test hands each result back by hand.
 */
package com.taltalia.qvfun.device.add.view;

import static com.taltalia.qvfun.device.add.AddTestSupport.login;
import static com.taltalia.qvfun.device.add.AddTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.taltalia.core.standin.StandinCloud;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DeviceAddConfigWayTest {

    /** An offline camera whose model names no way: the user picks AP and gets the reset hint; Back cancels. */
    @Test
    public void chooseHowToConfigure() {
        // The camera is added but never set online, which is what sends the state check to the way
        // picker.
        StandinCloud.getInstance().reset();
        login("ann@example.com", "secret12");
        StandinCloud.getInstance().addCamera("QV00000010", "C0DE10");
        DeviceAddInfo info = new DeviceAddInfo("QV00000010", "C0DE10", null);
        // The last argument is 0, not ADD_TYPE_AP as in the other tests, so no way is given by the
        // model.
        info.setDeviceConfigInfo(new DeviceConfigInfo(2, 0, "iot", "PT-100", "", 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceAddQueryActivity.class).putExtra(DeviceAddInfo.NAME, info);
        DeviceAddQueryActivity query = Robolectric.buildActivity(DeviceAddQueryActivity.class, intent).setup().get();
        // The picker is started for a result, hence peekNextStartedActivityForResult; up to 30
        // seconds are allowed for the cloud query.
        assertTrue(waitFor(() -> shadowOf(query).peekNextStartedActivityForResult() != null, 30));
        ShadowActivity.IntentForResult way = shadowOf(query).getNextStartedActivityForResult();
        assertEquals(DeviceAddConfigWayActivity.class.getName(), way.intent.getComponent().getClassName());

        // Back gives the picker's result, which is passed to the state check through
        // receiveResult; the status then reads the offline text.
        DeviceAddConfigWayActivity back = Robolectric.buildActivity(DeviceAddConfigWayActivity.class, way.intent).setup().get();
        back.onBackPressed();
        shadowOf(query).receiveResult(way.intent, shadowOf(back).getResultCode(), shadowOf(back).getResultIntent());
        assertEquals(query.getString(R.string.key_add_device_offline), query.<TextView>findViewById(R.id.tv_status).getText().toString());

        // A fresh picker is built from the same intent, since the first one has finished.
        DeviceAddConfigWayActivity page = Robolectric.buildActivity(DeviceAddConfigWayActivity.class, way.intent).setup().get();
        page.findViewById(R.id.ov_ap).performClick();
        shadowOf(query).receiveResult(way.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        Intent reset = shadowOf(query).getNextStartedActivity();
        assertEquals(DeviceAddResetActivity.class.getName(), reset.getComponent().getClassName());
        // The AP choice must be written into the passed-on add info as its config default.
        assertEquals(DeviceAddInfo.TYPE_ADD_AP, reset.<DeviceAddInfo>getParcelableExtra(DeviceAddInfo.NAME).getDeviceConfigInfo().getConfigDefault());
    }
}
