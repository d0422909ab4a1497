/*
 * Adapts a list of schedule entries to list rows. The list is kept by reference, not copied, so
 * changes the caller makes appear after notifyDataSetChanged. A new row is inflated once, and
 * ShiftScheduleViewHolder.findViews looks up its views and returns the holder so it can go
 * straight into the tag. Each getView call then binds the entry at that position.
 */
package com.talvetor.yihuantong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talvetor.yihuantong.R;
import com.talvetor.yihuantong.server.entity.ApplyScheduleItemEntity;

import java.util.List;

/**
 * 排班列表的adapter
 */
public class ShiftScheduleAdapter extends BaseAdapter {

	// 排班信息
	private List<ApplyScheduleItemEntity> items = null;
	protected LayoutInflater inflater;

	public ShiftScheduleAdapter(Activity activity,
			List<ApplyScheduleItemEntity> items) {
		super();
		this.items = items;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows nothing and getView is not asked for
		// any row.
		int size = 0;
		if (items != null) {
			size = items.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ShiftScheduleViewHolder viewHolder;
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.selectbar_shift_table_item,
					null);
			// Chaining works because findViews returns the same holder after setting its fields.
			viewHolder = new ShiftScheduleViewHolder(this).findViews(contentView);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ShiftScheduleViewHolder) contentView.getTag();
		}

		ApplyScheduleItemEntity item = items.get(position);
		viewHolder.bind(item);
		return contentView;
	}

}
