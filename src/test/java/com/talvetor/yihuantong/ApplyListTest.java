package com.talvetor.yihuantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetor.guahao.view.XListView;
import com.talvetor.standin.StandInServer;
import com.talvetor.yihuantong.apply.ApplyListFragment;
import com.talvetor.yihuantong.server.entity.ApplyItemEntity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The apply list tab (ApplyListFragment in XListView) against the stand-in server. */
@RunWith(AppTestRunner.class)
public class ApplyListTest {
    /** S2's pending applies, earliest applied first (S1 has none pending, so S2 is the default). */
    static final List<String> S2_PENDING = Arrays.asList("A020", "A021", "A004", "A005", "A006", "A007",
            "A008", "A009", "A010", "A011", "A012", "A013", "A014", "A015", "A016", "A017", "A018", "A019");

    private HomeActivity home;
    private XListView list;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void pendingListOfDefaultScheduleOpensDetailAndRefreshesOnResult() {
        openApplyTab();
        // The first page holds 16 of S2's 18 pending applies.
        assertEquals(S2_PENDING.subList(0, 16), ids());
        assertEquals("2013-09-04 下午", text(R.id.txApplyTopbarShiftTable));
        assertEquals("按申请时间", text(R.id.txApplyTopbarSortType));
        assertEquals("已审", home.getTitleBar().getRefreshButton().getText().toString());
        // Position 1 is the first data row, because position 0 is the pull-to-refresh header.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("罗平", ((TextView) row.findViewById(R.id.tvApplyItemCaption)).getText().toString());
        assertEquals("39岁", ((TextView) row.findViewById(R.id.tvApplyItemAge)).getText().toString());

        list.performItemClick(row, 1, 0);
        Intent intent = TestSupport.waitForStarted(home);
        ApplyDetailActivity detail = TestSupport.launch(intent);
        assertEquals("罗**", ((TextView) detail.findViewById(R.id.detailPatientName)).getText().toString());
        detail.findViewById(R.id.btnApplyDetailAgree).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDetailDialogSubmit).performClick();
        TestSupport.waitFor("the detail closing", detail::isFinishing);
        assertEquals(1, shadowOf(detail).getResultCode());

