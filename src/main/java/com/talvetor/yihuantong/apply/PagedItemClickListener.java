/*
 * Forwards list item clicks to PagedListFragment.onItemClick, casting the parent to ListView; the
 * fragment installs this on its PagedListView, which is a ListView.
 */
package com.talvetor.yihuantong.apply;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class PagedItemClickListener implements AdapterView.OnItemClickListener {

	@SuppressWarnings("rawtypes")
	final PagedListFragment pagedList;

	@SuppressWarnings("rawtypes")
	PagedItemClickListener(PagedListFragment plist) {
		this.pagedList = plist;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		pagedList.onItemClick((ListView) parent, view, position, id);
	}
}
