/*
 * Handles a pick in the time-slot dialog by setting the calendar's start and end schedule from the
 * chosen pair, then refreshing the date text and closing the dialog.
 */
package com.talvetor.yihuantong;

import android.content.DialogInterface;

class CalendarSlotSelectListener implements DialogInterface.OnClickListener {
    final CalendarActivity activity;

    CalendarSlotSelectListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CalendarActivity.DateSchedule[] schedules = activity.currentSchedules();
        // Schedules come in start/end pairs, so choice n maps to indexes 2n and 2n+1. With 6
        // entries, choice 1 gives 2 and 3, while choice 3 keeps the old range but still refreshes
        // the text.
        if (which < schedules.length / 2) {
            activity.startSchedule = schedules[2 * which];
            activity.endSchedule = schedules[2 * which + 1];
        }
        activity.updateDateText();
        dialog.dismiss();
    }
}
