/*
 * Checks the scan screen reached from the device tab's add button. A scanned v2 camera code opens
 * the state check with the uid, code, AP name and config default it carries, while plain text and
 * a share link made in login mode are refused with toasts. A photo from the camera app is decoded
 * too: without a code it is refused, and with a drawn code it opens the state check. No test here
 * logs in.
 */
package com.taltalia.qvfun.device.add.view;

import static com.taltalia.qvfun.device.add.AddTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;

import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.main.view.MainDeviceListFragment;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.taltalia.qvfun.publico.util.QrCodeUtils;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class DeviceAddScanTest {
    /**
     * The assertions tie u to the uid, c to the auth code and a to the AP name.
     */
    private static final String CODE = "{\"a\":\"IPC-0001\",\"u\":\"QV00000001\",\"c\":\"ABC123\",\"m\":\"PT-100\",\"d\":\"b1100\"}";

    /**
     * Opens the scan screen the way a user would: the main tab is built, its device-list fragment
     * is found by its class-name tag, and its title bar's right button is clicked; each screen
     * gets a second to settle.
     */
    private static DeviceAddScanActivity openScanScreen() {
        AppSettings.getInstance().setAap2(true);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        settle(1);
        ((MainDeviceListFragment) main.getSupportFragmentManager().findFragmentByTag(MainDeviceListFragment.class.getName()))
                .titleBar.getRightImageButton().performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceAddScanActivity.class.getName(), add.getComponent().getClassName());
        DeviceAddScanActivity scan = Robolectric.buildActivity(DeviceAddScanActivity.class, add).setup().get();
        settle(1);
        return scan;
    }

    /** Device tab -> add; a camera's v2 QR code goes on to the state check with what it holds; other text and a share link of the other login mode are refused. */
    @Test
    public void scannedCodeOpensStateCheck() {
        DeviceAddScanActivity scan = openScanScreen();

        // Calls the scan callback directly, so no camera preview is needed.
        scan.onScanResult(CODE);
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(DeviceAddQueryActivity.class.getName(), next.getComponent().getClassName());
        DeviceAddInfo info = next.getParcelableExtra(DeviceAddInfo.NAME);
        assertEquals("QV00000001", info.getUid());
        assertEquals("ABC123", info.getAuthCode());
        assertEquals("IPC-0001", info.getApName());
        assertEquals(1, info.getDeviceConfigInfo().getConfigDefault());

        // getNextStartedActivity removes what it returns, so null here means this scan started
        // nothing new.
        scan.onScanResult("hello");
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.key_device_add_qr_unknown), ShadowToast.getTextOfLatestToast());

        // Nobody is logged in (no-login mode): a share link made in login mode.
        scan.onScanResult("http://127.0.0.1/invite?DeviceId=QV00000001&OemId=1&InviteCode=1234");
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.key_share_device_failed_hint), ShadowToast.getTextOfLatestToast());
    }

    /** Device tab -> add -> tap the scan box: the camera app's picture without a QR code says so and stays; one of a camera's sticker goes on to the state check. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photographedCodeOpensStateCheck() {
        // Camera permission is granted up front, so tapping the scan box goes straight to the
        // image-capture intent; native graphics mode gives the bitmap real pixels to decode.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DeviceAddScanActivity scan = openScanScreen();
        scan.findViewById(R.id.fl_scan).performClick();
        Intent camera = shadowOf(scan).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // The camera app's small picture: a grey table, with the sticker's code on it.
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.LTGRAY);
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertFalse(scan.isFinishing());
        assertEquals(scan.getString(R.string.key_device_add_qr_unreadable), ShadowToast.getTextOfLatestToast());

        // The 200 by 200 code drawn at (70, 20) ends at (270, 220), well inside the 320 by 240
        // picture; the same picture is sent again and must yield the code's auth code.
        new Canvas(photo).drawBitmap(QrCodeUtils.createQrCode(CODE, 200, 200), 70, 20, null);
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(DeviceAddQueryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ABC123", next.<DeviceAddInfo>getParcelableExtra(DeviceAddInfo.NAME).getAuthCode());
    }
}
