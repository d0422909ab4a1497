package com.talvetor.guahao.view;

/**
 * Exposes a scroll position to save and restore, plus the item count.
 */
public interface ScrollPositionHolder {
	public void setScrollPosition(int position);

	public int getScrollPosition();

	public int getItemCount();
}
