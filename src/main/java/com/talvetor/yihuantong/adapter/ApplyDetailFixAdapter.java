/*
 * Shows a fixed array of strings as a list, one text row per entry. Each row's caption TextView is
 * kept in the view tag, so findViewById runs only when a row is first inflated and recycled rows
 * are simply refilled.
 */
package com.talvetor.yihuantong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvetor.yihuantong.R;

public class ApplyDetailFixAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	/**
	 * This array comes from the caller and is read by index with no copy. Its length is the row
	 * count, so a null array fails as soon as getCount is called.
	 */
	private String[] labels;

	public ApplyDetailFixAdapter(Context context, String[] labels) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.labels = labels;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		TextView textCaption;
		if (contentView == null) {
			contentView = inflater
					.inflate(R.layout.apply_detail_fix_item, null);
			textCaption = (TextView) contentView
					.findViewById(R.id.textDetailFixCaption);
			// The tag holds the TextView itself rather than a holder object, and the else branch
			// casts it back to a TextView.
			contentView.setTag(textCaption);
		} else {
			textCaption = (TextView) contentView.getTag();
		}
		textCaption.setText(labels[position]);
		return contentView;
	}

}
