package com.taltalia.qvfun.me.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import app.device.control.SdkManager;

import com.taltalia.core.standin.StandinCloud;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.manager.LoginManager;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeSettingActivityTest {

    @Test
    public void nicknameChangesLogoutLeavesEmptyNicknameIsRefusedAndNoLoginShowsNoAccount() {
        StandinCloud cloud = StandinCloud.getInstance();
        cloud.reset();
        UserSession.setAuthMode(0);
        SdkManager.getInstance().setAuthMode(0);
        StandinCloud.Account ann = cloud.addAccount("ann@example.com", "secret12");
        LoginManager.getInstance().loginWithAccount("ann@example.com", "secret12", code -> { });
        shadowOf(Looper.getMainLooper()).idle();

        MeSettingActivity screen = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        EditText nick = screen.findViewById(R.id.et_nickname);
        assertEquals("ann@example.com", ((TextView) screen.findViewById(R.id.tv_account)).getText().toString());
        assertEquals("ann@example.com", nick.getText().toString());

        nick.setText(" ");
        screen.findViewById(R.id.bt_save_nickname).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.key_input_empty), ShadowToast.getTextOfLatestToast());
        assertEquals("ann@example.com", ann.nick);

        nick.setText("Ann");
        screen.findViewById(R.id.bt_save_nickname).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.key_nick_modify_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Ann", ann.nick);
        assertEquals("Ann", UserSession.getCurrentUser().getNick());

        screen.findViewById(R.id.bt_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertFalse(UserSession.remoteFlag);

        UserSession.setAuthMode(1);
        screen = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        assertEquals(screen.getString(R.string.key_no_login), ((TextView) screen.findViewById(R.id.tv_account)).getText().toString());
        UserSession.setAuthMode(0);
    }
}
