// Stands in for the range calendar library's view: a date range picked on a month grid of days,
// with 上月 / 下月 to page the month. The first tap sets the start, the second the end (swapped if
// earlier), the next tap starts a new range. Both ends are whole days (midnight); at first both are
// today, and the grid opens on the start day's month. Days in the range are shown blue.
package com.squareup.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class CalendarRangeView extends LinearLayout implements View.OnClickListener {
	private static final int IN_RANGE = 0xFF1E88E5;
	private final Calendar start = Calendar.getInstance();
	private final Calendar end = Calendar.getInstance();
	/** The first day of the month shown. */
	private final Calendar month = Calendar.getInstance();
	private final TextView title;
	private final TextView[] days = new TextView[42];
	private boolean endPending;
	private OnRangeChangedListener listener;

	public CalendarRangeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setDay(start, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
		end.setTimeInMillis(start.getTimeInMillis());
		setDay(month, start.get(Calendar.YEAR), start.get(Calendar.MONTH), 1);

		LinearLayout header = row(0);
		header.addView(pager("上月", -1));
		title = cell(header);
		header.addView(pager("下月", 1));
		String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
		LinearLayout weekdays = row(0);
		for (int i = 0; i < 7; i++)
			cell(weekdays).setText(names[(month.getFirstDayOfWeek() - 1 + i) % 7 + 1]);
		LinearLayout week = null;
		for (int i = 0; i < days.length; i++) {
			if (i % 7 == 0)
				week = row(1);
			days[i] = cell(week);
			days[i].setOnClickListener(this);
		}
		show();
	}

	public void setChangedListener(OnRangeChangedListener listener) {
		this.listener = listener;
	}

	/** Copies the selected range into the two calendars. */
	public void getSelectedRange(Calendar from, Calendar to) {
		from.setTimeInMillis(start.getTimeInMillis());
		to.setTimeInMillis(end.getTimeInMillis());
	}

	@Override
	public void onClick(View view) {
		int tag = (Integer) view.getTag();
		if (view instanceof Button) {
			month.add(Calendar.MONTH, tag);
			show();
			return;
		}
		if (!endPending) {
			setDay(start, month.get(Calendar.YEAR), month.get(Calendar.MONTH), tag);
			end.setTimeInMillis(start.getTimeInMillis());
		} else {
			setDay(end, month.get(Calendar.YEAR), month.get(Calendar.MONTH), tag);
			if (end.before(start)) {
				long first = end.getTimeInMillis();
				end.setTimeInMillis(start.getTimeInMillis());
				start.setTimeInMillis(first);
			}
		}
		endPending = !endPending;
		show();
		if (listener != null)
			listener.onRangeChanged(this, start, end);
	}

	/** Fills the grid with the shown month's days, blank before the first and after the last. */
	private void show() {
		title.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
		int first = (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
		int last = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		Calendar day = (Calendar) month.clone();
		for (int i = 0; i < days.length; i++) {
			int number = i - first + 1;
			boolean inMonth = number >= 1 && number <= last;
			boolean inRange = false;
			if (inMonth) {
				day.set(Calendar.DAY_OF_MONTH, number);
				inRange = !day.before(start) && !day.after(end);
			}
			days[i].setText(inMonth ? String.valueOf(number) : "");
			days[i].setTag(inMonth ? number : null);
			days[i].setClickable(inMonth);
			days[i].setBackgroundColor(inRange ? IN_RANGE : Color.TRANSPARENT);
			days[i].setTextColor(inRange ? Color.WHITE : Color.DKGRAY);
		}
	}

	private LinearLayout row(float weight) {
		LinearLayout row = new LinearLayout(getContext());
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, weight == 0 ? LayoutParams.WRAP_CONTENT : 0, weight));
		return row;
	}

	private TextView cell(LinearLayout row) {
		TextView cell = new TextView(getContext());
		cell.setGravity(Gravity.CENTER);
		row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		return cell;
	}

	private Button pager(String text, int months) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setTag(months);
		button.setOnClickListener(this);
		return button;
	}

	private static void setDay(Calendar c, int year, int month, int dayOfMonth) {
		c.clear();
		c.set(year, month, dayOfMonth);
	}
}
