/*
 * Click listener that forwards every click on its view to the owning XListView's loadMore.
 */
package com.talvetor.guahao.view;

import android.view.View;

class FooterClickHandler implements View.OnClickListener {
    final XListView listView;
	
	FooterClickHandler(XListView list) {
		this.listView = list;
	}
	
	public void onClick(View v) {
		listView.loadMore();
	}
}
