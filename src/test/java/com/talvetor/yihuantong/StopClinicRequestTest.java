/*
 * Robolectric tests for the stop-clinic request on Home's tab 2: picking a date range in
 * CalendarActivity, choosing a reason, sending the request to StandInServer and finding it in the
 * history. The calendar is started for a result. The test launches it from the recorded intent,
 * taps its cells with real touch events through touch and find, and hands the result code and
 * intent back to Home with receiveResult. openStopTab waits until the session check made on
 * entering tab 2 has answered, since that answer decides whether the not-opened dialog appears.
 * Each test starts with 12 stop records for the doctor, so sends are detected by the count and by
 * the record at index 0.
 */
package com.talvetor.yihuantong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetor.standin.StandInServer;
import com.talvetor.yihuantong.CalendarActivity.DateSchedule;
import com.talvetor.yihuantong.apply.OutPatientFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The stop-clinic request on Home's tab 2, with the range picked in CalendarActivity. */
@RunWith(AppTestRunner.class)
public class StopClinicRequestTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        TestSupport.signIn();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void requestIsPickedSentAndRecorded() throws Exception {
        HomeActivity home = openStopTab();
        // With the session open, the latest dialog is not showing, so no not-opened notice is up.
        assertFalse("no not-opened dialog", ShadowDialog.getLatestDialog().isShowing());
        View view = home.findViewById(R.id.pagerContent);
        TextView time = view.findViewById(R.id.TimeText);
        String today = new SimpleDateFormat("MM.dd").format(new Date());
        // Before any pick, both ends of the range are today's whole day.
        assertEquals(today + " 全天 至 " + today + " 全天", time.getText().toString());

