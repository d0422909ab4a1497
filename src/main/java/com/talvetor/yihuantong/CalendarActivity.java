/*
 * Date-range picker. CalendarRangeView reports selection changes, which are copied into startDate
 * and endDate and shown as "MM.dd" text with schedule labels. Tapping the text opens a chooser
 * whose entries are built from fixed start/end schedule pairs. The chooser listener receives this
 * activity, whose startSchedule and endSchedule fields are package-visible. The title bar's right
 * button returns the current range and the schedules as a CalendarData extra under
 * "Date-Selected". The left button finishes without setting a result.
 */
package com.talvetor.yihuantong;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.squareup.timessquare.CalendarRangeView;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_calendar)
public class CalendarActivity extends ContentViewActivity implements View.OnClickListener, com.squareup.timessquare.OnRangeChangedListener {

    /**
     * Month and day in the default locale, so March 5 prints as "03.05".
     */
    private DateFormat dateFormat = new SimpleDateFormat("MM.dd", Locale.getDefault());

    @InjectView(R.id.calendar)
    private CalendarRangeView calendarView;

    @InjectView(R.id.DateText)
    private TextView dateText;

    /**
     * getSelectedRange fills both calendars. buildScheduleItems and currentSchedules compare them
     * with Calendar.equals to treat the selection as a single day.
     */
    private final Calendar startDate = Calendar.getInstance();

    private final Calendar endDate = Calendar.getInstance();

    /**
     * Read as consecutive (start, end) pairs: 18 entries give 9 chooser items. For example, item 0
     * is AM→NIGHT and item 1 is AM→PM.
     */
    private static final DateSchedule[] rangeSchedules = new DateSchedule[] {
            DateSchedule.AM, DateSchedule.NIGHT, DateSchedule.AM, DateSchedule.PM,
            DateSchedule.AM, DateSchedule.AM, DateSchedule.PM, DateSchedule.NIGHT,
            DateSchedule.PM, DateSchedule.PM, DateSchedule.PM, DateSchedule.AM,
            DateSchedule.NIGHT, DateSchedule.NIGHT, DateSchedule.NIGHT, DateSchedule.PM,
            DateSchedule.NIGHT, DateSchedule.AM };

    /**
     * Holds four pairs that line up by index with the four labels from buildSameDayLabels. For
     * example, label 0 ("all") corresponds to AM→NIGHT and label 2 (PM) to PM→PM.
     */
    private static final DateSchedule[] sameDaySchedules = new DateSchedule[] {
            DateSchedule.AM, DateSchedule.NIGHT, DateSchedule.AM, DateSchedule.AM, DateSchedule.PM,
            DateSchedule.PM, DateSchedule.NIGHT, DateSchedule.NIGHT };

