/*
 * Offers four fixed priority choices. Each label from the apply_priority string array is paired
 * with a numeric value, counting down from 3 to 0. The constructor builds the PriorityItem list
 * once. getView fills a cached PriorityViewHolder with the item's label and passes the value to
 * ImageBinder to set the flag image. getItemId returns the priority value rather than the
 * position, so the id a selection listener receives is the value itself.
 */
package com.talvetor.yihuantong.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.guahao.util.ImageBinder;
import com.talvetor.yihuantong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 优先级选择列表
 * 
 */
public class PriorityAdapter extends BaseAdapter {

	private Context context = null;

	// 优先级列表
	private final List<PriorityItem> priorities = new ArrayList<PriorityItem>();

	public PriorityAdapter(Context context) {
		super();
		this.context = context;

		Resources resource = context.getResources();
		// The array needs at least four entries; fewer throws ArrayIndexOutOfBoundsException, and
		// any extra entries are ignored.
		String[] priorityLabels = resource.getStringArray(R.array.apply_priority);

		// The first label gets value 3, so values fall as positions rise: for example, position 2
		// maps to value 1.
		priorities.add(new PriorityItem(3, priorityLabels[0]));
		priorities.add(new PriorityItem(2, priorityLabels[1]));
		priorities.add(new PriorityItem(1, priorityLabels[2]));
		priorities.add(new PriorityItem(0, priorityLabels[3]));
	}

	@Override
	public int getCount() {
		return priorities.size();
	}

	@Override
	public Object getItem(int position) {
		return priorities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// For example, position 0 yields id 3 and position 3 yields id 0.
		return priorities.get(position).value;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		final PriorityViewHolder viewHolder;
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.priority_item, null);

			viewHolder = new PriorityViewHolder(this);
			viewHolder.flag = (ImageView) contentView
					.findViewById(R.id.imagePriorityItemFlag);
			viewHolder.label = (TextView) contentView
					.findViewById(R.id.textPriorityItemCapton);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (PriorityViewHolder) contentView.getTag();
		}

		final PriorityItem item = (PriorityItem) getItem(position);
		// The flag image state is driven by the numeric value, so each row's image follows its
		// priority rather than its position.
		ImageBinder.setImageState(viewHolder.flag, item.value, true);
		viewHolder.label.setText(item.label);
		return contentView;
	}

}