        // Pick next month's 5th morning to 7th afternoon (end tapped first) and confirm.
        Calendar next = Calendar.getInstance();
        // Only the month and year of next are used, matching the page that 下月 moves to.
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        String mm = new SimpleDateFormat("MM").format(next.getTime());
        time.performClick();
        Intent forResult = TestSupport.waitForStarted(home);
        CalendarActivity calendar = TestSupport.launch(forResult);
        touch(calendar, "下月");
        // The end day is tapped before the start day, and the range still comes out as the 5th to
        // the 7th.
        touch(calendar, "7");
        touch(calendar, "5");
        calendar.findViewById(R.id.DateText).performClick();
        // Item 1 of the nine range choices is 上午 to 下午, following the table checked in
        // calendarChoiceTables.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The calendar's refresh button confirms the pick and finishes with a result.
        titleButton(calendar, R.id.ibRefresh).performClick();
        assertTrue(calendar.isFinishing());
        // The result is delivered to Home by hand, as the platform would deliver it.
        shadowOf(home).receiveResult(forResult, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        String picked = mm + ".05 上午 至 " + mm + ".07 下午";
        assertEquals(picked, time.getText().toString());

        // Cancel in the calendar keeps the range.
        time.performClick();
        forResult = TestSupport.waitForStarted(home);
        calendar = TestSupport.launch(forResult);
        // Tapping the 1st changes only the calendar's selection; backing out returns no range, so
        // Home keeps the earlier one.
        touch(calendar, "1");
        titleButton(calendar, R.id.ibBack).performClick();
        assertTrue(calendar.isFinishing());
        shadowOf(home).receiveResult(forResult, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        assertEquals(picked, time.getText().toString());

        TextView reason = view.findViewById(R.id.ReasonText);
        // 出差 is the default reason, and item 2 of the reason list is 休假.
        assertEquals("出差", reason.getText().toString());
        reason.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("休假", reason.getText().toString());

        EditText remark = view.findViewById(R.id.DemoEdit);
        // A remark of spaces counts as empty: a toast, and the server's list stays at 12.
        remark.setText("   ");
        home.getTitleBar().getRefreshButton().performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(12, stops().length());

        remark.setText("已通知患者改约");
        home.getTitleBar().getRefreshButton().performClick();
        TestSupport.waitFor("the success toast", () -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send clears the remark field.
        assertEquals("", remark.getText().toString());
        // The new record is put at the front of the server's list.
        JSONObject sent = stops().getJSONObject(0);
        assertEquals(13, stops().length());
        String yyyymm = new SimpleDateFormat("yyyy-MM").format(next.getTime());
        // A start of 上午 is sent as section 1 and an end of 下午 as 2, as periodCodesOfRangeEnds maps
        // them; status 0 is shown as 审核中 in the history.
        assertEquals("{\"startDate\":\"" + yyyymm + "-05\",\"startSection\":1,\"endDate\":\"" + yyyymm + "-07\",\"endSection\":2,"
                + "\"reason\":\"休假\",\"demo\":\"已通知患者改约\",\"status\":0}", sent.toString());

        // The history (top-left button) lists it first.
        home.getTitleBar().getBackButton().performClick();
        Activity history = TestSupport.launch(TestSupport.waitForStarted(home));
        ListView list = (ListView) history.findViewById(android.R.id.list);
        TestSupport.waitFor("the history", () -> list.getAdapter().getCount() > 1);
        View row = list.getAdapter().getView(0, null, list);
        // The history shows dates as MM/dd, while the tab shows MM.dd.
        assertEquals(mm + "/05 上午 至 " + mm + "/07 下午", text(row, R.id.textDate));
        assertEquals("休假", text(row, R.id.textReason));
        assertEquals("审核中", text(row, R.id.textResult));
    }

    @Test
    public void closedSessionShowsDialogAndSubmitRechecks() throws Exception {
        // With sessionOpen false, the session check answers with the not-opened dialog.
        StandInServer.doctor("doctor").put("sessionOpen", false);
        HomeActivity home = openStopTab();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您的停诊申请功能尚未开通", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the dialog to close", () -> !dialog.isShowing());

        // Opened when shown, closed before submitting: the app re-checks and sends nothing.
        StandInServer.doctor("doctor").put("sessionOpen", true);
        home = openStopTab();
        // Closing the session after the tab has shown checks that submitting asks the server again
        // instead of trusting the earlier answer.
        StandInServer.doctor("doctor").put("sessionOpen", false);
        ((EditText) home.findViewById(R.id.DemoEdit)).setText("开会");
        home.getTitleBar().getRefreshButton().performClick();
        TestSupport.waitFor("the failure toast", () -> "您的停诊申请功能尚未开通".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was added on the server.
        assertEquals(12, stops().length());
    }

    @Test
    public void calendarChoiceTables() {
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        TextView dateText = (TextView) calendar.findViewById(R.id.DateText);
        String d = new SimpleDateFormat("MM.dd").format(new Date());
        // The calendar writes periods in parentheses, unlike the tab.
        assertEquals(d + "(全天) 至 " + d + "(全天)", dateText.getText().toString());

        // Same day: four choices, 全天 being morning to night.
        dateText.performClick();
        // A single day offers four choices; sameDay holds the start and end for each, so choice i
        // gives sameDay[2i] and then sameDay[2i+1], e.g. 全天 becomes 上午 to 晚上.
        assertArrayEquals(new String[] {d + "(全天)", d + "(上午)", d + "(下午)", d + "(晚上)"}, choices());
        String[] sameDay = {"(上午) 至 ", "(晚上)", "(上午) 至 ", "(上午)", "(下午) 至 ", "(下午)", "(晚上) 至 ", "(晚上)"};
        for (int i = 0; i < 4; i++) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            assertEquals(d + sameDay[2 * i] + d + sameDay[2 * i + 1], dateText.getText().toString());
            // Reopens the choices so the next item can be clicked.
            dateText.performClick();
        }

        // A range: nine (start, end) choices; a third tap starts anew with one day.
        touch(calendar, "5");
        // After taps on the 5th and 7th, ends holds the nine (start, end) pairs: each of 上午, 下午
        // and 晚上 as the start, crossed with the three ends, e.g. item 8 is 晚上 to 上午.
        touch(calendar, "7");
        dateText.performClick();
        String mm = new SimpleDateFormat("MM").format(new Date());
        String[] ends = {"上午", "晚上", "上午", "下午", "上午", "上午", "下午", "晚上", "下午", "下午", "下午", "上午",
                "晚上", "晚上", "晚上", "下午", "晚上", "上午"};
        String[] expected = new String[9];
        for (int i = 0; i < 9; i++) {
            expected[i] = mm + ".05(" + ends[2 * i] + ") 至 " + mm + ".07(" + ends[2 * i + 1] + ")";
        }
        assertArrayEquals(expected, choices());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(8);
        assertEquals(expected[8], dateText.getText().toString());
        // A third tap, on next month's 1st, starts a new single-day pick, so four choices come
        // back.
        touch(calendar, "下月");
        touch(calendar, "1");
        dateText.performClick();
        assertEquals(4, choices().length);
    }

    @Test
    public void periodCodesOfRangeEnds() {
        DateSchedule[] all = {DateSchedule.ALL, DateSchedule.AM, DateSchedule.PM, DateSchedule.NIGHT};
        int[] start = new int[4];
        int[] end = new int[4];
        for (int i = 0; i < 4; i++) {
            // ALL maps to 1 as a start and 3 as an end, so a whole day spans morning to night; AM,
            // PM and NIGHT map to 1, 2 and 3 at either end.
            start[i] = OutPatientFragment.toStartCode(all[i]);
            end[i] = OutPatientFragment.toEndCode(all[i]);
        }
        assertArrayEquals(new int[] {1, 1, 2, 3}, start);
        assertArrayEquals(new int[] {3, 1, 2, 3}, end);
    }

    /** Home with its tab 2 shown, once its session check has answered. */
    private static HomeActivity openStopTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Remembering the dialog shown before the click lets the wait tell a dialog from the check
        // apart from an older one.
        Dialog before = ShadowDialog.getLatestDialog();
        home.findViewById(R.id.tabStop).performClick();
        TestSupport.waitFor("the session check", () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // The wait ends once a new dialog has appeared that is not a showing progress dialog:
            // the not-opened notice or the request's dismissed progress dialog.
            return latest != before && !(latest instanceof ProgressDialog && latest.isShowing());
        });
        return home;
    }

    /** Touches the calendar's day or button with this text, as a finger would. */
    private static void touch(CalendarActivity calendar, String text) {
        // find searches depth-first for an exact text match, so "1" matches only a view reading
        // exactly 1, and the first such view in child order is used.
        View cell = find(calendar.findViewById(R.id.calendar), text);
        int[] at = new int[2];
        cell.getLocationInWindow(at);
        // Aims at the cell's centre in window coordinates, the space in which the decor view
        // dispatches touches.
        float x = at[0] + cell.getWidth() / 2f;
        float y = at[1] + cell.getHeight() / 2f;
        View window = calendar.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap that passes through the
        // calendar's own touch handling, which performClick would skip.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work posted by the tap before the next step reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The loop condition checks for ViewGroup on each pass, so leaf views end the recursion;
        // null is returned when nothing in the subtree matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View titleButton(CalendarActivity calendar, int id) {
        return calendar.getSupportActionBar().getCustomView().findViewById(id);
    }

    private static String[] choices() {
        // The items of the latest list dialog are turned into strings so assertArrayEquals can
        // compare them.
        CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        String[] texts = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            texts[i] = items[i].toString();
        }
        return texts;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static JSONArray stops() throws Exception {
        // Reads the doctor's stop records from the server afresh on each call, so counts reflect
        // the latest sends.
        return StandInServer.doctor("doctor").getJSONArray("stops");
    }
}