    public static Intent newIntent(Context context) {
        return new Intent(context, CalendarActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopBar();
        calendarView.setChangedListener(this);
        // The initial range is read before the first text update, so the label matches the view's
        // starting selection.
        calendarView.getSelectedRange(startDate, endDate);
        updateDateText();
        dateText.setOnClickListener(this);
    }

    public void initTopBar() {
        getTitleBar().setTitle(getString(R.string.calendar_titel))
                .setBackText(R.string.cancel)
                .setBackVisibility(View.VISIBLE)
                .setBackIcon(R.drawable.top_bar_btn_bg)
                .setBackListener(this)
                .setRefreshText(R.string.ok)
                .setRefreshIcon(R.drawable.top_bar_btn_bg)
                .setRefreshVisibility(View.VISIBLE)
                .setRefreshListener(this);
    }

    public void updateDateText() {
        dateText.setText(formatSelection(startSchedule, endSchedule));
    }

    /**
     * Both schedules start as ALL, so the initial text shows the "all" label at both ends.
     */
    DateSchedule startSchedule = DateSchedule.ALL;

    DateSchedule endSchedule = DateSchedule.ALL;
    
    public String formatSelection(DateSchedule startSched, DateSchedule endSched) {
        return formatDateRange(startDate, startSched, endDate, endSched);
    }
    
    /**
     * Fills calendar_text_format in this order: start date, start label, end date, end label.
     */
    public String formatDateRange(Calendar start, DateSchedule startSched, Calendar end, DateSchedule endSched) {
        String from = dateFormat.format(start.getTime());
        String to = dateFormat.format(end.getTime());
        return getString(R.string.calendar_text_format, from, formatScheduleLabel(startSched), to,
                formatScheduleLabel(endSched));
    }

    /**
     * AM, PM and NIGHT each have their own string. ALL, and any other value, falls to date_all.
     * The method is static so other classes can format with their own context.
     */
    public static String formatSchedule(Context context, DateSchedule schedule) {
        switch (schedule) {
        case AM:
            return context.getString(R.string.date_am);
        case PM:
            return context.getString(R.string.date_pm);
        case NIGHT:
            return context.getString(R.string.date_night);

        default:
            return context.getString(R.string.date_all);
        }
    }    
    
    private String formatScheduleLabel(DateSchedule schedule) {
        return formatSchedule(this, schedule);
    }
    
    @Override
    public void onRangeChanged(View view, Calendar start, Calendar end) {
        if (view == calendarView) {
            calendarView.getSelectedRange(startDate, endDate);
            updateDateText();
        }
    }

    private String[] buildSameDayLabels() {
        String[] items = new String[4];
        final String dateLabel = dateFormat.format(startDate.getTime());
        items[0] = String.format("%s(%s)", dateLabel, formatSchedule(this, DateSchedule.ALL));
        items[1] = String.format("%s(%s)", dateLabel, formatSchedule(this, DateSchedule.AM));
        items[2] = String.format("%s(%s)", dateLabel, formatSchedule(this, DateSchedule.PM));
        items[3] = String.format("%s(%s)", dateLabel, formatSchedule(this, DateSchedule.NIGHT));
        return items;
    }
    
    final DateSchedule [] currentSchedules() {
        return startDate.equals(endDate) ? sameDaySchedules : rangeSchedules;  
    }
    
    /**
     * A same-day selection returns four labels. Otherwise, item i pairs entries 2i and 2i+1. For
     * example, i = 3 uses entries 6 and 7, which gives PM→NIGHT.
     */
    private String[] buildScheduleItems() {
        if ( startDate.equals(endDate) ) {
            return buildSameDayLabels();
        }
        
        // The same-day case has already returned, so here currentSchedules yields rangeSchedules.
        final DateSchedule [] schedArray = currentSchedules();
        String[] items = new String[schedArray.length / 2];
        for ( int i = 0; i < items.length; i ++ ) {
            items[i] = formatSelection(schedArray[i * 2], schedArray[i * 2 + 1]);
        }
        return items;
    }
    
    private void showScheduleChooser() {
        new AlertDialog.Builder(this).setItems(buildScheduleItems(),
                new CalendarSlotSelectListener(this)).setCancelable(true).show();
    }

    @Override
    public void onClick(View v) {
        if (v == dateText) {
            showScheduleChooser();
        } else if (v == getTitleBar().getBackButton()) {
            finish();
        } else if (v == getTitleBar().getRefreshButton()) {
            // The returned range is read fresh from the view into new calendars, not taken from
            // the startDate/endDate fields.
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            calendarView.getSelectedRange(start, end);
            setResult(RESULT_OK, new Intent().putExtra("Date-Selected", new CalendarData(start, startSchedule, end,  endSchedule)));
            finish();
        }
    }
    
    public static enum DateSchedule {
        ALL,
        AM,
        PM,
        NIGHT
    }

    /**
     * Serializable, so it can travel as an Intent extra. Calendar and enum fields serialize as
     * well. The four public fields are set once, in the constructor.
     */
    public static class CalendarData implements Serializable {
        private static final long serialVersionUID = -7092285584354974057L;

        public Calendar startDate;
        public Calendar endDate;
        public DateSchedule startSchedule;
        public DateSchedule endSchedule;
            
        public CalendarData(Calendar start, DateSchedule startSched, Calendar end, DateSchedule endSched) {
            startDate = start;
            endDate = end;
            startSchedule = startSched;
            endSchedule = endSched;
        }
    }
}
