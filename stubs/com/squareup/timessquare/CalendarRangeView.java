// Stands in for the range calendar library's view: a date range picked on the framework's
// CalendarView. The first tap sets the start, the second the end (swapped if earlier), the next
// tap starts a new range. Both ends are whole days (midnight); at first both are today.
package com.squareup.timessquare;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;
import android.widget.LinearLayout;

import java.util.Calendar;

public class CalendarRangeView extends LinearLayout implements CalendarView.OnDateChangeListener {
	private final Calendar start = Calendar.getInstance();
	private final Calendar end = Calendar.getInstance();
	private boolean endPending;
	private d listener;

	public CalendarRangeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDay(start, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
		end.setTimeInMillis(start.getTimeInMillis());
		CalendarView calendar = new CalendarView(context);
		calendar.setOnDateChangeListener(this);
		addView(calendar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setChangedListener(d listener) {
		this.listener = listener;
	}

	/** Copies the selected range into the two calendars. */
	public void a(Calendar from, Calendar to) {
		from.setTimeInMillis(start.getTimeInMillis());
		to.setTimeInMillis(end.getTimeInMillis());
	}

	@Override
	public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
		if (!endPending) {
			setDay(start, year, month, dayOfMonth);
			end.setTimeInMillis(start.getTimeInMillis());
		} else {
			setDay(end, year, month, dayOfMonth);
			if (end.before(start)) {
				long first = end.getTimeInMillis();
				end.setTimeInMillis(start.getTimeInMillis());
				start.setTimeInMillis(first);
			}
		}
		endPending = !endPending;
		if (listener != null)
			listener.a(this, start, end);
	}

	private static void setDay(Calendar c, int year, int month, int dayOfMonth) {
		c.clear();
		c.set(year, month, dayOfMonth);
	}
}
