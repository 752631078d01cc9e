package com.taltalia.qvfun.device.add.view;

import static com.taltalia.qvfun.device.add.AddTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.main.view.MainDeviceListFragment;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class DeviceAddScanTest {

    /** Device tab -> add; a camera's v2 QR code goes on to the state check with what it holds; other text and a share link of the other login mode are refused. */
    @Test
    public void scannedCodeOpensStateCheck() {
        AppSettings.getInstance().setAap2(true);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        settle(1);
        ((MainDeviceListFragment) main.getSupportFragmentManager().findFragmentByTag(MainDeviceListFragment.class.getName()))
                .titleBar.getRightImageButton().performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceAddScanActivity.class.getName(), add.getComponent().getClassName());
        DeviceAddScanActivity scan = Robolectric.buildActivity(DeviceAddScanActivity.class, add).setup().get();
        settle(1);

        scan.onScanResult("{\"a\":\"IPC-0001\",\"u\":\"QV00000001\",\"c\":\"ABC123\",\"m\":\"PT-100\",\"d\":\"b1100\"}");
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(DeviceAddQueryActivity.class.getName(), next.getComponent().getClassName());
        DeviceAddInfo info = next.getParcelableExtra(DeviceAddInfo.NAME);
        assertEquals("QV00000001", info.getUid());
        assertEquals("ABC123", info.getAuthCode());
        assertEquals("IPC-0001", info.getApName());
        assertEquals(1, info.getDeviceConfigInfo().getConfigDefault());

        scan.onScanResult("hello");
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.key_device_add_qr_unknown), ShadowToast.getTextOfLatestToast());

        // Nobody is logged in (no-login mode): a share link made in login mode.
        scan.onScanResult("http://127.0.0.1/invite?DeviceId=QV00000001&OemId=1&InviteCode=1234");
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.key_share_device_failed_hint), ShadowToast.getTextOfLatestToast());
    }
}
