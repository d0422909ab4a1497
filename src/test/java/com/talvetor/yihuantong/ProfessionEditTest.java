/*
 * Tests the disease editor reached from home's edit button, and the LabelContainer layout it shows
 * labels in. The first test walks the whole flow: home and editor show the same labels, and
 * tapping the search box swaps the labels for a hint list. Typed text then brings disease hints,
 * and a picked hint adds a label and a code on the server. A first tap selects a label, a second
 * tap on the selected label deletes it, and cancel brings the labels back. The second test lays
 * out views of fixed sizes in a 300-wide container and checks each position and the total height.
 */
package com.talvetor.yihuantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetor.guahao.view.Label;
import com.talvetor.guahao.view.LabelContainer;
import com.talvetor.guahao.view.XListLayoutParams;
import com.talvetor.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Editing the doctor's diseases, and the label rows it shows them in. */
@RunWith(AppTestRunner.class)
public class ProfessionEditTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void hintsAddDiseasesAndASelectedLabelIsDeleted() throws Exception {
        StandInServer.start();
        TestSupport.signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until home's labels have loaded, so the editor opens with the same list.
        TestSupport.waitFor("home's labels", () -> labels(home, R.id.professionLabelContainer).equals("高血压 冠心病 房颤"));
        home.findViewById(R.id.BtnProfessionEdit).performClick();
        // waitForStarted returns the intent that home started, and launch builds the editor from
        // it.
        ProfessionEditActivity edit = TestSupport.launch(TestSupport.waitForStarted(home));
        assertEquals("高血压 冠心病 房颤", labels(edit, R.id.labelContainer));

        EditText search = (EditText) edit.findViewById(R.id.editSearch);
        ListView hints = (ListView) edit.findViewById(R.id.listSearchResult);
        // Tapping the search box shows the hint list and hides the label layout.
        search.performClick();
        assertEquals(View.VISIBLE, hints.getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.layoutContainer).getVisibility());
        // The second text comes while the first query runs: its hints follow once the first returns.
        search.setText("心");
        search.setText("心肌");
        TestSupport.waitFor("hints for 心肌", () -> hintNames(hints).equals("心肌炎 心肌病 心肌梗死"));
        // The delete button clears both the typed text and the hint list.
        edit.findViewById(R.id.imgBtnDelete).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(0, hints.getAdapter().getCount());

        search.setText("心肌");
        TestSupport.waitFor("hints again", () -> hints.getAdapter().getCount() == 3);
        // Position 1 is the second hint, so the expected new label is the second name in the hint
        // list.
        hints.performItemClick(hints.getAdapter().getView(1, null, hints), 1, 1);
        TestSupport.waitFor("the added label", () -> labels(edit, R.id.labelContainer).equals("高血压 冠心病 房颤 心肌病"));
        assertEquals(View.GONE, hints.getVisibility());
        // The server's list gains the picked disease's code at the end, after the existing codes
        // and in label order.
        assertEquals("[\"D01\",\"D02\",\"D14\",\"D07\"]", StandInServer.doctor("doctor").getJSONArray("diseases").toString());

        LabelContainer container = (LabelContainer) edit.findViewById(R.id.labelContainer);
        Label first = (Label) container.getChildAt(0);
        Label second = (Label) container.getChildAt(1);
        // Tapping the first label and then the second leaves only the second removable, so a
        // selection moves to the new label rather than adding to the old one.
        first.performClick();
        second.performClick();
        assertFalse(first.isRemoveable());
        assertTrue(second.isRemoveable());
        assertEquals("selecting deletes nothing", "高血压 冠心病 房颤 心肌病", labels(edit, R.id.labelContainer));
        // A tap on a label that is already selected deletes it.
        second.performClick();
        TestSupport.waitFor("the label deleted", () -> labels(edit, R.id.labelContainer).equals("高血压 房颤 心肌病"));
        // The second code is the one gone, matching the deleted second label.
        assertEquals("[\"D01\",\"D14\",\"D07\"]", StandInServer.doctor("doctor").getJSONArray("diseases").toString());

        // Cancel undoes what the search tap did: hints hidden, labels visible again.
        search.performClick();
        edit.findViewById(R.id.imgBtnCancel).performClick();
        assertEquals(View.GONE, hints.getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.layoutContainer).getVisibility());
    }

    @Test
    public void labelsFillRowsAndWrapWhatDoesNotFit() {
        LabelContainer container = new LabelContainer(RuntimeEnvironment.getApplication(), null);
        // Each pair is a width and a height, given as fixed XListLayoutParams sizes.
        int[][] sizes = {{100, 40}, {150, 60}, {100, 30}, {200, 50}};
        for (int[] size : sizes) {
            container.addView(new View(RuntimeEnvironment.getApplication()), new XListLayoutParams(size[0], size[1]));
        }
        // Like a label whose text (450 wide on one line) wraps onto two 20-high lines when held to the row.
        container.addView(new View(RuntimeEnvironment.getApplication()) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                // Given an AT_MOST width, the view is as wide as the limit allows (at most 450)
                // and 40 high when that limit cuts it; otherwise it is 450 wide and 20 high.
                int width = MeasureSpec.getMode(widthSpec) == MeasureSpec.AT_MOST
                        ? Math.min(450, MeasureSpec.getSize(widthSpec)) : 450;
                setMeasuredDimension(width, width < 450 ? 40 : 20);
            }
        }, new XListLayoutParams(XListLayoutParams.WRAP_CONTENT, XListLayoutParams.WRAP_CONTENT));
        // The container gets exactly 300 of width and up to 1000 of height.
        container.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        // Layout uses the measured height, so the child positions below come from the container's
        // own measure pass.
        container.layout(0, 0, 300, container.getMeasuredHeight());

        // Row 1: 100 + 150; the third (100) no longer fits and opens row 2 below the tallest (60);
        // the fourth fills row 2 exactly; the one wider than the row takes a row of its own, as tall
        // as it becomes when held to the row's width.
        int[][] expected = {{0, 0}, {100, 0}, {0, 60}, {100, 60}, {0, 110}};
        // Row 2 starts at 60, and its tallest view is 50 high, so row 3 starts at 110. The last
        // view, held to 300, measures 40 high, so the total height is 110 + 40 = 150.
        for (int i = 0; i < expected.length; i++) {
            View child = container.getChildAt(i);
            assertEquals("left of " + i, expected[i][0], child.getLeft());
            assertEquals("top of " + i, expected[i][1], child.getTop());
        }
        assertEquals(150, container.getMeasuredHeight());
    }

    /**
     * Takes the activity and container id, so the same helper reads both home's labels and the
     * editor's labels.
     */
    private static String labels(android.app.Activity activity, int id) {
        LabelContainer container = (LabelContainer) activity.findViewById(id);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < container.getChildCount(); i++) {
            sb.append(i > 0 ? " " : "").append(((TextView) container.getChildAt(i)).getText());
        }
        return sb.toString();
    }

    /**
     * Reads the adapter's items as DiseaseItem and joins their diseaseName values with single
     * spaces.
     */
    private static String hintNames(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(i > 0 ? " " : "").append(((com.talvetor.yihuantong.server.entity.DiseaseItem) list.getAdapter().getItem(i)).diseaseName);
        }
        return sb.toString();
    }
}
