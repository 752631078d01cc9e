/*
 * Drives the account screens end to end against StandinCloud: launcher, login, sign-up, password
 * reset, password change, no-login mode and logout. setUp clears the cloud and the session state a
 * previous test could leave behind: the remote flag, the auth mode in both UserSession and
 * SdkManager, saved app info, the QvUser and UserRepository. Screens are followed by taking the
 * next started intent from the previous activity, asserting its class and building it. Every click
 * then idles the main looper for 2 s of looper time so queued work runs.
 */
package com.taltalia.qvfun.account.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.device.cgi.UserRepository;
import app.device.control.SdkManager;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.main.view.LoadingActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.me.view.MeSettingActivity;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.thomson.athomesecurity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String ANN = "ann@example.com";
    private final StandinCloud cloud = StandinCloud.getInstance();

    @Before
    public void setUp() {
        cloud.reset();
        UserSession.remoteFlag = false;
        // Auth mode is held separately in UserSession and in SdkManager, and both are set to 0 so
        // the two agree.
        UserSession.setAuthMode(0);
        SdkManager.getInstance().setAuthMode(0);
        AppInfo.getInstance().clearAppInfo();
        AppSettings.getInstance().setAap2(true);
        QvUserAuthCore.getInstance().cleanQvUser();
        UserRepository.getInstance().clear();
    }

    private static void idle() {
        // idleFor advances the looper clock by 2 s, so posts delayed within that window run too,
        // not only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Fails with both class names if another activity was started; if none was started, the null
     * intent fails with NullPointerException instead.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /**
     * Setting text on MyCheckEditView runs the field's checks at once, which is why hint() can be
     * read right after typing.
     */
    private static void type(Activity a, int id, String text) {
        ((MyCheckEditView) a.findViewById(id)).setEditText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Reads the tv_hint found inside the given field, which holds the message that field shows for
     * its current input.
     */
    private static String hint(Activity a, int id) {
        return ((TextView) a.findViewById(id).findViewById(R.id.tv_hint)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void awaitMain(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 20 ms real sleep plus 2 s of looper time. It does not fail on
        // timeout; the assertions after it do.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    private static LoginActivity logIn(LoginActivity login, String account, String password) {
        // In Robolectric, activities and the application share one queue of started intents, so
        // emptying it here also clears what the activity shadows would return next.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drops the screens started before
        }
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        // The intent read after this click is the one this login started, since the queue was
        // emptied first.
        click(login, R.id.bt_next);
        return login;
    }

    @Test
    public void launcherOpensLoginWhenTheSavedPasswordFailsThenTheRightOneOpensTabs() throws InterruptedException {
        cloud.addAccount(ANN, "secret12");
        // The saved password oldpass1 does not match the account's, so the launcher's automatic
        // login fails.
        AppInfo.getInstance().updateAppInfo("", ANN, "oldpass1");
        LoadingActivity splash = open(LoadingActivity.class, null);
        awaitMain(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The launcher opens the tabs first, and the tabs screen then opens login once the saved
        // login has failed; the account field is prefilled from the saved info.
        LoginActivity login = next(next(splash, MainTabActivity.class), LoginActivity.class);
        assertEquals(ANN, ((MyCheckEditView) login.findViewById(R.id.et_account)).getInputText());

        // the saved password, shown as dots, is sent as stored
        click(login, R.id.bt_next);
        // The expected text is the app's own message for ERR_PASSWORD, and the next line checks
        // that no screen was started.
        assertEquals(DeviceManager.getInstance().getMessageByCode(StandinCloud.ERR_PASSWORD), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // With the account field empty, pressing next puts an error hint in the field instead of
        // sending anything.
        type(login, R.id.et_account, "");
        click(login, R.id.bt_next);
        assertEquals(string(R.string.key_username_cannot_empty), hint(login, R.id.et_account));

        logIn(login, ANN, "secret12");
        Intent tabs = shadowOf(login).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), tabs.getComponent().getClassName());
        // On success the tabs open with intent_login set, remoteFlag is on, and AppInfo now holds
        // secret12 in place of oldpass1.
        assertTrue(tabs.getBooleanExtra("intent_login", false));
        assertTrue(UserSession.remoteFlag);
        assertEquals("secret12", AppInfo.getInstance().getPassword());
    }

    @Test
    public void signUpWithATakenAddressThenWithTheIssuedCode() {
        cloud.addAccount(ANN, "secret12");
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.bt_register);
        AccountSignUpActivity signUp = next(login, AccountSignUpActivity.class);
        type(signUp, R.id.cev_password, "newpass12");
        type(signUp, R.id.cev_confirm_password, "newpass12");
        // An address without @ fails validation at once: the field shows the invalid-email hint
        // and sign-up stays disabled.
        type(signUp, R.id.cev_account, "annexample.com");
        assertEquals(string(R.string.key_ret_auth_invalid_email), hint(signUp, R.id.cev_account));
        assertFalse(signUp.findViewById(R.id.bt_sign_up).isEnabled());
        type(signUp, R.id.cev_account, ANN);
        click(signUp, R.id.bt_sign_up);

        // A taken address leads to a separate screen rather than a toast, and its change button
        // returns to sign-up.
        AccountExistHintActivity exists = next(signUp, AccountExistHintActivity.class);
        assertEquals(string(R.string.key_account_sign_up_email_exist_hint), ((TextView) exists.findViewById(R.id.tv_hint)).getText().toString());
        click(exists, R.id.bt_change);
        signUp = next(exists, AccountSignUpActivity.class);
        type(signUp, R.id.cev_account, "bob@example.com");
        // The resend button is re-enabled by a countdown on RxJava's computation scheduler.
        // Swapping in a TestScheduler before the click lets the loop below advance it one second
        // at a time instead of waiting in real time.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        click(signUp, R.id.bt_sign_up);

        AccountSignUpVerifyActivity verify = next(signUp, AccountSignUpVerifyActivity.class);
        String first = cloud.getIssuedCode("bob@example.com");
        assertFalse(verify.findViewById(R.id.bt_send).isEnabled());
        // Advances at most 200 virtual seconds and stops as soon as the countdown re-enables send.
        for (int i = 0; i < 200 && !verify.findViewById(R.id.bt_send).isEnabled(); i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            idle();
        }
        // Clears the handler so later code gets the real computation scheduler again.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        assertTrue(verify.findViewById(R.id.bt_send).isEnabled());
        click(verify, R.id.bt_send);
        // Resending issues a new code, so the cloud no longer holds the first one.
        assertNotEquals(first, cloud.getIssuedCode("bob@example.com"));
        ((EditText) verify.findViewById(R.id.et_code)).setText(cloud.getIssuedCode("bob@example.com"));
        ((CheckBox) verify.findViewById(R.id.cb_policy)).setChecked(true);
        // Both the latest issued code and the checked policy box are in place before the final
        // sign-up.
        click(verify, R.id.bt_sign_up);
        AccountSignUpResultActivity result = next(verify, AccountSignUpResultActivity.class);
        // Finishing sign-up creates the account and leaves the app logged in as it: the username
        // is saved and remoteFlag is on.
        assertNotNull(cloud.findAccount("bob@example.com"));
        assertEquals("bob@example.com", AppInfo.getInstance().getUsername());
        assertTrue(UserSession.remoteFlag);
        click(result, R.id.bt_ok);
        Intent tabs = shadowOf(result).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), tabs.getComponent().getClassName());
        assertTrue(tabs.getBooleanExtra("intent_login", false));
    }

    @Test
    public void resetWithAWrongCodeThenTheRightOne() {
        cloud.addAccount(ANN, "secret12");
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.bt_loss_password);
        AccountRetPwdActivity send = next(login, AccountRetPwdActivity.class);
        click(send, R.id.bt_send_email);
        // Sending with an empty address shows the input-empty toast and stays on the screen.
        assertEquals(string(R.string.key_input_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(send).getNextStartedActivity());
        type(send, R.id.cev_account, ANN);
        click(send, R.id.bt_send_email);

        AccountRetPwdVerifyActivity verify = next(send, AccountRetPwdVerifyActivity.class);
        type(verify, R.id.cev_password, "newpass12");
        type(verify, R.id.cev_confirm_password, "newpass12");
        // The prefix x makes the code wrong while the cloud keeps the real one for the next try.
        type(verify, R.id.cev_code, "x" + cloud.getIssuedCode(ANN));
        click(verify, R.id.bt_confirm);
        assertEquals(string(R.string.key_ret_auth_verify_code_incorrect), ShadowToast.getTextOfLatestToast());

        type(verify, R.id.cev_code, cloud.getIssuedCode(ANN));
        click(verify, R.id.bt_confirm);
        assertEquals(string(R.string.key_add_device_reset_success), ShadowToast.getTextOfLatestToast());
        // After the reset the flow returns to login, and the cloud stores the SHA-256 hash of the
        // new password.
        assertEquals(LoginActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        assertEquals(StandinCloud.sha256("newpass12"), cloud.findAccount(ANN).passwordHash);
    }

    @Test
    public void changeThePasswordThenOnlyTheNewOneLogsIn() {
        cloud.addAccount(ANN, "secret12");
        // Logs in first, so the password change below is made for Ann's account.
        logIn(open(LoginActivity.class, null), ANN, "secret12");
        MeSettingActivity account = open(MeSettingActivity.class, null);
        click(account, R.id.bt_modify_password);
        AccountPasswordModifyActivity modify = next(account, AccountPasswordModifyActivity.class);
        type(modify, R.id.et_current, "secret12");
        // ab12 has 4 characters and draws the length hint whose key names 6 to 16 characters.
        type(modify, R.id.et_new, "ab12");
        assertEquals(string(R.string.key_password_6_16_character), hint(modify, R.id.et_new));
        type(modify, R.id.et_new, "newpass12");
        // A confirmation that differs by one character shows the mismatch hint and keeps confirm
        // disabled.
        type(modify, R.id.et_confirm, "newpass13");
        assertEquals(string(R.string.key_password_mismatch), hint(modify, R.id.et_confirm));
        assertFalse(modify.findViewById(R.id.bt_confirm).isEnabled());
        type(modify, R.id.et_confirm, "newpass12");
        click(modify, R.id.bt_confirm);
        assertEquals(string(R.string.key_modify_success), ShadowToast.getTextOfLatestToast());
        assertTrue(modify.isFinishing());

        // The old password no longer opens anything, while the new one opens the tabs.
        LoginActivity login = logIn(open(LoginActivity.class, null), ANN, "secret12");
        assertNull(shadowOf(login).getNextStartedActivity());
        logIn(login, ANN, "newpass12");
        assertEquals(MainTabActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherEntersNoLoginModeAndTheFirstBindRegistersAnAnonymousAccount() throws InterruptedException {
        // Only a camera is added, with no account and no saved login, and the launcher enters
        // no-login mode.
        cloud.addCamera("UID000123", "ABCDEF").setOnline(true);
        open(LoadingActivity.class, null);
        awaitMain(SDKConfig::isNoLoginMode);
        assertTrue(UserSession.isAuthModeOn());
        int[] code = {-1};
        // In no-login mode, before any bind, listing the devices returns -10014.
        SdkManager.getInstance().refreshDevices(result -> code[0] = result.getCode());
        awaitMain(() -> code[0] != -1);
        assertEquals(-10014, code[0]);

        DeviceAddInfo info = new DeviceAddInfo();
        info.setUid("UID000123");
        info.setAuthCode("ABCDEF");
        code[0] = -1;
        // The first bind in no-login mode registers an anonymous account under the name SpUtil
        // holds. It binds the camera to that account and leaves the cloud logged in as it.
        DeviceManager.getInstance().bindDeviceWithFlag(info, false, result -> code[0] = result.getCode());
        awaitMain(() -> code[0] != -1);
        assertEquals(0, code[0]);
        StandinCloud.Account anonymous = cloud.findAccount(SpUtil.getInstance().getNoLoginUserName());
        assertTrue(anonymous.anonymous);
        assertEquals(anonymous.accountId, cloud.getBinding("UID000123").ownerId);
        assertEquals(anonymous, cloud.getLoggedIn());
    }

    @Test
    public void logoutEndsOnLoginWhereOneLogsInAgainOrSignsUp() throws InterruptedException {
        cloud.addAccount(ANN, "secret12");
        // A saved login that matches the account lets the launcher go straight to the tabs.
        AppInfo.getInstance().updateAppInfo("", ANN, "secret12");
        LoadingActivity splash = open(LoadingActivity.class, null);
        awaitMain(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainTabActivity main = next(splash, MainTabActivity.class);
        // The me tab, and then the user icon, leads to the account settings screen.
        click(main, R.id.main_iv_me);
        click(main, R.id.iv_user);
        MeSettingActivity account = next(main, MeSettingActivity.class);
        // performClick is called without idle(); awaitMain then runs the looper until the logout
        // finishes the screen.
        account.findViewById(R.id.bt_logout).performClick();
        awaitMain(account::isFinishing);
        LoginActivity login = next(account, LoginActivity.class);

        click(login, R.id.bt_register);
        // Sign-up opens from login, and logIn then empties the queue, so the next intent checked
        // comes from the login that follows.
        next(login, AccountSignUpActivity.class);
        logIn(login, ANN, "secret12");
        assertEquals(MainTabActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserSession.remoteFlag);
    }
}
