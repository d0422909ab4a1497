/*
 * Cancel button of the agree dialog: it dismisses the dialog and clears the activity's reference
 * without sending anything.
 */
package com.talvetor.yihuantong;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final ApplyDetailActivity activity;

    DialogDismissListener(ApplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The null check makes a repeat click, or a click after confirm, do nothing.
        if (activity.agreeDialog != null) {
            activity.agreeDialog.dismiss();
            activity.agreeDialog = null;
        }
    }
}
