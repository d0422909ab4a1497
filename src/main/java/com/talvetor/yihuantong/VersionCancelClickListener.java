/*
 * Cancel button of the new-version dialog: it closes the dialog and lets the welcome flow continue
 * without updating.
 */
package com.talvetor.yihuantong;

import android.content.DialogInterface;

class VersionCancelClickListener implements DialogInterface.OnClickListener {
    final VersionCheckTask task;

    VersionCancelClickListener(VersionCheckTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        task.activity.advance();
    }
}
