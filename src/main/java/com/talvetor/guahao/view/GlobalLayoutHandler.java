/*
 * On the first global layout pass, copies the header content's measured height into the list
 * view's headerHeight, then unregisters itself so it runs only once.
 */
package com.talvetor.guahao.view;

import android.view.ViewTreeObserver;

class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;
	
	GlobalLayoutHandler(XListView list) {
		this.listView = list;
	}
	
	public void onGlobalLayout() {
		listView.headerHeight = listView.headerContent.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
