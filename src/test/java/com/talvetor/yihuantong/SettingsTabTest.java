/*
 * Robolectric tests that drive the settings tab of HomeActivity against StandInServer and check
 * each screen it opens. setUp starts the server, signs in, builds Home, waits until the doctor's
 * name has loaded and then switches to the settings tab, so every test begins on that tab with the
 * main looper drained. The helpers reach into the opened screens through their action bar custom
 * views, fragment container and drawable states. open both clicks a row and launches the intent
 * Home started, so later calls work on a live activity.
 */
package com.talvetor.yihuantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.talvetor.standin.StandInServer;
import com.talvetor.yihuantong.app.YiHuantongApplication;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings tab, system settings, feedback, help and about: all opened from tab 3. */
@RunWith(AppTestRunner.class)
public class SettingsTabTest {
    /**
     * Built in setUp; each test clicks its rows and reads the intents it starts.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        TestSupport.signIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The tab is clicked only once the doctor info has come back from the server, shown by a
        // non-empty name in the store.
        TestSupport.waitFor("doctor info", () -> YiHuantongApplication.getDoctorInfoStore(home).getName().length() > 0);
        home.findViewById(R.id.tabSetting).performClick();
        // Idling the main looper runs the work posted by the tab switch before any test looks for
        // the rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void rowsOpenTheirScreens() {
        // rows and screens are parallel arrays: the row at index i must start the screen at index
        // i, e.g. setting_feedback at index 2 starts FeedbackActivity.
        int[] rows = {R.id.setting_modify_pwd, R.id.setting_system, R.id.setting_feedback, R.id.setting_help, R.id.about};
        Class<?>[] screens = {ModiUserInfoActivity.class, SystemSettingActivity.class, FeedbackActivity.class,
                HelpActivity.class, AboutActivity.class};
        assertEquals("设置", home.getTitleBar().getCaptionView().getText().toString());
        for (int i = 0; i < rows.length; i++) {
            // A click only records a started intent on Home and launches nothing, so Home stays in
            // front for the next row.
            home.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), TestSupport.waitForStarted(home).getComponent().getClassName());
        }
    }

    @Test
    public void systemSwitchesAreStoredAndShownAgain() {
        SherlockFragmentActivity screen = open(R.id.setting_system);
        // Both switches start checked, so one click on the audio switch turns it off.
        assertTrue(checked(screen, R.id.checkAudioEnabled) && checked(screen, R.id.checkVibrateEnabled));
        screen.findViewById(R.id.checkAudioEnabled).performClick();
        // The default of true makes a missing key fail the assertion, so the click must have
        // written false.
        assertFalse(home.getSharedPreferences("client_preferences", Context.MODE_PRIVATE)
                .getBoolean("SETTINGS_SOUND_ENABLED", true));
        back(screen);

        // A freshly opened screen proves the state is read back from the preferences rather than
        // kept in the old screen.
        screen = open(R.id.setting_system);
        assertFalse(checked(screen, R.id.checkAudioEnabled));
        assertTrue(checked(screen, R.id.checkVibrateEnabled));
    }

    @Test
    public void feedbackIsSentAndConfirmed() throws Exception {
        FeedbackActivity screen = open(R.id.setting_feedback);
        // With the content empty, the refresh button only toasts and sends nothing.
        refresh(screen);
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.editFeedbackContent)).setText("希望增加夜间模式");
        refresh(screen);
        // A ProgressDialog is also an AlertDialog, so the wait skips it and stops at the result
        // dialog shown once the request has answered.
        TestSupport.waitFor("result dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提交成功", shadowOf(dialog).getTitle().toString());
        // The last entry of the doctor's feedbacks on the server must be the text just sent.
        JSONArray sent = StandInServer.doctor("doctor").getJSONArray("feedbacks");
        assertEquals("希望增加夜间模式", sent.getJSONObject(sent.length() - 1).getString("content"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        // The server can't be reached: the task's error toast, no result dialog, the screen stays.
        screen = open(R.id.setting_feedback);
        // Stopping the server after the screen is open makes the submit request itself fail.
        StandInServer.stop();
        ((EditText) screen.findViewById(R.id.editFeedbackContent)).setText("再试一次");
        refresh(screen);
        TestSupport.waitFor("error toast", () -> "网络读取超时".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is still the progress dialog, so no result dialog followed the
        // failure.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void helpAndAboutShowTheirPagesWithWorkingBack() {
        SherlockFragmentActivity help = open(R.id.setting_help);
        assertEquals("帮助", caption(help));
        assertTrue(page(help).startsWith("首页："));
        back(help);
        SherlockFragmentActivity about = open(R.id.about);
        assertEquals("关于", caption(about));
        assertTrue(page(about).startsWith("医患通 1.0"));
        back(about);
    }

    private <T extends SherlockFragmentActivity> T open(int row) {
        home.findViewById(row).performClick();
        // waitForStarted takes the intent Home started, and launch builds that activity from it; T
        // is inferred from the caller's variable.
        T screen = TestSupport.launch(TestSupport.waitForStarted(home));
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static String caption(SherlockFragmentActivity a) {
        return ((TextView) a.getSupportActionBar().getCustomView().findViewById(R.id.tvCaption)).getText().toString();
    }

    private static void refresh(SherlockFragmentActivity a) {
        a.getSupportActionBar().getCustomView().findViewById(R.id.ibRefresh).performClick();
    }

    private static void back(SherlockFragmentActivity a) {
        a.getSupportActionBar().getCustomView().findViewById(R.id.ibBack).performClick();
        // Each caller relies on back finishing the screen before it opens the next one.
        assertTrue(a.isFinishing());
    }

    /** The text of the first TextView inside the fragment container. */
    private static String page(SherlockFragmentActivity a) {
        View view = a.findViewById(R.id.fragmentContainer);
        while (!(view instanceof TextView)) view = ((ViewGroup) view).getChildAt(0);
        return ((TextView) view).getText().toString();
    }

    private static boolean checked(SherlockFragmentActivity a, int id) {
        // The checked state is read from the merged drawable state, so any view that reports
        // state_checked passes.
        for (int state : a.findViewById(id).getDrawableState()) {
            if (state == android.R.attr.state_checked) return true;
        }
        return false;
    }
}
