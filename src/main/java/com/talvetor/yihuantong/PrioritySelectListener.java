/*
 * Handles a pick in the priority dialog by starting a PrioritySettingTask only when the chosen
 * priority differs from the current one, then closing the dialog.
 */
package com.talvetor.yihuantong;

import android.content.DialogInterface;

class PrioritySelectListener implements DialogInterface.OnClickListener {
    final ApplyDetailActivity activity;

    PrioritySelectListener(ApplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int priority = (int) activity.choiceAdapter.getItemId(which);
        // Picking the current priority sends no request, but the dialog still closes.
        if (priority != activity.applyDetail.getPriority()) {
            new PrioritySettingTask(activity, activity, priority).execute();
        }
        dialog.dismiss();
    }
}