        // The detail's result is handed to home by hand. Result 1 reloads the list, so A020 drops
        // out: 17 pending, and the first page now runs from A021.
        shadowOf(home).receiveResult(intent, shadowOf(detail).getResultCode(), null);
        TestSupport.waitFor("the refreshed list", () -> "待审17/共22".equals(caption()));
        assertEquals(S2_PENDING.subList(1, 17), ids());
    }

    @Test
    public void loadMorePullRefreshAndApprovedSwitchKeepTheListWithoutDuplicates() throws Exception {
        openApplyTab();
        // The footer is always the list's last row, so getCount() - 1 reaches it.
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        footer.performClick();
        // The second page adds the last 2 pending applies, for 18 in all.
        TestSupport.waitFor("the second page", () -> ids().size() == 18);
        footer.performClick(); // all shown: the last page again, its rows not added twice
        waitForLoads();
        assertEquals(S2_PENDING, ids());

        StandInServer.doctor("doctor").getJSONArray("applies").getJSONObject(3).put("state", 2); // A004 refused
        // A move from y 10 to 400 is 390 pixels. XListView divides that by 1.8, giving about 216
        // pixels of header, which releasing must find past the header height to start a refresh.
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 400);
        // Runs the main thread's queued work between the move and the release.
        shadowOf(Looper.getMainLooper()).idle();
        Thread slowServer = holdServer(1500);
        touch(MotionEvent.ACTION_UP, 400);
        // the refresh's waiting task runs a second later on the main thread, the load still running
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // join returns once the lock is released, after which the held request can be answered.
        slowServer.join();
        TestSupport.waitFor("the pulled refresh", () -> "待审17/共22".equals(caption()));
        List<String> pending = new ArrayList<String>(S2_PENDING);
        pending.remove("A004");
        // The refreshed list must drop A004 without repeating any other row.
        assertEquals(pending, ids());

        // The title bar button toggles to the approved list, and its label flips to offer the
        // pending list back.
        home.getTitleBar().getRefreshButton().performClick();
        TestSupport.waitFor("the approved list", () -> "已审列表".equals(caption()));
        assertEquals(Arrays.asList("A022", "A023", "A024"), ids());
        assertEquals("待审", home.getTitleBar().getRefreshButton().getText().toString());
        home.getTitleBar().getRefreshButton().performClick();
        TestSupport.waitFor("the pending list again", () -> "待审17/共22".equals(caption()));
        assertEquals(pending, ids());
        // A set of the ids the same size as the list means no id is shown twice.
        assertEquals(pending.size(), new HashSet<String>(ids()).size());
    }

    @Test
    public void aFailedPullRefreshEndsItsWaitAndLoadMoreStillPages() throws Exception {
        openApplyTab();
        JSONObject doctor = StandInServer.doctor("doctor");
        JSONArray schedules = doctor.getJSONArray("schedules");
        // With no schedules the refresh's request fails. The saved array is put back before
        // load-more is tried.
        doctor.put("schedules", new JSONArray()); // the shown schedule is gone: the refresh gets an error
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 400);
        shadowOf(Looper.getMainLooper()).idle();
        touch(MotionEvent.ACTION_UP, 400);
        waitForLoads();
        // The static dataReady flag must be set even after a failed load, or the refresh's waiting
        // task would not end.
        assertTrue("the refresh's waiting task may end", ApplyListFragment.dataReady);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A failed refresh leaves the first page as it was.
        assertEquals(S2_PENDING.subList(0, 16), ids());

        doctor.put("schedules", schedules);
        // Load-more still pages after the failed refresh, reaching all 18.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        TestSupport.waitFor("the second page", () -> ids().size() == 18);
        assertEquals(S2_PENDING, ids());
    }

    @Test
    public void sortAndScheduleDropDownsReloadTheList() {
        openApplyTab();
        home.findViewById(R.id.txApplyTopbarShiftTable).performClick();
        TestSupport.waitFor("the schedules", () -> home.findViewById(R.id.listFilterShiftTable).isShown());
        pick(R.id.listFilterShiftTable, 1); // the schedule shown: its first page again, then more pages
        waitForLoads();
        assertEquals(S2_PENDING.subList(0, 16), ids());
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        TestSupport.waitFor("the second page after the pick", () -> ids().size() == 18);
        assertEquals(S2_PENDING, ids());

        home.findViewById(R.id.txApplyTopbarSortType).performClick();
        pick(R.id.listSortType, 1);
        TestSupport.waitFor("the list by priority", () -> "按优先级".equals(text(R.id.txApplyTopbarSortType)));
        waitForLoads();
        // Priority sort puts A007, A011, A015, A019 ahead of A006 and A010.
        assertEquals(Arrays.asList("A007", "A011", "A015", "A019", "A006", "A010"), ids().subList(0, 6));

        home.findViewById(R.id.txApplyTopbarShiftTable).performClick();
        TestSupport.waitFor("the schedules", () -> home.findViewById(R.id.listFilterShiftTable).isShown());
        // The schedule drop-down offers 3 schedules.
        assertEquals(3, ((ListView) home.findViewById(R.id.listFilterShiftTable)).getAdapter().getCount());
        pick(R.id.listFilterShiftTable, 2);
        // S3 shows 3 pending of 5, sorted differently from S2's list.
        TestSupport.waitFor("S3's list", () -> "待审3/共5".equals(caption()));
        assertEquals("2013-09-06 上午", text(R.id.txApplyTopbarShiftTable));
        assertEquals(Arrays.asList("A027", "A026", "A028"), ids());
    }

    @Test
    public void noScheduleShowsTheErrorInTheListsEmptyArea() throws Exception {
        // Schedules are removed before the tab opens, so even the first load fails.
        StandInServer.doctor("doctor").put("schedules", new JSONArray());
        openApplyTab0();
        TestSupport.waitFor("the error text", () -> {
            TextView empty = (TextView) home.findViewById(android.R.id.empty);
            return empty != null && empty.isShown() && "抱歉，您目前没有排班信息。".equals(empty.getText().toString());
        });
        // The error text replaces the list, which is hidden.
        assertFalse(list.isShown());
    }

    private void openApplyTab() {
        openApplyTab0();
        // Unlike openApplyTab0, this waits for the first pending page and for every loader to
        // finish.
        TestSupport.waitFor("the pending list", () -> "待审18/共22".equals(caption()));
        waitForLoads();
    }

    private void openApplyTab0() {
        TestSupport.signIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tabApply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list = (XListView) home.findViewById(R.id.xListView);
    }

    private void waitForLoads() {
        ApplyListFragment f = (ApplyListFragment) home.getSupportFragmentManager().findFragmentById(R.id.pagerContent);
        // Polls the fragment's LoaderManager until no loader is running.
        TestSupport.waitFor("the loads", () -> !f.getLoaderManager().hasRunningLoaders());
    }

    private String caption() {
        return home.getTitleBar().getCaptionView().getText().toString();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void pick(int listId, int position) {
        ListView dropDown = (ListView) home.findViewById(listId);
        assertTrue(dropDown.isShown());
        // The position is passed as the id too.
        dropDown.performItemClick(dropDown.getAdapter().getView(position, null, dropDown), position, position);
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event times are equal, x is fixed at 100 and metaState is 0; only y and the
        // action vary.
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        list.dispatchTouchEvent(event);
        // An obtained MotionEvent goes back to the pool once the list has handled it.
        event.recycle();
    }

    /** Keeps the stand-in from answering for a while (it serves each call under its class lock). */
    private static Thread holdServer(long millis) throws InterruptedException {
        // The latch makes holdServer return only after the thread holds the lock, so the caller's
        // next request is surely blocked.
        CountDownLatch held = new CountDownLatch(1);
        Thread holder = new Thread(() -> {
            synchronized (StandInServer.class) {
                held.countDown();
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException e) {
                    // Runnable cannot throw checked exceptions, so an interruption is rethrown as
                    // an AssertionError.
                    throw new AssertionError(e);
                }
            }
        });
        holder.start();
        held.await();
        return holder;
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        // list.getAdapter() includes the header and footer rows, so indexes run from after the
        // header up to before the footer.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++)
            ids.add(((ApplyItemEntity) adapter.getItem(i)).applyId);
        return ids;
    }
}
