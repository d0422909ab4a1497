/*
 * Robolectric test for the stop-clinic history screen opened from Home's tab 2, checking how each
 * record is shown and how the list pages. It edits one record on StandInServer, opens Home,
 * switches to tab 2 and clicks the title bar's back button, which starts the history activity.
 * Rows are read through the adapter wrapped by the list's header adapter. row flattens each one
 * into a single string, so several rows can be compared in one assertion. Scrolling to the last
 * row loads the next page.
 */
package com.talvetor.yihuantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetor.standin.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The stop-clinic history, opened from tab 2's top-left button. */
@RunWith(AppTestRunner.class)
public class StopClinicHistoryTest {
    /**
     * Status text colours in the ARGB hex form that row produces; every status other than 未通过
     * shows PASS.
     */
    private static final String PASS = "#ff2e7d32";
    private static final String REFUSE = "#ffc62828";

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
    public void historyIsPagedWithStatusTextsAndColours() throws Exception {
        // One record of an unknown status with a whole-day start.
        JSONArray stops = StandInServer.doctor("doctor").getJSONArray("stops");
        // Record 5 gets status 7 and start section 0, so it shows an empty status text, the PASS
        // colour and 全天 as its start.
        stops.getJSONObject(5).put("status", 7).put("startSection", 0);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tabStop).performClick();
        TestSupport.waitFor("tab 2", () -> home.findViewById(R.id.TimeText) != null);
        home.getTitleBar().getBackButton().performClick();
        Activity history = TestSupport.launch(TestSupport.waitForStarted(home));
        assertEquals("停诊记录", title(history, R.id.tvCaption).getText().toString());

        ListView list = (ListView) history.findViewById(android.R.id.list);
        // The list carries a header or footer, so counts and views come from the wrapped adapter
        // to leave those rows out.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The first page holds 10 records.
        TestSupport.waitFor("the first page", () -> rows.getCount() == 10);
        List<String> shown = new ArrayList<String>();
        // The first six rows cover every status text, the unknown one and both shown and hidden
        // remarks.
        for (int i = 0; i < 6; i++) {
            shown.add(row(rows.getView(i, null, list)));
        }
        assertEquals(Arrays.asList(
                "08/26 上午 至 08/27 下午|开会|审核中|" + PASS + "|1|已通知患者改约",
                "08/20 下午 至 08/22 晚上|出差|已通过|" + PASS + "|1|请帮忙调整复诊病人",
                "08/14 上午 至 08/17 下午|学术交流|未通过|" + REFUSE + "|2|",
                "08/08 下午 至 08/09 晚上|休假|已通过|" + PASS + "|1|已通知患者改约",
                "07/26 上午 至 07/28 下午|培训|已取消|" + PASS + "|1|请帮忙调整复诊病人",
                "07/20 全天 至 07/23 晚上|调休||" + PASS + "|1|"), shown);

        // Scrolling to the end loads page 2: every record once, in the server's order.
        list.setSelection(list.getCount() - 1);
        // The server holds 12 records, so page 2 adds the last two; each start date below
        // appearing once shows no record was loaded twice.
        TestSupport.waitFor("the second page", () -> rows.getCount() >= 12);
        List<String> starts = new ArrayList<String>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Only the first five characters, the start date MM/dd, are compared.
            starts.add(((TextView) rows.getView(i, null, list).findViewById(R.id.textDate)).getText().toString()
                    .substring(0, 5));
        }
        assertEquals(Arrays.asList("08/26", "08/20", "08/14", "08/08", "07/26", "07/20", "07/14", "07/08",
                "06/26", "06/20", "06/14", "06/08"), starts);

        title(history, R.id.ibBack).performClick();
        assertTrue(history.isFinishing());
    }

    private static TextView title(Activity activity, int id) {
        // The cast reaches OutPatientHistoryActivity's support action bar, whose custom view holds
        // both the caption and the back button.
        return (TextView) ((OutPatientHistoryActivity) activity).getSupportActionBar().getCustomView().findViewById(id);
    }

    /** date|reason|status|status colour|background level|remark shown ("" when hidden). */
    private static String row(View row) {
        TextView result = (TextView) row.findViewById(R.id.textResult);
        TextView demo = (TextView) row.findViewById(R.id.textDemo);
        // Joins the fields in a fixed order; the 未通过 row has background level 2 and the others
        // level 1, and a hidden remark reads as "".
        return ((TextView) row.findViewById(R.id.textDate)).getText() + "|"
                + ((TextView) row.findViewById(R.id.textReason)).getText() + "|" + result.getText() + "|"
                + String.format("#%08x", result.getCurrentTextColor()) + "|" + result.getBackground().getLevel() + "|"
                + (demo.getVisibility() == View.VISIBLE ? demo.getText() : "");
    }
}
