/*
 * Lists lab test sheets as rows, each with a thumbnail and a caption. The constructor copies the
 * given list into its own, so later changes to the caller's list do not appear in this adapter.
 * getView inflates a row once and stores a LaboratorySheetViewHolder in its tag. On every call it
 * then passes the sheet at that position to the holder's bind, which loads the image through the
 * ImageLoader held here.
 */
package com.talvetor.yihuantong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.yihuantong.R;
import com.talvetor.yihuantong.server.entity.ApplyDetailResponse;
import com.talvetor.yihuantong.server.entity.ApplyDetailResponse.TestSheet;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LaboratorySheetAdapter extends BaseAdapter {
	/**
	 * This is a private copy of the sheets, filled once in the constructor and not modified
	 * afterwards.
	 */
	private final List<TestSheet> sheets = new ArrayList<TestSheet>();

	protected LayoutInflater inflater;
	/**
	 * The field is package-visible so LaboratorySheetViewHolder can reach it through its adapter
	 * reference. It holds the process-wide ImageLoader singleton, which must be initialised (as
	 * the application's onCreate does) before any image is displayed.
	 */
	ImageLoader imageLoader = null;

	public LaboratorySheetAdapter(Context context,
			List<ApplyDetailResponse.TestSheet> list) {
		super();
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// addAll throws on a null list, so callers must pass an empty list rather than null.
		sheets.addAll(list);
	}

	@Override
	public int getCount() {
		return sheets.size();
	}

	@Override
	public Object getItem(int index) {
		return sheets.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LaboratorySheetViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.laboratory_sheet_item, null);
			holder = new LaboratorySheetViewHolder(this);

			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.laboratory_sheet_thumbnail);
			holder.caption = (TextView) convertView
					.findViewById(R.id.laboratory_sheet_Caption);

			convertView.setTag(holder);
		} else {
			holder = (LaboratorySheetViewHolder) convertView.getTag();
		}

		final TestSheet sheet = (TestSheet) getItem(position);
		// Binding runs for new and recycled rows alike, so a reused row always shows the current
		// position's sheet.
		holder.bind(sheet);

		return convertView;

	}
}
