package com.taltalia.qvfun.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.qvfun.publico.common.AppConstants;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.manager.LoginManager;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.thomson.athomesecurity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * The device tab against the stand-in cloud: an account with a camera on line (DOOR) and one off
 * line (YARD).
 */
@RunWith(RobolectricTestRunner.class)
public class MainDeviceListFragmentTest {
    private StandinCloud cloud;
    private StandinCamera door;
    private StandinCamera yard;

    @Before
    public void setUp() {
        cloud = StandinCloud.getInstance();
        cloud.reset();
        cloud.addAccount("ann@example.com", "secret12");
        door = cloud.addCamera("UIDDOOR0001", "ABCDEF").setOnline(true);
        yard = cloud.addCamera("UIDYARD0002", "GHIJKL").setOnline(false);
        cloud.bindCamera("ann@example.com", door.uid, "Door");
        cloud.bindCamera("ann@example.com", yard.uid, "Yard");
        AppSettings.getInstance().setAap2(true);
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login() {
        int[] code = {1};
        LoginManager.getInstance().loginWithAccount("ann@example.com", "secret12", ret -> code[0] = ret);
        waitFor(() -> code[0] != 1);
        assertEquals(0, code[0]);
    }

    private MainTabActivity openTabs() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private MainDeviceListFragment fragment(MainTabActivity main) {
        return (MainDeviceListFragment) main.getSupportFragmentManager()
                .findFragmentByTag(MainDeviceListFragment.class.getName());
    }

    private RecyclerView list(MainTabActivity main) {
        RecyclerView rv = main.findViewById(R.id.rv_device_list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2400);
        return rv;
    }

    /** The row whose name is the given text. */
    private View row(MainTabActivity main, String name) {
        RecyclerView rv = list(main);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            TextView tv = child.findViewById(R.id.tv_device_name);
            if (tv != null && name.contentEquals(tv.getText())) {
                return child;
            }
        }
        return null;
    }

    private MainTabActivity openLoggedIn() {
        login();
        MainTabActivity main = openTabs();
        waitFor(() -> DeviceList.mList.size() == 2 && list(main).getChildCount() == 2);
        return main;
    }

    @Test
    public void listShowsTheAccountsDevicesAndIsEmptyWhenNotLoggedIn() {
        MainTabActivity main = openTabs();
        waitFor(() -> !fragment(main).srlDeviceList.isRefreshing());
        assertEquals(0, list(main).getChildCount());
        assertNull(ShadowToast.getTextOfLatestToast());

        login();
        fragment(main).initData2();
        waitFor(() -> list(main).getChildCount() == 2);
        assertNotNull(row(main, "Door"));
        assertNotNull(row(main, "Yard"));
    }

    @Test
    public void refreshReplacesTheCache() throws Exception {
        MainTabActivity main = openLoggedIn();
        cloud.unbind(yard.uid);

        fragment(main).getPresenter().reloadDevice();
        waitFor(() -> DeviceList.mList.size() == 1 && list(main).getChildCount() == 1);
        assertNotNull(row(main, "Door"));
        assertNull(row(main, "Yard"));
        assertNull(DeviceList.getDevice(yard.uid));
    }

    @Test
    public void rowsShowOnlineStateAndFollowIt() {
        MainTabActivity main = openLoggedIn();
        View doorRow = row(main, "Door");
        View yardRow = row(main, "Yard");
        assertEquals(R.drawable.device_status_p2p_online,
                shadowOf(((ImageView) doorRow.findViewById(R.id.iv_online_p2p)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, doorRow.findViewById(R.id.tv_hint).getVisibility());
        assertEquals(R.drawable.device_status_offline_all,
                shadowOf(((ImageView) yardRow.findViewById(R.id.iv_online_p2p)).getDrawable()).getCreatedFromResId());
        TextView hint = yardRow.findViewById(R.id.tv_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(main.getString(R.string.key_offline), hint.getText().toString());

        yard.setOnline(true);
        waitFor(() -> row(main, "Yard").findViewById(R.id.tv_hint).getVisibility() == View.GONE);
        assertEquals(View.GONE, row(main, "Yard").findViewById(R.id.tv_hint).getVisibility());
    }

    @Test
    public void tapOpensPreviewAndUnboundRowAsksThePasswordFirst() {
        MainTabActivity main = openLoggedIn();
        row(main, "Door").findViewById(R.id.iv_cover).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(AppConstants.previewActivityClass.getName(), preview.getComponent().getClassName());
        assertEquals(door.uid, preview.getStringExtra("intent_device_uid"));
        assertTrue(preview.hasExtra("intent_device_channel_num"));

        // A camera added on the LAN and not yet bound to the account.
        StandinCamera gate = cloud.addCamera("UIDGATE0003", "MNOPQR").setOnline(true);
        Device unbound = new Device();
        unbound.setCid(gate.uid);
        unbound.setDeviceName("Gate");
        DeviceList.deviceAdd(unbound);
        waitFor(() -> row(main, "Gate") != null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        row(main, "Gate").findViewById(R.id.iv_cover).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.my_dialog_edit)).setText("WRONG1");
        dialog.findViewById(R.id.yes).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void unlockShortcutToastsTheResult() {
        door.deviceModel = 1;
        door.locksPerChannel.put(1, 1);
        MainTabActivity main = openLoggedIn();
        waitFor(() -> row(main, "Door").findViewById(R.id.iv_function1) != null);
        View lock = row(main, "Door").findViewById(R.id.iv_function1);
        lock.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.key_unlock_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, door.unlockLog.size());
    }
}
