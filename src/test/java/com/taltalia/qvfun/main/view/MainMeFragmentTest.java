package com.taltalia.qvfun.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.device.control.SdkManager;

import com.taltalia.core.standin.StandinCloud;
import com.taltalia.qvfun.me.view.AppNotificationSettingActivity;
import com.taltalia.qvfun.me.view.MeAboutActivity;
import com.taltalia.qvfun.me.view.MeSettingActivity;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.manager.LoginManager;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.taltalia.qvfun.publico.util.HttpDownloader;
import com.taltalia.qvfun.share.view.FriendAllShareMangerActivity;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMeFragmentTest {
    /**
     * Set by openMeTab; opened and the network checks use this activity.
     */
    private MainTabActivity main;

    private View openMeTab() {
        AppSettings.getInstance().setAap2(true);
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.main_iv_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up by the tag MainTabActivity gives it, which is the class name.
        return main.getSupportFragmentManager().findFragmentByTag(MainMeFragment.class.getName()).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String opened(View me, int id) {
        me.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This reads the last started Intent, so each call reports only what its own tap opened.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void headerShowsTheAccountAndAfterLogoutThePromptThatOpensDevices() {
        StandinCloud.getInstance().reset();
        StandinCloud.getInstance().addAccount("ann@example.com", "secret12");
        UserSession.setAuthMode(0);
        SdkManager.getInstance().setAuthMode(0);
        LoginManager.getInstance().loginWithAccount("ann@example.com", "secret12", code -> { });
        shadowOf(Looper.getMainLooper()).idle();
        View me = openMeTab();
        assertEquals("ann@example.com", text(me, R.id.tv_username));
        assertEquals(View.GONE, me.findViewById(R.id.tv_not_login_in).getVisibility());
        assertEquals(FriendAllShareMangerActivity.class.getName(), opened(me, R.id.tv_share_device));
        assertEquals(AppNotificationSettingActivity.class.getName(), opened(me, R.id.ov_notification));
        assertEquals(MeAboutActivity.class.getName(), opened(me, R.id.ov_about));

        // The logout goes through the account screen opened from the avatar; switching to the
        // device tab and back redraws the me tab.
        me.findViewById(R.id.iv_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MeSettingActivity account = Robolectric.buildActivity(MeSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        account.findViewById(R.id.bt_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.main_iv_device).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.main_iv_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After logout the header is empty, the device count is "0", and the account and share
        // views are hidden.
        assertEquals("", text(me, R.id.tv_username));
        assertEquals("0", text(me, R.id.tv_device_count));
        assertEquals(View.GONE, me.findViewById(R.id.cl_account).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.tv_share_device).getVisibility());
        // The not-logged-in prompt switches to the device list tab instead of opening a new
        // screen.
        me.findViewById(R.id.tv_not_login_in).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainDeviceListFragment.class.getName()).isVisible());
    }

    @Test
    public void mobileHintSwitchWarnsOnMobileDataOnly() {
        View hint = openMeTab().findViewById(R.id.ov_mobile_network_hint);
        boolean before = AppSettings.getInstance().isMobileNetworkTip();
        hint.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!before, AppSettings.getInstance().isMobileNetworkTip());
        // Whatever the starting value, the switch ends on: a value of false is flipped once, and a
        // value of true is flipped off and then on again.
        if (before) {
            hint.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // On Wi-Fi the tip toast must not appear; on mobile data it must.
        HttpDownloader.showMobileNetworkTip(main);
        assertFalse(main.getString(R.string.key_mobile_network_tip).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        HttpDownloader.showMobileNetworkTip(main);
        assertEquals(main.getString(R.string.key_mobile_network_tip), ShadowToast.getTextOfLatestToast());
    }
}
