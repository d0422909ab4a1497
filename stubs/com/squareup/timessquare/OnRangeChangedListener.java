// Stands in for the range calendar library's listener: told the view and the new range on a change.
package com.squareup.timessquare;

import android.view.View;

import java.util.Calendar;

public interface OnRangeChangedListener {
	void onRangeChanged(View view, Calendar start, Calendar end);
}
