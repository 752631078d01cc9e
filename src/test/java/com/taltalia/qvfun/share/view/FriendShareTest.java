package com.taltalia.qvfun.share.view;

import static com.taltalia.qvfun.preview.view.PreviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.control.SdkManager;

import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.qvfun.device.manage.view.DeviceConfigActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.me.view.MeSettingActivity;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.manager.LoginManager;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.thomson.athomesecurity.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.http.StandinHttpServer;

/**
 * Login mode: Ann shares her camera with Bob's account, Bob accepts it.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendShareTest {

    /** Another account logs out first, as from the Me settings: the SDK then drops its device cache. */
    static MainTabActivity login(String account) {
        // While a remote session is active, logging out through the Me settings screen comes
        // first. Per the method's note, that makes the SDK drop the previous account's device
        // cache.
        if (UserSession.remoteFlag) {
            MeSettingActivity me = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
            me.findViewById(R.id.bt_logout).performClick();
            waitFor(me::isFinishing);
        }
        // 1 marks "no answer yet". The login must then finish with result 0.
        int[] code = {1};
        LoginManager.getInstance().loginWithAccount(account, "secret12", ret -> code[0] = ret);
        waitFor(() -> code[0] != 1);
        assertEquals(0, code[0]);
        return Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    static RecyclerView laidOut(RecyclerView rv) {
        // The fixed 480 x 2400 size makes RecyclerView create and place its row views, so
        // getChildCount and getChildAt see them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2400);
        return rv;
    }

    private static void find(FriendsDeviceShareActivity screen, String account) {
        // The toast is reset so that only a toast from this search can end the wait.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.et_account)).setText(account);
        screen.findViewById(R.id.bt_search).performClick();
        TextView found = screen.findViewById(R.id.tv_found_account);
        // The wait ends either when the found line shows the account or when any toast appears,
        // which covers the not-found case.
        waitFor(() -> account.contentEquals(found.getText()) || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void ownerSharesACameraWithAFriendWhoAcceptsIt() throws Exception {
        StandinHttpServer.start();
        StandinCloud cloud = StandinCloud.getInstance();
        cloud.reset();
        cloud.addAccount("ann@example.com", "secret12");
        StandinCloud.Account bob = cloud.addAccount("bob@example.com", "secret12");
        String uid = cloud.addCamera("UIDDOOR0001", "ABCDEF").setOnline(true).uid;
        cloud.bindCamera("ann@example.com", uid, "Door");
        AppSettings.getInstance().setAap2(true);
        UserSession.setAuthMode(0);
        SdkManager.getInstance().setAuthMode(0);

        login("ann@example.com");
        waitFor(() -> DeviceList.getDevice(uid) != null);
        Intent intent = new Intent().putExtra("intent_device_uid", uid);
        DeviceConfigActivity settings = Robolectric.buildActivity(DeviceConfigActivity.class, intent).setup().get();
        waitFor(() -> settings.findViewById(R.id.ov_device_share).getVisibility() == View.VISIBLE);
        settings.findViewById(R.id.ov_device_share).performClick();
        FriendsDeviceShareActivity screen = Robolectric.buildActivity(FriendsDeviceShareActivity.class,
                Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();

        find(screen, "nobody@example.com");
        // An unknown account yields a not-found toast naming that account.
        assertEquals(screen.getString(R.string.key_share_account_not_found, "nobody@example.com"), ShadowToast.getTextOfLatestToast());
        find(screen, "ann@example.com");
        // Sharing with the signed-in account itself is refused with a hint toast.
        screen.findViewById(R.id.bt_share).performClick();
        assertEquals(screen.getString(R.string.key_share_self_hint), ShadowToast.getTextOfLatestToast());

        find(screen, "bob@example.com");
        assertEquals("bob@example.com", ((TextView) screen.findViewById(R.id.tv_found_account)).getText().toString());
        screen.findViewById(R.id.bt_share).performClick();
        RecyclerView friends = screen.findViewById(R.id.rv_friends);
        // Two children means Bob's new row plus the list's blank last row. The search result panel
        // is hidden once the share is made.
        waitFor(() -> laidOut(friends).getChildCount() == 2);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_found).getVisibility());
        assertEquals(screen.getString(R.string.key_share_state_waiting),
                ((TextView) friends.getChildAt(0).findViewById(R.id.tv_share_status)).getText().toString());
        StandinCloud.Share share = cloud.sharesOfDevice(uid).get(0);
        assertEquals(StandinCloud.Share.PENDING, share.state);
        assertEquals(bob.accountId, share.friendId);

        login("bob@example.com");
        // Bob's session loads the waiting shares before the overview is opened.
        waitFor(() -> !DeviceList.mWaitAcceptShareList.isEmpty());
        FriendAllShareMangerActivity overview = Robolectric.buildActivity(FriendAllShareMangerActivity.class).setup().get();
        overview.findViewById(R.id.tv_share_in).performClick();
        RecyclerView shares = overview.findViewById(R.id.rv_shares);
        // The shares-in tab shows the one incoming share, marked as waiting for an answer.
        waitFor(() -> laidOut(shares).getChildCount() == 1);
        assertEquals(overview.getString(R.string.key_share_state_to_answer),
                ((TextView) shares.getChildAt(0).findViewById(R.id.tv_share_status)).getText().toString());
        shares.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> share.state == StandinCloud.Share.ACCEPTED);
        assertEquals(StandinCloud.Share.ACCEPTED, share.state);
        // After the answer the list is not shown as empty.
        assertTrue(overview.findViewById(R.id.tv_empty).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aFriendRevokedOnTheShareScreenOpenedFromThePreviewLeavesTheList() throws Exception {
        StandinHttpServer.start();
        StandinCloud cloud = StandinCloud.getInstance();
        cloud.reset();
        StandinCloud.Account ann = cloud.addAccount("ann@example.com", "secret12");
        StandinCloud.Account bob = cloud.addAccount("bob@example.com", "secret12");
        StandinCamera door = cloud.addCamera("UIDDOOR0001", "ABCDEF").setOnline(true);
        cloud.bindCamera("ann@example.com", door.uid, "Door");
        cloud.login(ann.email, ann.passwordHash);
        cloud.shareTo(door.uid, bob.accountId, null, null, null, false);
        cloud.logout();
        AppSettings.getInstance().setAap2(true);
        // The two AppSettings values are set to 800 and 480, the same numbers as a portrait screen
        // size.
        AppSettings.getInstance().setAissh(800);
        AppSettings.getInstance().setAissw(480);
        UserSession.setAuthMode(0);
        SdkManager.getInstance().setAuthMode(0);

        // Device tab -> preview (playing) -> settings -> share; each screen left is paused and stopped.
        MainTabActivity main = login("ann@example.com");
        RecyclerView devices = main.findViewById(R.id.rv_device_list);
        waitFor(() -> laidOut(devices).getChildCount() == 1);
        devices.getChildAt(0).findViewById(R.id.iv_cover).performClick();
        ActivityController<PreviewActivity> preview = Robolectric.buildActivity(PreviewActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup();
        waitFor(() -> !door.sessions.isEmpty());
        ((CommonTitleBar) preview.get().findViewById(R.id.publico_titlebar)).getRightImageButton().performClick();
        Intent next = Shadows.shadowOf(preview.get()).getNextStartedActivity();
        // Each screen is paused before the next is set up and stopped afterwards, the order
        // Android follows when one activity covers another.
        preview.pause();
        ActivityController<DeviceConfigActivity> settings = Robolectric.buildActivity(DeviceConfigActivity.class, next).setup();
        preview.stop();
        waitFor(() -> settings.get().findViewById(R.id.ov_device_share).getVisibility() == View.VISIBLE);
        settings.get().findViewById(R.id.ov_device_share).performClick();
        next = Shadows.shadowOf(settings.get()).getNextStartedActivity();
        settings.pause();
        FriendsDeviceShareActivity screen = Robolectric.buildActivity(FriendsDeviceShareActivity.class, next).setup().get();
        settings.stop();

        RecyclerView friends = screen.findViewById(R.id.rv_friends);
        // The adapter count is read instead of laid-out children, so the wait does not depend on
        // layout.
        waitFor(() -> friends.getAdapter().getItemCount() == 2); // Bob, and the list's blank last row
        laidOut(friends).getChildAt(0).findViewById(R.id.iv_arrow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> friends.getAdapter().getItemCount() == 1);
        assertEquals(1, friends.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.pb_loading).getVisibility());
        assertTrue(cloud.sharesOfDevice(door.uid).isEmpty());
    }
}
