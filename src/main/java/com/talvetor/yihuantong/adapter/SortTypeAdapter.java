/*
 * Lists the sort choices from the apply_sorts string array, one text row each, keeping the row's
 * TextView in the view tag for reuse. Ids are positions, so a caller maps a chosen position back
 * to the array's order.
 */
package com.talvetor.yihuantong.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvetor.yihuantong.R;

/**
 * 排序方式列表
 * 
 */
public class SortTypeAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	private String[] sortTypes;

	public SortTypeAdapter(Context context) {
		super();

		// 初始化排序方式
		Resources resource = context.getResources();
		// The array is loaded once at construction, and both the row count and the labels come
		// from it.
		sortTypes = resource.getStringArray(R.array.apply_sorts);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return sortTypes.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		TextView textSortType;
		if (contentView == null) {
			contentView = inflater
					.inflate(R.layout.selectbar_sort_type_item, null);
			textSortType = (TextView) contentView
					.findViewById(R.id.tvSortType);
			// As in the other adapters, the TextView itself is stored as the tag and cast back on
			// reuse.
			contentView.setTag(textSortType);
		} else {
			textSortType = (TextView) contentView.getTag();
		}
		textSortType.setText(sortTypes[position]);
		return contentView;
	}
}
