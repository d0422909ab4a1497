package com.talvetor.guahao.view;

/**
 * Loads a requested page and reports the page count and the pages loaded so far.
 */
public interface ScrollPositionHolder {
	public void loadPage(int page);

	public int getPageCount();

	public int getPage();
}
