/*
 * Holds a schedule row's two text views and fills them from an entry. The first shows the date and
 * the half-day label joined by a space; the second shows the count of orders still to verify.
 * findViews must run before bind, because bind writes to both fields.
 */
package com.talvetor.yihuantong.adapter;

import android.view.View;
import android.widget.TextView;

import com.talvetor.yihuantong.R;
import com.talvetor.yihuantong.server.entity.ApplyScheduleItemEntity;

public class ShiftScheduleViewHolder {

	public TextView dateTime;
	public TextView updateNum;

	final ShiftScheduleAdapter adapter;
	
	public ShiftScheduleViewHolder(ShiftScheduleAdapter adapter) {
		this.adapter = adapter;
	}
	
	public ShiftScheduleViewHolder findViews(View contentView) {
		dateTime = (TextView) contentView.findViewById(R.id.tvShiftDateTime);
		updateNum = (TextView) contentView.findViewById(R.id.tvShiftUpdateNum);
		return this;
	}

	public void bind(ApplyScheduleItemEntity item) {
		int verifyOrderNum = item.getNeedVerifyOrderNum();
		dateTime.setText(item.getDate() + " " + item.getApm());
		// A count of zero shows the completed text with no background. Any other count, such as 5,
		// shows "5" on the badge background. Setting resource 0 clears the background, which
		// matters for recycled rows that showed a count before.
		if (verifyOrderNum == 0) {
			updateNum.setBackgroundResource(0);
			updateNum.setText(R.string.schedule_completed);
		} else {
			updateNum.setBackgroundResource(R.drawable.update_num_bg);
			updateNum.setText(String.valueOf(verifyOrderNum));
		}
	}

}
