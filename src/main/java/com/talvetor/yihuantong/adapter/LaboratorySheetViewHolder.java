/*
 * Caches one lab-sheet row's caption and thumbnail views and fills them from a TestSheet. It asks
 * the owning adapter's ImageLoader to load a small version of the sheet's image URL into the
 * thumbnail. The adapter assigns both views before bind is ever called.
 */
package com.talvetor.yihuantong.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.formatting.FormatUtils;
import com.talvetor.yihuantong.server.entity.ApplyDetailResponse;

class LaboratorySheetViewHolder {
	final LaboratorySheetAdapter adapter;
	public TextView caption;
	public ImageView thumbnail;

	LaboratorySheetViewHolder(LaboratorySheetAdapter adapter) {
		this.adapter = adapter;
	}

	public void bind(ApplyDetailResponse.TestSheet entity) {
		String url = FormatUtils.toSmallImageUrl(entity.imageUrl);

		// Both views are overwritten on every bind, so nothing from a recycled row's earlier sheet
		// is left showing.
		adapter.imageLoader.displayImage(url, thumbnail);

		caption.setText(entity.text);
	}

}
