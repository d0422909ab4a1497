/*
 * Feedback form screen. The title bar's left button closes through FeedbackCloseListener, and the
 * right button submits through FeedbackSubmitListener. Both listeners receive this activity, whose
 * package-visible server stub and content field they can reach. showResultDialogFor lets code
 * outside the class show the success or failure dialog.
 */
package com.talvetor.yihuantong;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.view.TitleBar;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.feedback)
public class FeedbackActivity extends BaseStatListActivity {

    @Inject
    ServerApi mStub;

    /**
     * Package-visible so the listeners that receive this activity can read the entered text.
     */
    @InjectView(R.id.editFeedbackContent)
    EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopBar();
    }

    private void initTopBar() {
        TitleBar.create(this, getSupportActionBar()).setTitle(R.string.feedback_title).setBackVisibility(View.VISIBLE)
                .setBackIcon(R.drawable.back_button).setBackListener(new FeedbackCloseListener(this))
                .setRefreshText(R.string.topbar_btn_apply).setRefreshIcon(
                R.drawable.top_bar_btn_bg).setRefreshListener(new FeedbackSubmitListener(this));
    }

    // Entry point for listeners declared outside this class
    static void showResultDialogFor(FeedbackActivity activity, boolean success) {
        activity.showResultDialog(success);
    }

    /**
     * Success gets the OK title, message and "sure" button. Failure gets the error texts and
     * feedback_dlg_err_btn. The positive button always goes to FeedbackExitListener with the
     * success flag. Only a failure adds a cancel button, which is wired to FeedbackFinishListener.
     */
    private void showResultDialog(boolean success) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final int posId;
        if (success) {
            builder.setTitle(R.string.feedback_dlg_ok_title).setMessage(R.string.feedback_dlg_ok_content);
            posId = R.string.sure;
        } else {
            builder.setTitle(R.string.feedback_dlg_err_title).setMessage(R.string.feedback_dlg_err_content);
            posId = R.string.feedback_dlg_err_btn;
        }
        builder.setPositiveButton(posId, new FeedbackExitListener(this, success));
        if (!success) {
            builder.setNegativeButton(R.string.cancel, new FeedbackFinishListener(this));
        }
        builder.show();
    }
}
