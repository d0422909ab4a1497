/*
 * Checks the letters-of-thanks screen and the LetterOfThanksDao table behind it. The first test
 * starts StandInServer, signs in, opens LetterOfThanksActivity and scrolls its ListView to the end
 * to pull pages. It expects 10 rows and a footer after the first page, 14 rows and no footer after
 * the second, no further page after that, and the table to hold the same rows; a fresh visit
 * expects the table back at 10. The second test uses the DAO alone, inserting two items and
 * reading them back through queryAll and cursorToItem. tearDown stops the server after either
 * test.
 */
package com.talvetor.yihuantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetor.standin.StandInServer;
import com.talvetor.yihuantong.apply.LetterOfThanksFragment;
import com.talvetor.yihuantong.database.LetterOfThanksDao;
import com.talvetor.yihuantong.server.entity.LetterOfThanksResponse.Comment;
import com.talvetor.yihuantong.server.entity.LetterOfThanksResponse.Item;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Letters of thanks, paged from the server through LetterOfThanksDao. */
@RunWith(AppTestRunner.class)
public class LetterOfThanksTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void lettersLoadPageByPageUntilTheLastAndBackCloses() throws Exception {
        StandInServer.start();
        TestSupport.signIn();
        LetterOfThanksActivity screen = open();
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        // rows() leaves out the footer, so 10 means the whole first page has arrived.
        TestSupport.waitFor("the first page", () -> rows(list) == 10);
        // The footer is shown while more pages remain.
        assertEquals(1, list.getFooterViewsCount());
        // storedRows() reads a new cursor from the DAO, proving the page was written to the table
        // as well as shown.
        assertEquals(10, storedRows());
        assertEquals("卫女士  心力衰竭", text(list, 0, android.R.id.text1));
        assertEquals("王医生耐心细致，讲解清楚，药也开得少。\n一个月后复查，各项指标正常，再次感谢。",
                text(list, 1, android.R.id.text2));

        // Selecting the last position, the footer, is what asks for the next page.
        list.setSelection(list.getCount() - 1);
        TestSupport.waitFor("the second page", () -> rows(list) == 14);
        assertEquals("小王  高血压", text(list, 13, android.R.id.text1));
        assertEquals(14, storedRows());
        // After the last page the footer is removed, which also keeps rows() equal to getCount().
        assertEquals(0, list.getFooterViewsCount());

        // At the last page, reaching the end asks for nothing more.
        LetterOfThanksFragment fragment = (LetterOfThanksFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer);
        list.setSelection(list.getCount() - 1);
        // Waiting until no loader runs gives any unwanted request time to finish before the page
        // and row checks.
        TestSupport.waitFor("the list settled", () -> !fragment.getLoaderManager().hasRunningLoaders());
        assertEquals(2, fragment.getPage());
        assertEquals(14, rows(list));

        // The back button sits in the action bar's custom view, not in the activity's own layout.
        screen.getSupportActionBar().getCustomView().findViewById(R.id.ibBack).performClick();
        assertTrue(screen.isFinishing());

        // A new visit starts the table again from the first page.
        ListView again = (ListView) open().findViewById(android.R.id.list);
        TestSupport.waitFor("the first page again", () -> rows(again) == 10);
        assertEquals(10, storedRows());
    }

    @Test
    public void daoKeepsLettersWithAndWithoutAnAppendedComment() {
        // The assertions below show how create fills an item: its third and fourth arguments
        // become durationDays and section, and the other fields take the values expected there.
        Item plain = Item.create("小李", "房颤", 7, 2, "谢谢医生");
        Item appended = Item.create("老周", "早搏", 3, 1, "好多了");
        appended.appendComment = Comment.create("老周", "2013-09-01", 11, "复查正常");
        LetterOfThanksDao dao = new LetterOfThanksDao(RuntimeEnvironment.getApplication());
        // Cleared first so that rows left in the table by other tests cannot change the count of
        // 2.
        dao.clearAll();
        dao.insertAll(Arrays.asList(plain, appended));

        // The assertions expect rows back in insertion order.
        Cursor cursor = dao.queryAll();
        try {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            Item first = LetterOfThanksDao.cursorToItem(cursor);
            assertEquals("满意 还好 房颤 7 2 1", first.doctorAttitude + " " + first.treatmentEffect + " "
                    + first.diseaseName + " " + first.durationDays + " " + first.section + " " + first.commentType);
            assertEquals("小李 2013-08-21 1 谢谢医生", comment(first.comment));
            // An item stored without an appended comment reads back with appendComment null.
            assertNull(first.appendComment);
            cursor.moveToNext();
            Item second = LetterOfThanksDao.cursorToItem(cursor);
            assertEquals("老周 2013-08-21 1 好多了", comment(second.comment));
            assertEquals("老周 2013-09-01 11 复查正常", comment(second.appendComment));
            cursor.moveToNext();
            // Past the last row, cursorToItem returns null rather than throwing.
            assertNull("no row past the last", LetterOfThanksDao.cursorToItem(cursor));
        } finally {
            // Closed in finally so that a failed assertion does not leave the cursor open.
            cursor.close();
        }
    }

    private static LetterOfThanksActivity open() {
        return Robolectric.buildActivity(LetterOfThanksActivity.class,
                LetterOfThanksActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    private static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    /**
     * Asks the adapter for a new row view at that position, so rows off screen can be read without
     * scrolling.
     */
    private static String text(ListView list, int position, int id) {
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Opens a new DAO on each call and closes its cursor even if getCount throws.
     */
    private static int storedRows() {
        Cursor cursor = new LetterOfThanksDao(RuntimeEnvironment.getApplication()).queryAll();
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Joins the four comment fields with spaces, in the same order that the expected strings use.
     */
    private static String comment(Comment c) {
        return c.nickName + " " + c.date + " " + c.afterDay + " " + c.content;
    }
}
