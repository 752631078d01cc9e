package com.taltalia.qvfun.device.manage.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.ui.impl.DeviceListViewImpl;

import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.manager.LoginManager;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.thomson.athomesecurity.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.http.StandinCgiServer;

/**
 * What the settings tests share: an account with one camera on line (settings as the test gives
 * them), logged in with the device tab loaded, and the settings screens opened for that camera.
 */
class SettingsStand {
    /**
     * The camera every helper opens; screens get it as "intent_device_uid".
     */
    static final String UID = "UIDCAM00001";
    /** Butterknife finds these by name: named here so the test build compiles them. */
    static final Class<?>[] BINDINGS = {DeviceDetailActivity_ViewBinding.class, DeviceControlActivity_ViewBinding.class,
            DeviceCryDetectionActivity_ViewBinding.class, DeviceHumanDetectionActivity_ViewBinding.class,
            DevicePIRAlarmConfigActivity_ViewBinding.class, DevicePushConfigActivity_ViewBinding.class,
            DeviceRoomActivity_ViewBinding.class, DeviceSmartSwitchActivity_ViewBinding.class,
            DeviceLightSettingActivity_ViewBinding.class, DeviceLightPlanConfigActivity_ViewBinding.class};

    /** A camera with the ability bits given (and model 2), bound to ann's account. */
    static StandinCamera camera(int... abilityBits) throws Exception {
        StandinCloud cloud = StandinCloud.getInstance();
        // Each test starts from an empty cloud, dropping the accounts, cameras and bindings of the
        // test before.
        cloud.reset();
        cloud.addAccount("ann@example.com", "secret12");
        StandinCamera cam = cloud.addCamera(UID, "ABCDEF").setOnline(true);
        cam.deviceModel = 2;
        // Twenty hex digits: bit n goes in digit n/4 with value 1 << (n % 4). Bit 45 sets digit 11
        // to 2, and bits 20 and 22 share digit 5 as 1 | 4 = 5. A bit of 80 or more falls past the
        // array and throws.
        char[] hex = new char[20];
        java.util.Arrays.fill(hex, '0');
        for (int bit : abilityBits) {
            int digit = Character.digit(hex[bit / 4], 16) | (1 << (bit % 4));
            hex[bit / 4] = Character.forDigit(digit, 16);
        }
        cam.ability = new String(hex);
        StandinCgiServer.serve(cam);
        cloud.bindCamera("ann@example.com", UID, "Door");
        AppSettings.getInstance().setAap2(true);
        return cam;
    }

    /** Logs in and loads the device list as the device tab does: the camera is in it. */
    static Device login() {
        // 1 stands for no answer yet; 0 is success.
        int[] code = {1};
        LoginManager.getInstance().loginWithAccount("ann@example.com", "secret12", ret -> code[0] = ret);
        waitFor(() -> code[0] != 1);
        assertEquals(0, code[0]);
        // Loads the list as the device tab would, with no view attached.
        new DeviceListViewImpl(null).getDeviceList(result -> DeviceList.setDeviceList(result.getResult(), ret -> { }));
        waitFor(() -> DeviceList.getDevice(UID) != null);
        return DeviceList.getDevice(UID);
    }

    /**
     * Opens a screen for UID directly, with the given modify type.
     */
    static <T extends Activity> T open(Class<T> screen, int modifyType) {
        Intent intent = new Intent().putExtra("intent_device_uid", UID).putExtra("intent_modify_type", modifyType);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps a row of a screen and opens the screen it starts, as the user goes on. */
    static <T extends Activity> T openFrom(Activity from, int row, Class<T> screen) {
        click(from, row);
        Intent next = shadowOf(from).getNextStartedActivity();
        // A row that starts a different screen fails here rather than later.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return activity;
    }

    /** No loading spinner up: the screen's load is over, the user can go on. */
    static boolean loaded() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing();
    }

    static void waitFor(BooleanSupplier done) {
        // Gives up after 15 s without failing; the assertion after the call reports it.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A last run delivers whatever the final answer posted.
        idle();
    }

    /**
     * Runs what the main looper has due, a bounded number of tasks: a spinner keeps asking for
     * frames while other threads move the clock on, so the looper may never fall idle.
     */
    static void idle() {
        for (int i = 0; i < 500 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Types into the open input dialog and confirms it. */
    static void answerDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null only confirms, for dialogs that have no text field.
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.my_dialog_edit)).setText(text);
        }
        dialog.findViewById(R.id.yes).performClick();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity activity, int id) {
        // Rows show their value in the tv_sub_name view inside them.
        View view = activity.findViewById(id).findViewById(R.id.tv_sub_name);
        return ((android.widget.TextView) view).getText().toString();
    }
}
