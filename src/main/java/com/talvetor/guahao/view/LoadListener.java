/*
 * Declares two argument-free callbacks, onRefresh and onLoadMore, for a list owner to implement.
 */
package com.talvetor.guahao.view;

public interface LoadListener {

	abstract public void onRefresh();
	
	abstract public void onLoadMore();
}
