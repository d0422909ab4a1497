/*
 * Caches a priority row's flag image and label views, so a recycled row can be refilled without
 * looking them up again. PriorityAdapter assigns both fields.
 */
package com.talvetor.yihuantong.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 优先级列表样式
 * 
 */
class PriorityViewHolder {
	final PriorityAdapter adapter;
	// 优先级标志
	public ImageView flag;
	// 文本
	public TextView label;

	PriorityViewHolder(PriorityAdapter adapter) {
		this.adapter = adapter;
	}

}
