/*
 * Confirm button of the agree dialog: it closes the dialog, clears the activity's reference to it
 * and starts an ApplyAgreeTask.
 */
package com.talvetor.yihuantong;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
    final ApplyDetailActivity activity;

    DialogConfirmListener(ApplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.agreeDialog.dismiss();
        // Clearing the field lets DialogDismissListener see that the dialog is gone and skip a
        // second dismiss.
        activity.agreeDialog = null;
        new ApplyAgreeTask(activity, activity).execute();
    }
}
