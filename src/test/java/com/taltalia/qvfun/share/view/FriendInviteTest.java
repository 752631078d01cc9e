package com.taltalia.qvfun.share.view;

import static com.taltalia.qvfun.preview.view.PreviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.control.SdkManager;
import app.device.store.DeviceStore;

import com.taltalia.core.standin.StandinCloud;
import com.taltalia.qvfun.device.add.view.DeviceAddScanActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.http.StandinHttpServer;

/**
 * Login mode: Ann hands Bob an invite link and shares a second camera, which he takes from a
 * scanned code and then ignores; she then edits his memo and revokes both shares.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendInviteTest {

    /** The next accept screen started (the started-activity queue is the app's, not the activity's). */
    private static Intent nextAccept(android.app.Activity from) {
        Intent next;
        do {
            // Intents that are not the accept screen are taken off the queue and dropped. The loop
            // ends with null once the queue runs dry.
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && !ShareAcceptActivity.class.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    private static boolean unshared(String uid) {
        try {
            return StandinCloud.getInstance().sharesOfDevice(uid).isEmpty();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(int button, String input) {
        // The cast assumes the newest dialog is a ConfirmDialog. Any other dialog fails here with
        // a ClassCastException.
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // A null input leaves the dialog's text field alone, for dialogs that only confirm.
        if (input != null) {
            ((EditText) dialog.findViewById(R.id.my_dialog_edit)).setText(input);
        }
        dialog.findViewById(button).performClick();
    }

    /** Two cameras and two accounts, Ann logged in with no-login mode off. */
    private static String[] ownerWithTwoCameras(StandinCloud cloud) throws Exception {
        StandinHttpServer.start();
        cloud.reset();
        cloud.addAccount("ann@example.com", "secret12");
        cloud.addAccount("bob@example.com", "secret12");
        String door = cloud.addCamera("UIDDOOR0001", "ABCDEF").setOnline(true).uid;
        String gate = cloud.addCamera("UIDGATE0001", "ABCDEF").setOnline(true).uid;
        cloud.bindCamera("ann@example.com", door, "Door");
        cloud.bindCamera("ann@example.com", gate, "Gate");
        AppSettings.getInstance().setAap2(true);
        // Auth mode 0 is set both in the app session and in the SDK, so both sides use the same
        // login mode.
        UserSession.setAuthMode(0);
        SdkManager.getInstance().setAuthMode(0);
        FriendShareTest.login("ann@example.com");
        // The login returns before the device list has loaded, so the test waits for Door to
        // appear before sharing it.
        waitFor(() -> DeviceList.getDevice(door) != null);
        return new String[] {door, gate};
    }

    @Test
    public void friendAcceptsAnInviteLinkIgnoresAShareAndOwnerEditsMemoAndRevokesBoth() throws Exception {
        StandinCloud cloud = StandinCloud.getInstance();
        String[] uids = ownerWithTwoCameras(cloud);
        StandinCloud.Account ann = cloud.findAccount("ann@example.com");
        StandinCloud.Account bob = cloud.findAccount("bob@example.com");
        StandinCloud.Share gate = cloud.shareTo(uids[1], bob.accountId, null, null, null, false);
        FriendsDeviceShareActivity screen = Robolectric.buildActivity(FriendsDeviceShareActivity.class,
                new Intent().putExtra("intent_device_uid", uids[0])).setup().get();
        screen.findViewById(R.id.bt_invite).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        ShareMoreActivity more = Robolectric.buildActivity(ShareMoreActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // The invite screen started from the Door share screen shows an expiry line.
        assertEquals(View.VISIBLE, more.findViewById(R.id.tv_expire).getVisibility());
        String link = ((TextView) more.findViewById(R.id.tv_link)).getText().toString();
        // A DeviceShareInfo carrying only a uid opens the same screen with the expiry line hidden.
        DeviceShareInfo bare = new DeviceShareInfo();
        bare.setUid(uids[0]);
        ShareMoreActivity noExpiry = Robolectric.buildActivity(ShareMoreActivity.class,
                new Intent().putExtra(DeviceShareInfo.NAME, bare)).setup().get();
        assertEquals(View.GONE, noExpiry.findViewById(R.id.tv_expire).getVisibility());
        ClipboardManager clipboard = (ClipboardManager) more.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is put on the clipboard, where Bob's main screen picks it up after his login.
        clipboard.setPrimaryClip(ClipData.newPlainText("share", link));

        // Bob, on his phone: the device list asks about the waiting share (answered last), the copied link opens the accept screen
        DeviceStore.deleteAllDevices();
        MainTabActivity main = FriendShareTest.login("bob@example.com");
        // The pending Gate share makes Bob's device list show a ConfirmDialog. It is kept
        // unanswered until the end.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        // The clipboard link makes the main screen start an accept screen, which shows the owner
        // line.
        ShareAcceptActivity accept = Robolectric.buildActivity(ShareAcceptActivity.class, nextAccept(main)).setup().get();
        assertEquals(View.VISIBLE, accept.findViewById(R.id.tv_owner).getVisibility());
        accept.findViewById(R.id.bt_accept).performClick();
        waitFor(accept::isFinishing);
        assertTrue(accept.isFinishing());
        // a scanned code of the waiting camera answers that share directly: the Door code would not pass for Gate
        DeviceAddScanActivity scan = Robolectric.buildActivity(DeviceAddScanActivity.class).setup().get();
        // Swapping Door's uid for Gate's in the link yields a code for the waiting camera.
        // Accepting it sets the pre-created share to accepted.
        scan.onScanResult(link.replace(uids[0], uids[1]));
        ShareAcceptActivity direct = Robolectric.buildActivity(ShareAcceptActivity.class, nextAccept(scan)).setup().get();
        direct.findViewById(R.id.bt_accept).performClick();
        waitFor(() -> gate.state == StandinCloud.Share.ACCEPTED);
        assertEquals(StandinCloud.Share.ACCEPTED, gate.state);
        waitFor(direct::isFinishing);
        // Answering "no" on the old dialog afterwards moves the same share from accepted to
        // ignored.
        ask.findViewById(R.id.no).performClick();
        waitFor(() -> gate.state == StandinCloud.Share.IGNORED);
        assertEquals(StandinCloud.Share.IGNORED, gate.state);
        // Gate leaves Bob's device list and Door, accepted from the link, stays.
        waitFor(() -> DeviceList.getDevice(uids[1]) == null && DeviceList.getDevice(uids[0]) != null);
        // the ignored share stays waiting, and Bob's "shared to me" tab offers it again
        waitFor(() -> DeviceList.mWaitAcceptShareList.size() == 1);
        assertEquals(uids[1], DeviceList.mWaitAcceptShareList.get(0).getCid());
        // The ignored share is still in the waiting list, with share status 2.
        assertEquals(2, DeviceList.mWaitAcceptShareList.get(0).getShareStatus());
        FriendAllShareMangerActivity mine = Robolectric.buildActivity(FriendAllShareMangerActivity.class).setup().get();
        mine.findViewById(R.id.tv_share_in).performClick();
        RecyclerView in = mine.findViewById(R.id.rv_shares);
        // The shares-in tab shows two rows. The second row is the ignored Gate share.
        waitFor(() -> FriendShareTest.laidOut(in).getChildCount() == 2);
        assertEquals(mine.getString(R.string.key_share_state_ignored),
                ((TextView) in.getChildAt(1).findViewById(R.id.tv_share_status)).getText().toString());
        in.getChildAt(1).performClick();
        // Tapping the ignored row opens a new confirm dialog, a different one from the old prompt.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog() != ask);
        ShadowDialog.getLatestDialog().dismiss();

        FriendShareTest.login("ann@example.com");
        FriendsDeviceShareActivity again = Robolectric.buildActivity(FriendsDeviceShareActivity.class,
                new Intent().putExtra("intent_device_uid", uids[0])).setup().get();
        RecyclerView friends = again.findViewById(R.id.rv_friends);
        // Ann's friend list for Door has two children, Bob's row first.
        waitFor(() -> FriendShareTest.laidOut(friends).getChildCount() == 2);
        View row = friends.getChildAt(0);
        assertEquals(again.getString(R.string.key_share_state_accepted),
                ((TextView) row.findViewById(R.id.tv_share_status)).getText().toString());
        ShadowToast.reset();
        row.findViewById(R.id.iv_edit).performClick();
        // A memo of one space is refused with the input-empty toast, so whitespace alone counts as
        // empty.
        answer(R.id.yes, " ");
        assertEquals(again.getString(R.string.key_input_empty), ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.iv_edit).performClick();
        answer(R.id.yes, "Bobby");
        waitFor(() -> "Bobby".equals(ann.friendMemos.get(bob.accountId)));
        assertEquals("Bobby", ann.friendMemos.get(bob.accountId));
        // The arrow on the friend row, after confirmation, revokes the Door share.
        row.findViewById(R.id.iv_arrow).performClick();
        answer(R.id.yes, null);
        waitFor(() -> unshared(uids[0]));
        assertTrue(unshared(uids[0]));

        FriendAllShareMangerActivity overview = Robolectric.buildActivity(FriendAllShareMangerActivity.class).setup().get();
        RecyclerView shares = overview.findViewById(R.id.rv_shares);
        waitFor(() -> FriendShareTest.laidOut(shares).getChildCount() > 0);
        // The all-shares overview lists Bob's account first. Its delete button, after
        // confirmation, revokes the Gate share.
        assertEquals("bob@example.com", ((TextView) shares.getChildAt(0).findViewById(R.id.tv_account)).getText().toString());
        shares.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        answer(R.id.yes, null);
        waitFor(() -> unshared(uids[1]));
        assertTrue(unshared(uids[1]));
        overview.findViewById(R.id.tv_share_in).performClick();
        // With both shares gone, the shares-in tab shows its empty view.
        waitFor(() -> overview.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, overview.findViewById(R.id.tv_empty).getVisibility());
    }
}
