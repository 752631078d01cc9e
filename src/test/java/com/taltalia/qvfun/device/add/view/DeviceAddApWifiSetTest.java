package com.taltalia.qvfun.device.add.view;

import static com.taltalia.qvfun.device.add.AddTestSupport.login;
import static com.taltalia.qvfun.device.add.AddTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.http.StandinCgiServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceAddApWifiSetTest {

    /** The phone (the system, here) is on the given network. */
    private static void joinPhone(String ssid) {
        // Screens that read the current SSID from the system Wi-Fi manager see this network; each
        // call replaces the previous connection info.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /**
     * Builds the AP setup screen as the earlier steps would leave it: the camera's uid, code and
     * AP name, HomeNet with the given password, and an AP-type config; setup() takes it through
     * create, start and resume, so its work begins at once.
     */
    private static DeviceAddApWifiSetActivity start(StandinCamera cam, String wifiPassword) {
        DeviceAddInfo info = new DeviceAddInfo(cam.uid, cam.authCode, null);
        info.setApName(cam.getApSsid());
        info.setTargetName("HomeNet");
        info.setTargetPassword(wifiPassword);
        info.setDeviceConfigInfo(new DeviceConfigInfo(2, 0, "iot", "PT-100", "", DeviceConfigInfo.ADD_TYPE_AP));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceAddApWifiSetActivity.class)
                .putExtra(DeviceAddInfo.NAME, info);
        return Robolectric.buildActivity(DeviceAddApWifiSetActivity.class, intent).setup().get();
    }

    /** The camera's AP takes the home Wi-Fi, the camera comes online and is bound; a wrong password fails, and Reconfigure asks for the AP; named, it takes the phone's location. */
    @Test
    public void provisionThroughTheCamerasAccessPoint() throws Exception {
        // The cloud is reset and a user logged in first, since the binding is later checked
        // against that account.
        StandinCloud cloud = StandinCloud.getInstance();
        cloud.reset();
        login("ann@example.com", "secret12");
        // The camera knows HomeNet only with homepass1, so any other password makes its join fail.
        StandinCamera cam = cloud.addCamera("QV00000007", "C0DE77").addWifiNetwork("HomeNet", "homepass1", -40).enterApMode();
        cam.ability = "0000000000000000002"; // ability 73: takes a location
        // Served and joined before the first screen starts, because that screen expects the phone
        // to be on the camera's AP.
        StandinCgiServer.serve(cam);
        joinPhone(cam.getApSsid());

        // homepass2 differs from homepass1, so the join fails; within 30 seconds the retry screen
        // must be started and the button must read Reconfigure.
        DeviceAddApWifiSetActivity wrong = start(cam, "homepass2");
        assertTrue(waitFor(() -> shadowOf(wrong).peekNextStartedActivity() != null, 30));
        Intent retry = shadowOf(wrong).getNextStartedActivity();
        assertEquals(DeviceAddApWifiConActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals(wrong.getString(R.string.key_reconfigure), wrong.<Button>findViewById(R.id.bt_next).getText().toString());
        // Reconfigure: the phone must be on the camera's AP to go on.
        DeviceAddApWifiConActivity con = Robolectric.buildActivity(DeviceAddApWifiConActivity.class, retry).setup().get();
        // On HomeNet the Next click starts nothing; after the idle and back on the AP, the same
        // click opens the set screen again.
        joinPhone("HomeNet");
        con.findViewById(R.id.bt_next).performClick();
        assertNull(shadowOf(con).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle(); // butterknife takes one click per frame
        joinPhone(cam.getApSsid());
        con.findViewById(R.id.bt_next).performClick();
        assertEquals(DeviceAddApWifiSetActivity.class.getName(), shadowOf(con).getNextStartedActivity().getComponent().getClassName());

        // The phone is moved to HomeNet only after the camera has joined it, in that order, before
        // waiting up to 60 seconds for the naming screen.
        DeviceAddApWifiSetActivity page = start(cam, "homepass1");
        assertTrue(waitFor(() -> "HomeNet".equals(cam.joinedSsid), 30));
        joinPhone("HomeNet");
        assertTrue(waitFor(() -> shadowOf(page).peekNextStartedActivity() != null, 60));
        Intent naming = shadowOf(page).getNextStartedActivity();
        assertEquals(DeviceAddConfigActivity.class.getName(), naming.getComponent().getClassName());
        assertTrue(cam.online);
        // The binding can land after the naming screen opens, so it gets its own wait; its owner
        // must be the logged-in account.
        assertTrue(waitFor(() -> cloud.getBinding("QV00000007") != null, 30));
        assertEquals(cloud.findAccount("ann@example.com").accountId, cloud.getBinding("QV00000007").ownerId);

        // Once named, the camera takes the phone's location (stored by the steps screen).
        AppSettings.getInstance().setAcla(48.85);
        AppSettings.getInstance().setAclo(2.35);
        DeviceAddConfigActivity name = Robolectric.buildActivity(DeviceAddConfigActivity.class, naming).setup().get();
        // The room pick is followed by an idle so that Save is taken as a fresh click; the
        // coordinate sent to the camera must match within 1e-9.
        name.findViewById(R.id.bt_office).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        name.findViewById(R.id.bt_save).performClick();
        assertTrue(waitFor(() -> cam.objects.containsKey("json:coordinate"), 20));
        JsonObject at = JsonParser.parseString((String) cam.objects.get("json:coordinate")).getAsJsonObject();
        assertEquals(48.85, at.get("latitude").getAsDouble(), 1e-9);
        assertEquals(2.35, at.get("longitude").getAsDouble(), 1e-9);
    }
}
