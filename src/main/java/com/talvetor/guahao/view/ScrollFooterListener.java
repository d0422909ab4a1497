/*
 * Scroll listener that also receives the footer view through onFooterAttached.
 */
package com.talvetor.guahao.view;

import android.view.View;
import android.widget.AbsListView;

public interface ScrollFooterListener extends AbsListView.OnScrollListener {
	public void onFooterAttached(View footer);
}
