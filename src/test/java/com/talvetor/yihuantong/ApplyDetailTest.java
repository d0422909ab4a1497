/*
 * Drives ApplyDetailActivity from HomeActivity's apply list against StandInServer. setUp starts
 * the server, signs in, opens the apply tab and waits for the first pending page. Each test then
 * opens a row through openDetail. The tests check the rendered fields, the first-visit guide
 * overlay, refusing, the priority chooser, back-key layering and lab sheet download. The app's
 * effect on the server is read back through apply(). tearDown stops the server after each test.
 */
package com.talvetor.yihuantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetor.standin.StandInServer;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** ApplyDetailActivity, opened from a row of the apply list (schedule S2: row 1 is A020, row 4 A005). */
@RunWith(AppTestRunner.class)
public class ApplyDetailTest {
    private HomeActivity home;
    private ApplyDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        TestSupport.signIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tabApply).performClick();
        // waitFor polls until the caption matches, so the list's first page is present before any
        // test taps a row.
        TestSupport.waitFor("the pending list", () -> "待审18/共22".equals(home.getTitleBar().getCaptionView().getText().toString()));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void detailShowsTheApplyGuideOnceAndRefuseReachesTheServer() throws Exception {
        // Row 4 is A005. This is the first detail visit in this test, so openDetail returns the
        // guide intent the detail started.
        Intent guide = openDetail(4);
        assertEquals(ApplyDetailShadowActivity.class.getName(), guide.getComponent().getClassName());
        TextView caption = (TextView) detail.getSupportActionBar().getCustomView().findViewById(R.id.tvCaption);
        // The detail's custom action bar repeats the list's pending/total caption.
        assertEquals("待审18/共22", caption.getText().toString());
        assertEquals("陈**", text(R.id.detailPatientName));
        assertEquals("女 63岁", text(R.id.detailPatientOther));
        assertEquals("第一人民医院-心血管内科", text(R.id.textDetailHospital));
        assertEquals("社区卫生服务中心", text(R.id.detailHospitalText));
        assertEquals("血常规未见明显异常；胸部CT未见异常。", text(R.id.detailLaboratorySheetText));
        AdapterView<?> sheets = (AdapterView<?>) detail.findViewById(R.id.gridLaboratorySheet);
        assertEquals(2, sheets.getAdapter().getCount());
        View sheet = sheets.getAdapter().getView(1, null, sheets);
        assertEquals("胸部CT", ((TextView) sheet.findViewById(R.id.laboratory_sheet_Caption)).getText().toString());
        ImageView thumbnail = (ImageView) sheet.findViewById(R.id.laboratory_sheet_thumbnail);
        // The thumbnail is loaded after the view is built, so the test polls for a drawable
        // instead of asserting at once.
        TestSupport.waitFor("the lab sheet's thumbnail", () -> thumbnail.getDrawable() != null);
        assertLevel(6, R.id.imgDetailBriefPicture); // female (2), 56 years or more
        assertLevel(1, R.id.detailTagPicture01); // labels [1, 4, 5]
        assertLevel(5, R.id.detailTagPicture03);
        assertLevel(0, R.id.detailTagPicture04);
        assertLevel(3, R.id.detailFlag); // priority 1

        // Robolectric does not route results between activities by itself. The overlay is launched
        // from its intent, tapped so it finishes with RESULT_OK, and that result is handed to the
        // detail by hand.
        ApplyDetailShadowActivity overlay = TestSupport.launch(guide);
        overlay.findViewById(R.id.shadow_apply_detail).performClick();
        assertTrue(overlay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(overlay).getResultCode());
        shadowOf(detail).receiveResult(guide, shadowOf(overlay).getResultCode(), null);

        // Refusing swaps the decision panel for the list of stock reasons.
        detail.findViewById(R.id.btnApplyDetailRefuse).performClick();
        assertFalse(detail.findViewById(R.id.paneldispose).isShown());
        ListView reasons = (ListView) detail.findViewById(R.id.listFixMessage);
        assertTrue(reasons.isShown());
        EditText reason = (EditText) detail.findViewById(R.id.editApplyDetailRefuseMsg);
        // Picking stock reason 3 copies its text into the reason field and hides the list.
        reasons.performItemClick(reasons.getAdapter().getView(3, null, reasons), 3, 3);
        assertEquals("本人该时段临时停诊", reason.getText().toString());
        assertFalse(reasons.isShown());
        // An empty reason only shows a toast and sends nothing. A typed reason is then sent, which
        // closes the detail.
        reason.setText("");
        detail.findViewById(R.id.btnApplyDetailMessageSend).performClick();
        assertEquals("请填写拒绝理由", ShadowToast.getTextOfLatestToast());
        reason.setText("资料不完整");
        detail.findViewById(R.id.btnApplyDetailMessageSend).performClick();
        TestSupport.waitFor("the detail closing", detail::isFinishing);
        // Result code 1 is what the list behind reads as a cue to reload. The server must now hold
        // state 2 and the typed reason for A005.
        assertEquals(1, shadowOf(detail).getResultCode());
        assertEquals(2, apply("A005").getInt("state"));
        assertEquals("资料不完整", apply("A005").getString("refuseInfo"));

        assertNull(openDetail(4)); // the guide only on the first visit
        assertFalse(detail.findViewById(R.id.paneldispose).isShown()); // refused: nothing to decide
    }

    @Test
    public void priorityChooserSetsTheFlagAndBackClosesLayerByLayer() throws Exception {
        // Row 1 is A020, whose priority is 0.
        openDetail(1);
        assertLevel(0, R.id.detailFlag); // priority 0 hides the flag
        detail.findViewById(R.id.detailFlag).performClick();
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(3, choices.getCheckedItemPosition()); // "无", the row of priority 0
        assertLevel(4, choices.getAdapter().getView(3, null, choices).findViewById(R.id.imagePriorityItemFlag));
        // Picking the top row sends priority 3 for A020. The flag then shows level 1, while the
        // first test's priority 1 showed level 3.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 3); // "高"
        TestSupport.waitFor("the priority on the server", () -> apply("A020").optInt("priority") == 3);
        TestSupport.waitFor("the flag", () -> ((ImageView) detail.findViewById(R.id.detailFlag)).getDrawable().getLevel() == 1);
        assertLevel(1, R.id.detailFlag);

        // The title bar's button opens the same chooser, now checked on row 0 to match the new
        // priority.
        detail.getTitleBar().getRefreshButton().performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(0, chooser.getListView().getCheckedItemPosition());
        chooser.dismiss();

        detail.findViewById(R.id.btnApplyDetailRefuse).performClick();
        // Each back press closes one layer: first the reason list, then the refuse panel (which
        // brings back the decision panel). Only the third press finishes the activity.
        back();
        assertFalse(detail.findViewById(R.id.listFixMessage).isShown());
        assertTrue(detail.findViewById(R.id.panelRefuseMessage).isShown());
        back();
        assertFalse(detail.findViewById(R.id.panelRefuseMessage).isShown());
        assertTrue(detail.findViewById(R.id.paneldispose).isShown());
        assertFalse(detail.isFinishing());
        back();
        assertTrue(detail.isFinishing());
        assertEquals(1, shadowOf(detail).getResultCode()); // the list behind owes a refresh
    }

    @Test
    public void labSheetIsDownloadedIntoStorageOnceAndOpened() throws Exception {
        openDetail(4);
        AdapterView<?> sheets = (AdapterView<?>) detail.findViewById(R.id.gridLaboratorySheet);
        // With storage mounted, tapping a sheet downloads it and opens it with an image view
        // intent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sheets.performItemClick(sheets.getAdapter().getView(0, null, sheets), 0, 0);
        Intent view = waitForView();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        File sheet = new File(view.getData().getPath());
        long size = new File("stubs/files/sheet-blood.png").length();
        assertEquals(size, sheet.length());
        assertTrue(sheet.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(size, progress.getMax());
        assertEquals(size, progress.getProgress());

        StandInServer.stop(); // the stored sheet is opened without the server
        sheets.performItemClick(sheets.getAdapter().getView(0, null, sheets), 0, 0);
        assertEquals(view.getData(), waitForView().getData());

        // With storage unmounted, only a toast appears and no activity is started.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        sheets.performItemClick(sheets.getAdapter().getView(1, null, sheets), 1, 1);
        assertEquals("存储卡不可用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** Taps a row (1 is the first, after the header) and launches the detail it opens; returns the guide it starts, if any. */
    private Intent openDetail(int row) {
        ListView list = (ListView) home.findViewById(R.id.xListView);
        // The row view is built from the adapter and passed with its position; the id argument is
        // 0.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        detail = TestSupport.launch(TestSupport.waitForStarted(home));
        // Runs the main thread's queued work so anything the detail starts on creation is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the detail started nothing, which is how a later visit shows the guide
        // is skipped.
        return shadowOf(detail).getNextStartedActivity();
    }

    /** The image view intent the detail starts (nothing here handles it, so it stays implicit). */
    private Intent waitForView() {
        Intent[] started = new Intent[1];
        // The lambda can only capture effectively final locals, so the one-element array carries
        // the started intent out of it.
        TestSupport.waitFor("the sheet opened", () -> (started[0] = shadowOf(detail).getNextStartedActivity()) != null);
        return started[0];
    }

    private void back() {
        // Both key-down and key-up are sent, as for a real back press.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private void assertLevel(int level, int id) {
        assertLevel(level, detail.findViewById(id));
    }

    /** ImageBinder's rule: level 0 hides the view, any other level shows it at that drawable level. */
    private static void assertLevel(int level, View view) {
        ImageView image = (ImageView) view;
        // Level 0 must leave the view INVISIBLE. Any other level must leave it VISIBLE and set the
        // drawable to that level.
        assertEquals(level == 0 ? View.INVISIBLE : View.VISIBLE, image.getVisibility());
        if (level != 0)
            assertEquals(level, image.getDrawable().getLevel());
    }

    private static JSONObject apply(String id) {
        // Scans the doctor's applies from index 0 and returns the first whose applyId matches.
        for (int i = 0; ; i++) {
            JSONObject a = StandInServer.doctor("doctor").optJSONArray("applies").optJSONObject(i);
            if (id.equals(a.optString("applyId")))
                return a;
        }
    }
}
