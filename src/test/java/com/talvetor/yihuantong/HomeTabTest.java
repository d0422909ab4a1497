/*
 * Drives HomeActivity under Robolectric against StandInServer. Before each test, setUp starts the
 * server, signs in, builds the activity and waits until the doctor's name has loaded; tearDown
 * stops the server. The tests read the home figures and disease labels, then change the server's
 * doctor record and pause and resume to check that the screen reloads. They also tap rows and tabs
 * to check which activity or fragment comes up, and press back to check the exit delay. The
 * helpers text, labels, started, assertTab and pressBack all act on the shared home field, so they
 * work only after setUp.
 */
package com.talvetor.yihuantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.standin.StandInServer;
import com.talvetor.yihuantong.apply.ApplyListFragment;
import com.talvetor.yihuantong.apply.HomeFragment;
import com.talvetor.yihuantong.apply.OutPatientFragment;
import com.talvetor.yihuantong.apply.SettingsFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home tab, its taps, the tab bar and the double back press. */
@RunWith(AppTestRunner.class)
public class HomeTabTest {
    /**
     * Kept beside home so a test can drive lifecycle steps such as pause and resume after setup.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        TestSupport.signIn();
        // setup() takes the activity through create, start and resume, so its views exist before
        // any lookup.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // The name arrives from the server after setup returns, so asserting at once would read
        // empty text views.
        TestSupport.waitFor("the doctor's name", () -> text(R.id.doctorName).equals("王建国"));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void homeShowsTheServersFiguresAndReloadsThemOnResume() throws Exception {
        assertEquals("1280", text(R.id.fansNum));
        assertEquals("35621", text(R.id.pageViewNum));
        assertEquals("42", text(R.id.articleNum));
        assertEquals("14", text(R.id.LetterOfThankNum));
        assertEquals("21", text(R.id.ApplyNums));
        // The same count shows as "1,863" later in this test, so the expected text has grouping
        // separators once the count reaches four digits.
        assertEquals("863", text(R.id.RigestTotal));
        assertEquals("57", text(R.id.LastVisitNum));
        assertEquals("高血压 冠心病 房颤", labels());
        ImageView picture = (ImageView) home.findViewById(R.id.picture);
        // The photo loads apart from the figures, so the test waits for any drawable instead of
        // asserting at once.
        TestSupport.waitFor("the photo from the server", () -> picture.getDrawable() != null);

        // The server's record is changed in place: guahaoCount becomes 1863 and the first disease
        // is dropped, so the reload must show "1,863" and only the two remaining labels.
        StandInServer.doctor("doctor").put("guahaoCount", 1863).getJSONArray("diseases").remove(0);
        // Pausing and then resuming is what makes the activity fetch the figures again.
        controller.pause().resume();
        TestSupport.waitFor("the reloaded figures", () -> text(R.id.RigestTotal).equals("1,863"));
        assertEquals("冠心病 房颤", labels());

        JSONObject doctor = StandInServer.doctor("doctor");
        JSONArray diseases = (JSONArray) doctor.remove("diseases"); // the server fails this reload
        controller.pause().resume();
        // Any toast counts here: the test only proves that the failed reload was reported.
        TestSupport.waitFor("the failure's toast", () -> ShadowToast.getTextOfLatestToast() != null);
        // The diseases are restored and the count is raised, so the next resume proves that one
        // failed reload does not stop later ones.
        doctor.put("diseases", diseases).put("guahaoCount", 2863);
        controller.pause().resume();
        TestSupport.waitFor("the figures after a failed reload", () -> text(R.id.RigestTotal).equals("2,863"));
    }

    @Test
    public void tapsOpenTheirScreensAndTabsSwitch() {
        // started() takes the next started intent off the shadow's queue, so each assertion checks
        // only the activity that its own click opened.
        home.findViewById(R.id.BtnProfessionEdit).performClick();
        assertEquals(ProfessionEditActivity.class.getName(), started().getComponent().getClassName());
        home.findViewById(R.id.itemLetters).performClick();
        assertEquals(LetterOfThanksActivity.class.getName(), started().getComponent().getClassName());

        // This home row switches to the apply tab inside the same activity rather than starting a
        // new one.
        home.findViewById(R.id.itemApplys).performClick();
        assertTab(R.id.tabApply, ApplyListFragment.class);
        home.findViewById(R.id.tabStop).performClick();
        assertTab(R.id.tabStop, OutPatientFragment.class);
        home.findViewById(R.id.tabSetting).performClick();
        assertTab(R.id.tabSetting, SettingsFragment.class);
        home.findViewById(R.id.tabHome).performClick();
        assertTab(R.id.tabHome, HomeFragment.class);
    }

    @Test
    public void firstBackOnlyWarnsSecondWithinTheDelayLeaves() {
        pressBack();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // exitPending is the activity's flag that a second back will exit; waiting for it to clear
        // lets the whole delay pass.
        TestSupport.waitFor("the exit delay to pass", () -> !home.exitPending);
        // Cleared so the next assertion can only see a toast from the next press.
        ShadowToast.reset();
        pressBack();
        assertEquals("a back after the delay only warns again", "再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        TestSupport.waitFor("the next exit delay to pass", () -> !home.exitPending);
        // This back warns again and sets the flag anew, so the immediate back after it is the one
        // that finishes the activity.
        pressBack();
        assertFalse("so does a back after the next delay", home.isFinishing());
        pressBack();
        assertTrue(home.isFinishing());
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Joins the label texts with single spaces, in child order, so an empty container gives "".
     */
    private String labels() {
        ViewGroup container = (ViewGroup) home.findViewById(R.id.professionLabelContainer);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < container.getChildCount(); i++) {
            sb.append(i > 0 ? " " : "").append(((TextView) container.getChildAt(i)).getText());
        }
        return sb.toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, and the assertion fails the test when
     * no activity was started.
     */
    private Intent started() {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /**
     * Waits until the fragment in pagerContent is of the expected class, then checks all four
     * tabs: only the chosen one is checked and coloured #FF1E88E5, and each of the others is
     * #FF757575.
     */
    private void assertTab(int tabId, Class<?> fragment) {
        TestSupport.waitFor(fragment.getSimpleName(), () -> fragment.isInstance(
                home.getSupportFragmentManager().findFragmentById(R.id.pagerContent)));
        for (int id : new int[] {R.id.tabHome, R.id.tabApply, R.id.tabStop, R.id.tabSetting}) {
            TextView tab = (TextView) home.findViewById(id);
            assertEquals(id == tabId, ((android.widget.RadioButton) tab).isChecked());
            assertEquals(Color.parseColor(id == tabId ? "#FF1E88E5" : "#FF757575"), tab.getCurrentTextColor());
        }
    }

    /**
     * Both key-down and key-up are sent, as a real key press would, so the activity sees a
     * complete press whichever event it acts on.
     */
    private void pressBack() {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
