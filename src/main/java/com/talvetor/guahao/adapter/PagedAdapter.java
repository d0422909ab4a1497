package com.talvetor.guahao.adapter;

import android.widget.ListAdapter;

import java.util.List;

/**
 * An adapter that a paged list fills one page at a time.
 */
public interface PagedAdapter<E> extends ListAdapter {
	/** Hands the adapter the items loaded so far. */
	public void setData(List<E> items);

	/** The adapter to set on the list. */
	public ListAdapter getAdapter();

	/** Drops the items before the list reloads from the first page. */
	public void reset();

	/** Frees what the adapter holds once the list is gone. */
	public void release();
}
