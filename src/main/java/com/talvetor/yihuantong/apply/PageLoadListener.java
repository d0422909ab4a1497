package com.talvetor.yihuantong.apply;

/**
 * Told by PagedListFragment when a first-page load has finished and when the list was cleared for
 * a reload.
 */
public interface PageLoadListener {
	public void onLoadComplete();

	public void onLoadCleared();
}
