/*
 * Runs the account screen end to end on StandinCloud. It logs in, opens the screen from the me
 * tab, changes the nickname, logs out once with a refusal and once for real, then opens the screen
 * with no login. Results are read from toasts, from the cloud's account record and from the
 * session singletons, so each step checks both the shown state and the stored one. The alarm
 * client id and the auth mode are shared statics; the test changes them and puts them back for
 * tests that run later.
 */
package com.taltalia.qvfun.me.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import app.device.control.SdkManager;

import com.taltalia.core.standin.StandinCloud;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.taltalia.qvfun.publico.manager.LoginManager;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MeSettingActivityTest {

    /**
     * Up to 100 rounds of idle plus a 20 ms sleep, about 2 s, ending early once the condition
     * holds. It returns without failing, so the asserts after it do the checking.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void meTabOpensAccountNicknameChangesFailedLogoutKeepsUserLogoutLeavesNoLoginShowsNoAccount() throws InterruptedException {
        StandinCloud cloud = StandinCloud.getInstance();
        cloud.reset();
        // Auth mode 0 is set on both the session and the SDK manager before login; the last step
        // switches to 1 to show the logged-out view.
        UserSession.setAuthMode(0);
        AppSettings.getInstance().setAap2(true);
        SdkManager.getInstance().setAuthMode(0);
        StandinCloud.Account ann = cloud.addAccount("ann@example.com", "secret12");
        cloud.bindCamera("ann@example.com", cloud.addCamera("UID000123", "ABCDEF").uid, "Door");
        // The login result is ignored here; the device-list wait below shows that the login went
        // through.
        LoginManager.getInstance().loginWithAccount("ann@example.com", "secret12", code -> { });
        shadowOf(Looper.getMainLooper()).idle();

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        idleUntil(() -> !DeviceList.mList.isEmpty());
        assertEquals(1, DeviceList.mList.size());
        main.findViewById(R.id.main_iv_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.iv_user).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MeSettingActivity.class.getName(), next.getComponent().getClassName());
        MeSettingActivity screen = Robolectric.buildActivity(MeSettingActivity.class, next).setup().get();
        EditText nick = screen.findViewById(R.id.et_nickname);
        assertEquals("ann@example.com", ((TextView) screen.findViewById(R.id.tv_account)).getText().toString());
        // The nickname field starts out as the account name.
        assertEquals("ann@example.com", nick.getText().toString());

        // A blank nickname is rejected with the empty-input toast, and the account's nick stays as
        // it was.
        nick.setText(" ");
        screen.findViewById(R.id.bt_save_nickname).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.key_input_empty), ShadowToast.getTextOfLatestToast());
        assertEquals("ann@example.com", ann.nick);

        nick.setText("Ann");
        screen.findViewById(R.id.bt_save_nickname).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.key_nick_modify_success), ShadowToast.getTextOfLatestToast());
        // The saved nickname reaches both the cloud account and the current user.
        assertEquals("Ann", ann.nick);
        assertEquals("Ann", UserSession.getCurrentUser().getNick());

        // a logout the alarm server refuses (another client id) shows its code and keeps the user
        String clientId = SDKVariates.ALARM_CLIENT_ID;
        // With another alarm client id the cloud refuses the logout with code -10004.
        SDKVariates.ALARM_CLIENT_ID = "other-client";
        screen.findViewById(R.id.bt_logout).performClick();
        idleUntil(() -> DeviceManager.getInstance().getMessageByCode(-10004).equals(ShadowToast.getTextOfLatestToast()));
        // Restored right after the wait and before the asserts, so a failing assert does not leave
        // the other id in place.
        SDKVariates.ALARM_CLIENT_ID = clientId;
        assertEquals(DeviceManager.getInstance().getMessageByCode(-10004), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The refused logout keeps the login flag and the stored password.
        assertTrue(UserSession.remoteFlag);
        assertEquals("secret12", AppInfo.getInstance().getPassword());

        screen.findViewById(R.id.bt_logout).performClick();
        // The second logout succeeds: the screen closes, and the flag, the password and the device
        // list are cleared.
        idleUntil(screen::isFinishing);
        assertFalse(UserSession.remoteFlag);
        assertTrue(AppInfo.getInstance().getPassword().isEmpty());
        assertTrue(DeviceList.mList.isEmpty());

        UserSession.setAuthMode(1);
        // With auth mode 1 the account line shows the no-login text.
        screen = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        assertEquals(screen.getString(R.string.key_no_login), ((TextView) screen.findViewById(R.id.tv_account)).getText().toString());
        // Put back so the tests that follow run in mode 0.
        UserSession.setAuthMode(0);
    }
}
