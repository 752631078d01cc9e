package com.taltalia.qvfun.share.view;

import static com.taltalia.qvfun.preview.view.PreviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.device.cgi.UserRepository;
import app.device.control.DeviceRepository;
import app.device.store.DeviceStore;

import com.taltalia.core.standin.StandinCloud;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.add.view.DeviceAddScanActivity;
import com.taltalia.qvfun.main.view.MainMeFragment;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.manager.LoginManager;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.http.StandinHttpServer;

/**
 * No-login mode: the owner makes a share key for a camera, a fresh install takes it from a copied
 * link (getting an anonymous account), and a second fresh install scanning it finds the key used up.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareKeyTest {

    /** Lets the background requests and the main looper run for half a second. */
    static void settle() {
        // The deadline is fixed once, so the condition turns true 500 ms after the call, whatever
        // work runs in between.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** A phone that never ran the app: no anonymous account, no devices. */
    private static void freshInstall(StandinCloud cloud) {
        cloud.logout();
        UserSession.remoteFlag = false;
        AppInfo.getInstance().clearAppInfo();
        SpUtil.getInstance().setNoLoginUserName("");
        SpUtil.getInstance().setNoLoginPassword("");
        DeviceRepository.clearUser();
        UserRepository.getInstance().clear();
        // Both the stored devices and the in-memory DeviceList are cleared, so a later
        // DeviceList.getDevice check sees only devices bound after this call.
        DeviceStore.deleteAllDevices();
        DeviceList.mList.clear();
    }

    /** Copies the link, opens the app and accepts with the suggested name. */
    private static ShareAcceptActivity acceptFromClipboard(String link) {
        // The link goes on the clipboard before MainTabActivity is built, because the assertion
        // below expects the main screen's own startup to open ShareAcceptActivity.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("share", link));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareAcceptActivity.class.getName(), intent.getComponent().getClassName());
        ShareAcceptActivity accept = Robolectric.buildActivity(ShareAcceptActivity.class, intent).setup().get();
        // The accept screen proposes "Device1" here, not the owner's name "Door".
        assertEquals("Device1", ((EditText) accept.findViewById(R.id.et_name)).getText().toString());
        accept.findViewById(R.id.bt_accept).performClick();
        return accept;
    }

    private static java.util.List<StandinCloud.ShareKey> keysOf(StandinCloud cloud, String uid) {
        // Wraps the checked exception of shareKeysOf in an unchecked one, so the waitFor lambdas
        // below can call it directly.
        try {
            return cloud.shareKeysOf(uid);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void saveKey(String name) {
        // Acts on the most recently shown dialog, so it must run right after the click that opened
        // the add or edit dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null name keeps the text the dialog filled in, such as the suggested "Share1", and
        // saves that.
        if (name != null) {
            ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A fresh install logged in anonymously that has bound the stand-in Door camera; gives its uid. */
    private static String bindDoorAnonymously(StandinCloud cloud) throws Exception {
        // The server is started and the cloud reset first, so the camera added next is the only
        // one and the login below has a running server.
        StandinHttpServer.start();
        cloud.reset();
        String uid = cloud.addCamera("UIDDOOR0001", "ABCDEF").setOnline(true).uid;
        freshInstall(cloud);
        // 1 is a sentinel: the login callback overwrites it with its result code, and the wait is
        // only for that change, not for any particular code.
        int[] code = {1};
        LoginManager.getInstance().loginAnonymously(ret -> code[0] = ret);
        waitFor(() -> code[0] != 1);
        DeviceAddInfo info = new DeviceAddInfo();
        info.setUid(uid);
        info.setAuthCode("ABCDEF");
        info.setName("Door");
        boolean[] bound = {false};
        DeviceManager.getInstance().bindDeviceWithFlag(info, false, result -> bound[0] = result.retSuccess());
        waitFor(() -> bound[0]);
        // waitFor also returns once its wait runs out, so this assert is what fails the setup when
        // the bind never succeeded.
        assertTrue(bound[0]);
        return uid;
    }

    @Test
    public void ownerMakesAKeyAFreshInstallAcceptsFromTheClipboardAndASecondOneFindsItUsed() throws Exception {
        StandinCloud cloud = StandinCloud.getInstance();
        String uid = bindDoorAnonymously(cloud);
        // Kept so the guest's anonymous name can later be shown to differ from the owner's.
        String owner = SpUtil.getInstance().getNoLoginUserName();

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.main_iv_me).performClick();
        settle();
        android.view.View me = main.getSupportFragmentManager().findFragmentByTag(MainMeFragment.class.getName()).getView();
        // In no-login mode the Me tab shows the key_no_login text where a user name would be.
        assertEquals(main.getString(R.string.key_no_login), ((TextView) me.findViewById(R.id.tv_username)).getText().toString());
        me.findViewById(R.id.tv_share_device).performClick();
        ShareDeviceListActivity mine = Robolectric.buildActivity(ShareDeviceListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((android.widget.ListView) mine.findViewById(R.id.lv_devices)).performItemClick(null, 0, 0);
        ShareManageActivity keys = Robolectric.buildActivity(ShareManageActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        keys.findViewById(R.id.bt_add).performClick();
        saveKey(null);
        // Saving goes through a background request, so the test polls the cloud until the first
        // key appears.
        waitFor(() -> !keysOf(cloud, uid).isEmpty());
        StandinCloud.ShareKey key = keysOf(cloud, uid).get(0);
        assertEquals("Share1", key.groupName);
        // Adding the first key also started ShareMoreActivity; its intent is kept here and only
        // built later to read the link.
        Intent more = shadowOf(keys).getNextStartedActivity();
        assertEquals(ShareMoreActivity.class.getName(), more.getComponent().getClassName());

        android.view.View edit = FriendShareTest.laidOut(keys.findViewById(R.id.rv_keys)).getChildAt(0).findViewById(R.id.iv_edit);
        // Resetting toasts first lets the next check prove that saving an unchanged name shows no
        // toast at all.
        ShadowToast.reset();
        edit.performClick();
        saveKey(null);
        settle();
        assertNull(ShadowToast.getLatestToast());
        edit.performClick();
        saveKey("Garden");
        // Polls the same key object fetched above until its name reads "Garden".
        waitFor(() -> "Garden".equals(key.groupName));
        assertEquals("Garden", key.groupName);

        keys.findViewById(R.id.bt_add).performClick();
        saveKey(null);
        waitFor(() -> keysOf(cloud, uid).size() == 2);
        androidx.recyclerview.widget.RecyclerView rows = keys.findViewById(R.id.rv_keys);
        waitFor(() -> FriendShareTest.laidOut(rows).getChildCount() == 2);
        // The rows are not assumed to be in creation order, so the index of the row reading
        // "Share2" is found before its close button is pressed.
        int second = "Share2".contentEquals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText()) ? 0 : 1;
        rows.getChildAt(second).findViewById(R.id.iv_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> keysOf(cloud, uid).size() == 1);
        // Exactly one key remains and it equals the renamed first key, which shows the close
        // button removed the second one.
        assertEquals(key, keysOf(cloud, uid).get(0));

        ShareMoreActivity share = Robolectric.buildActivity(ShareMoreActivity.class, more).setup().get();
        String link = ((TextView) share.findViewById(R.id.tv_link)).getText().toString();
        // The link carries the key's shareCode as its InviteCode parameter; the same string is
        // later used both as clipboard text and as a scan result.
        assertTrue(link.contains("InviteCode=" + key.shareCode));
        assertNotNull(shadowOf(((android.widget.ImageView) share.findViewById(R.id.iv_qr)).getDrawable()));

        // From here the phone acts as a new install, so accepting has to create a separate
        // anonymous account.
        freshInstall(cloud);
        ShareAcceptActivity accept = acceptFromClipboard(link);
        waitFor(() -> accept.isFinishing());
        String guest = SpUtil.getInstance().getNoLoginUserName();
        assertTrue(!TextUtils.isEmpty(guest) && !guest.equals(owner));
        // Accepting once raises the key's use count to 1.
        assertEquals(1, key.count);
        assertNotNull(DeviceList.getDevice(uid));
        DeviceAddScanActivity scan = Robolectric.buildActivity(DeviceAddScanActivity.class).setup().get();
        // The guest already has the device, so scanning the same link only reports that it exists.
        scan.onScanResult(link);
        assertEquals(scan.getString(R.string.key_device_exist), ShadowToast.getTextOfLatestToast());
        // With "invite" in place of "invite_nologin" the link is of the other kind, and this
        // install answers it with the share-failed hint.
        scan.onScanResult(link.replace("invite_nologin", "invite"));
        assertEquals(scan.getString(R.string.key_share_device_failed_hint), ShadowToast.getTextOfLatestToast());

        // A second new install is sent to the accept screen again by the scan, but the key has
        // already been used once, so accepting only fills in the used hint.
        freshInstall(cloud);
        scan.onScanResult(link);
        ShareAcceptActivity late = Robolectric.buildActivity(ShareAcceptActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();
        late.findViewById(R.id.bt_accept).performClick();
        TextView hint = late.findViewById(R.id.tv_hint);
        waitFor(() -> hint.getText().length() > 0);
        assertEquals(late.getString(R.string.key_share_accept_used_hint), hint.getText().toString());
        ((EditText) late.findViewById(R.id.et_name)).setText(" ");
        // A name of a single space counts as empty and is refused with the key_input_empty toast.
        late.findViewById(R.id.bt_accept).performClick();
        assertEquals(late.getString(R.string.key_input_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aKeyGrantingPlaybackAndUnlockOpensWithPreviewUnticked() throws Exception {
        StandinCloud cloud = StandinCloud.getInstance();
        String uid = bindDoorAnonymously(cloud);
        cloud.createShareKey(uid, "Gate", "3,1001", 1, 0);

        ShareDeviceListActivity mine = Robolectric.buildActivity(ShareDeviceListActivity.class).setup().get();
        ((android.widget.ListView) mine.findViewById(R.id.lv_devices)).performItemClick(null, 0, 0);
        ShareManageActivity keys = Robolectric.buildActivity(ShareManageActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = keys.findViewById(R.id.rv_keys);
        // The key list fills from a background request, so the test waits until its one row is
        // laid out before tapping edit.
        waitFor(() -> FriendShareTest.laidOut(rows).getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.iv_edit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(((CheckBox) dialog.findViewById(R.id.cb_preview)).isChecked());
        assertTrue(((CheckBox) dialog.findViewById(R.id.cb_playback)).isChecked());
        assertTrue(((CheckBox) dialog.findViewById(R.id.cb_unlock)).isChecked());
    }
}
