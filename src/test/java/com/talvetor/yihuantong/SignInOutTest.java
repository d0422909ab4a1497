/*
 * Robolectric tests for signing in on LoginActivity and signing out from Home's settings tab, run
 * against StandInServer. setUp starts the server and resets the static PushClient flags, so each
 * test's push assertions see only its own sign-in or sign-out. The login tests build the screen
 * through openLogin, fill the two fields and press the title bar's refresh button as the submit.
 * Outcomes are read from the started intent, the toast, the doctor info store and the token held
 * in ConfigStore.
 */
package com.talvetor.yihuantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.talvetor.guahao.server.api.ConfigStore;
import com.talvetor.standin.StandInServer;
import com.talvetor.yihuantong.app.YiHuantongApplication;

import org.androidpn.client.PushClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import roboguice.RoboGuice;

/** Signing in on LoginActivity; signing out from the settings tab. */
@RunWith(AppTestRunner.class)
public class SignInOutTest {
    /**
     * Set by openLogin, which must run before account or password are used.
     */
    private LoginActivity login;
    private EditText account;
    private EditText password;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // These flags are static fields and would otherwise carry over between tests.
        PushClient.started = PushClient.signedIn = false;
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void signInStoresTokenAndDoctorAndOpensHome() {
        openLogin();
        account.setText("doctor");
        password.setText("123456");
        // The title bar's refresh button serves as the login screen's submit.
        login.getTitleBar().getRefreshButton().performClick();

        Intent home = TestSupport.waitForStarted(login);

        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // A stored token of 36 characters shows the server's issued token was saved.
        assertEquals(36, savedToken().length());
        assertEquals("王建国", YiHuantongApplication.getDoctorInfoStore(login).getName());
        assertTrue(PushClient.signedIn);
    }

    /** Empty fields are caught one at a time (account first) without a request; a wrong password gets the server's message. */
    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        openLogin();
        Button submit = login.getTitleBar().getRefreshButton();
        account.setText("doctor");
        // With only the account filled, the password check fails and focus moves to the password
        // field.
        submit.performClick();
        assertEquals("密码不可以为空。", ShadowToast.getTextOfLatestToast());
        assertTrue(password.hasFocus());

        account.setText("");
        password.setText("123456");
        submit.performClick();
        assertEquals("用户名不可以为空。", ShadowToast.getTextOfLatestToast());
        assertTrue(account.hasFocus());
        // No dialog at all shows no request was started for the empty fields.
        assertNull(ShadowDialog.getLatestDialog());

        account.setText("doctor");
        password.setText("654321");
        submit.performClick();
        TestSupport.waitFor("the server's answer", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The request's progress dialog exists but has been dismissed after the server refused.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login leaves the token empty and the push client not started.
        assertEquals("", savedToken());
        assertFalse(PushClient.started);
    }

    @Test
    public void logoutAsksThenStopsPushClearsTokenAndOpensLogin() throws Exception {
        TestSupport.signIn();
        // Going through WelcomeActivity runs the start-up flow, which with the saved token opens
        // Home and starts the push client.
        HomeActivity home = TestSupport.launch(TestSupport.waitForStarted(
                Robolectric.buildActivity(WelcomeActivity.class).setup().get()));
        // pushOn is set on the server's doctor record so that signing out can be seen turning it
        // off.
        StandInServer.doctor("doctor").put("pushOn", true);
        String token = savedToken();
        home.findViewById(R.id.tabSetting).performClick();
        TestSupport.waitFor("the settings tab", () -> home.findViewById(R.id.setting_logout_btn) != null);

        home.findViewById(R.id.setting_logout_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出登录吗？", shadowOf(dialog).getMessage().toString());
        // The negative button cancels: no activity starts, the token is unchanged and push keeps
        // running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor("the dialog to close", () -> !dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(token, savedToken());
        assertTrue(PushClient.started);

        home.findViewById(R.id.setting_logout_btn).performClick();
        // The positive button confirms: push is switched off on the server and in PushClient, the
        // token is cleared and Login opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = TestSupport.waitForStarted(home);

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(StandInServer.doctor("doctor").optBoolean("pushOn"));
        assertEquals("", savedToken());
        assertFalse(PushClient.started);
    }

    private void openLogin() {
        login = Robolectric.buildActivity(LoginActivity.class, LoginActivity.createIntent()).setup().get();
        account = (EditText) login.findViewById(R.id.login_account_input);
        password = (EditText) login.findViewById(R.id.login_pwd_input);
    }

    /** The token as the app keeps it (each ServerClient reads it from here). */
    private static String savedToken() {
        // With a default of "", a missing key reads the same as a cleared token.
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication())
                .getInstance(ConfigStore.class).getString("authentication", "");
    }
}
