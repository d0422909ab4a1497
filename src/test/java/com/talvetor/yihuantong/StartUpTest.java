/*
 * Robolectric tests for the launcher WelcomeActivity, which checks the server's version, then the
 * saved token, and forwards to Login or Home. Each test arranges the server or the stored token
 * first, builds WelcomeActivity, and follows the intent it starts with TestSupport.waitForStarted.
 * setUp starts StandInServer and clears PushClient.started, so only the flow under test can set
 * it; tearDown stops the server.
 */
package com.talvetor.yihuantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.talvetor.guahao.server.api.ConfigStore;
import com.talvetor.guahao.server.api.ServerClient;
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
import org.robolectric.shadows.ShadowToast;

import roboguice.RoboGuice;

/** The launcher's start-up flow. */
@RunWith(AppTestRunner.class)
public class StartUpTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // started is static, so it would otherwise carry over from an earlier test.
        PushClient.started = false;
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void serverDownFallsBackToLoginWithToast() {
        // With the server stopped before Welcome is built, its first request times out and the
        // flow falls back to Login with the timeout toast.
        StandInServer.stop();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        LoginActivity login = TestSupport.launch(TestSupport.waitForStarted(welcome));

        assertTrue(welcome.isFinishing());
        assertEquals("网络读取超时", ShadowToast.getTextOfLatestToast());
        // Reading the caption from Login's custom action bar view confirms the launched screen
        // built its title.
        TextView caption = login.getSupportActionBar().getCustomView().findViewById(R.id.tvCaption);
        assertEquals("用户登录", caption.getText().toString());
    }

    /** The server's version equals the manifest's (1): no dialog; the saved token leads to Home. */
    @Test
    public void savedTokenLoadsDoctorInfoAndOpensHome() {
        // signIn leaves a valid token, so Welcome loads the doctor info and goes to Home.
        TestSupport.signIn();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        HomeActivity home = TestSupport.launch(TestSupport.waitForStarted(welcome));

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(welcome.isFinishing());
        assertEquals("王建国", YiHuantongApplication.getDoctorInfoStore(home).getName());
        assertTrue(PushClient.started);
    }

    /** A higher server version shows the dialog; 取消 goes on with the installed one (to Login). */
    @Test
    public void newVersionDialogCancelGoesOn() throws Exception {
        // A latest version code of 2 is above the installed 1, which brings up the dialog.
        StandInServer.setLatestVersionCode(2);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        TestSupport.waitFor("the new version dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("版本号：2.0\n更新内容："));
        // The dialog can't be dismissed with back, so one of its buttons must be used.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertEquals(LoginActivity.class.getName(), TestSupport.waitForStarted(welcome).getComponent().getClassName());
        assertFalse(dialog.isShowing());
        // No service was started after cancelling, so no download began.
        assertNull(shadowOf(welcome).getNextStartedService());
    }

    /** The server doesn't know the saved token (code -2): it is cleared and Login opens. */
    @Test
    public void unknownTokenIsClearedAndLoginOpens() {
        // The token is set through ServerClient, where Welcome reads it; the server never issued
        // it and answers that it is unknown.
        RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(ServerClient.class)
                .setAuthToken("token-the-server-never-issued");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        assertEquals(LoginActivity.class.getName(), TestSupport.waitForStarted(welcome).getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The default "?" differs from "", so the assertion passes only when the key holds an
        // empty string.
        assertEquals("", RoboGuice.getInjector(RuntimeEnvironment.getApplication())
                .getInstance(ConfigStore.class).getString("authentication", "?"));
        assertFalse(PushClient.started);
    }
}
