/*
 * Walks the AP path from the reset hint through the steps screen to the Wi-Fi screen, whose SSID
 * field is filled from the phone's current network. A password that is too short is refused with a
 * toast, and a valid one leads, once the phone reports the camera's AP, to the AP setup screen
 * carrying the password. A steps screen opened with type 2 while the config default is 0 must
 * finish at once.
 */
package com.taltalia.qvfun.device.add.view;

import static com.taltalia.qvfun.device.add.AddTestSupport.settle;
import static com.taltalia.qvfun.device.add.AddTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceAddStepTest {

    /**
     * Removes and returns the next started intent, or null if none was started.
     */
    private static Intent next(android.app.Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Reset hint -> steps -> Wi-Fi step with the phone's network; a short password is refused, then the AP step opens. */
    @Test
    public void resetThenNextStep() {
        // The phone is put on HomeNet, which the Wi-Fi screen must show as its SSID.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        DeviceAddInfo info = new DeviceAddInfo("QV00000011", "C0DE11", null);
        // The AP name is set so the Wi-Fi screen can wait for the phone to report it.
        info.setApName("IPC-0011");
        info.setDeviceConfigInfo(new DeviceConfigInfo(2, 0, "iot", "PT-100", "", DeviceConfigInfo.ADD_TYPE_AP));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceAddResetActivity.class).putExtra(DeviceAddInfo.NAME, info);
        DeviceAddResetActivity reset = Robolectric.buildActivity(DeviceAddResetActivity.class, intent).setup().get();
        reset.findViewById(R.id.bt_next).performClick();
        DeviceAddStepActivity step = Robolectric.buildActivity(DeviceAddStepActivity.class, next(reset)).setup().get();
        // A one-second settle lets the steps screen start the Wi-Fi screen before its intent is
        // read.
        step.findViewById(R.id.bt_next).performClick();
        settle(1);
        DeviceAddWifiActivity wifiPage = Robolectric.buildActivity(DeviceAddWifiActivity.class, next(step)).setup().get();
        assertEquals("HomeNet", wifiPage.<EditText>findViewById(R.id.et_ssid).getText().toString());

        // Five characters are refused: a toast is shown and nothing is started.
        wifiPage.<EditText>findViewById(R.id.et_password).setText("short");
        wifiPage.findViewById(R.id.bt_next).performClick();
        assertEquals(wifiPage.getString(R.string.key_device_add_wifi_pwd_short), ShadowToast.getTextOfLatestToast());
        assertNull(next(wifiPage));
        wifiPage.<EditText>findViewById(R.id.et_password).setText("homepass1");
        wifiPage.findViewById(R.id.bt_next).performClick();
        // After Next, the WifiInfo set up above now reports the camera's AP name; the AP setup
        // screen must follow within 10 seconds and carry homepass1.
        shadowOf(wifi).setSSID("IPC-0011");
        assertTrue(waitFor(() -> shadowOf(wifiPage).peekNextStartedActivity() != null, 10));
        Intent ap = next(wifiPage);
        assertEquals(DeviceAddApWifiSetActivity.class.getName(), ap.getComponent().getClassName());
        assertEquals("homepass1", ap.<DeviceAddInfo>getParcelableExtra(DeviceAddInfo.NAME).getTargetPassword());

        // Copies the first intent as a steps screen with type 2, sets the config default to 0 and
        // puts the info again so the copy carries it; that screen must be finishing right after
        // setup.
        Intent voice = new Intent(intent).setClass(RuntimeEnvironment.getApplication(), DeviceAddStepActivity.class).putExtra("intent_device_add_type", 2);
        info.getDeviceConfigInfo().setConfigDefault(0);
        voice.putExtra(DeviceAddInfo.NAME, info);
        assertTrue(Robolectric.buildActivity(DeviceAddStepActivity.class, voice).setup().get().isFinishing());
    }
}
