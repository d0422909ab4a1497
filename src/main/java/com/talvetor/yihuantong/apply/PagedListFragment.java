/*
 * Base fragment for paged lists backed by a support loader. On the first view creation it attaches
 * the subclass's adapter and starts loader 0. Its PagedDataLoader calls loadData, appends the page
 * to items and advances page. onLoadFinished then pushes items into the adapter and switches
 * between the progress bar, the list and the empty group through setContentShown. loadPage
 * restarts the loader for the next page, while refresh resets the counters and items before
 * restarting it. Loader errors show up as empty-state text and icon.
 */
package com.talvetor.yihuantong.apply;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvetor.guahao.adapter.PagedAdapter;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.PagedLoader;
import com.talvetor.guahao.util.SoftKeyboardShower;
import com.talvetor.guahao.view.PagedListView;
import com.talvetor.guahao.view.ScrollPositionHolder;
import com.talvetor.yihuantong.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * Base class for lists filled one page per loader run. items is the running list that
 * PagedDataLoader appends to. page counts the pages loaded, and pageCount is the value
 * getPageCount reports.
 */
public abstract class PagedListFragment<E> extends com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment implements
		LoaderManager.LoaderCallbacks<List<E>>, ScrollPositionHolder {

	/**
	 * The view fields are null between onDestroyView and the next onViewCreated, which is why the
	 * setters check them.
	 */
	protected PagedListView listView;
	protected TextView emptyText;
	protected ImageView emptyIcon;
	protected View emptyGroup;
	/**
	 * True when the list or the empty group, rather than the progress bar, is the displayed state.
	 */
	protected boolean contentShown;
	protected ProgressBar progressBar;

	protected List<E> items = new ArrayList<E>();
	/**
	 * Set by loadPage and cleared only by refresh; while it is true, finished loads do not call
	 * onLoadComplete.
	 */
	protected boolean loadingMore = false;
	protected int page = 0;
	/**
	 * Starts at 1 and is overwritten by the subclass with the server's value.
	 */
	protected int pageCount = 1;
	protected static boolean showingApproved = false;

	private PageLoadListener pageListener;
	/**
	 * Survives view recreation, so initLoader is only called on the first onViewCreated of this
	 * instance.
	 */
	private boolean dataRequested = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A recreated view for a fragment that already holds items is shown at once, without the
		// fade.
		if (!items.isEmpty()) {
			setContentShown(true, false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflates with the activity's inflater instead of the one passed in.
		return LayoutInflater.from(getActivity()).inflate(R.layout.paged_item_list, container, false);
	}

	/**
	 * Drops every view reference. contentShown is reset so the first setContentShown call after
	 * recreation switches the views again.
	 */
	@Override
	public void onDestroyView() {

		contentShown = false;
		emptyGroup = null;
		emptyText = null;
		emptyIcon = null;
		progressBar = null;
		listView = null;

		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		listView = (PagedListView) view.findViewById(android.R.id.list);
		listView.setCallback(this);

		listView.setOnItemClickListener(new PagedItemClickListener(this));

		progressBar = (ProgressBar) view.findViewById(R.id.paged_loading);
		emptyGroup = view.findViewById(R.id.empty_group);
		emptyText = (TextView) view.findViewById(android.R.id.empty);
		emptyIcon = (ImageView) view.findViewById(R.id.empty_icon);

		// Runs before the loader starts, so the adapter exists before the first load can finish.
		attachAdapter(getActivity(), getListView());
		if (!dataRequested) {
			getLoaderManager().initLoader(0, null, this);
			dataRequested = true;
		}
	}

	protected void attachAdapter(Activity activity, ListView list) {
		// An adapter that is already set is kept, so createAdapter runs once per list view.
		if (list.getAdapter() == null)
			list.setAdapter(createAdapter(items));
	}

	protected abstract PagedAdapter<E> createAdapter(List<E> items);

	/**
	 * Ignored while a load runs. The page count goes back to 1 and page to 0 before items are
	 * cleared, so the next loadData asks for the first page. The listener is told after the
	 * restart is requested.
	 */
	public void refresh() {
		if (!getLoaderManager().hasRunningLoaders()) {
			loadingMore = false;

			setPageCount(1);
			setPage(0);
			items.clear();
			getLoaderManager().restartLoader(0, null, this);
			if (pageListener != null) {
				pageListener.onLoadCleared();
			}
		}
	}

	@Override
	public void loadPage(int position) {
		// position is not used. A request made while a load is running is dropped, not queued.
		if (!getLoaderManager().hasRunningLoaders()) {
			this.loadingMore = true;
			getLoaderManager().restartLoader(0, null, this);
		}
	}

	@Override
	public void onLoadFinished(Loader<List<E>> loader, List<E> items) {
		
		final Exception error = this.extractException(loader);
		if (error != null) {
			// Items and the adapter keep their old contents; the error text only becomes visible
			// if items is empty.
			this.getListView().finishLoading();
			this.showError(error);
			this.updateContentState();
		} else {
			if (items != null) {
				// PagedDataLoader returns the fragment's own list, so this assignment keeps the
				// same object.
				this.items = items;
			} else {
				this.items.clear();
			}
			this.setEmptyText(getEmptyMessage());
			this.setEmptyIconRes(R.drawable.icon_empty);
			this.getListView().updateFooter();
			// reset followed by setData replaces the adapter's rows with the whole list, because
			// setData appends.
			this.getAdapter().reset();
			this.getAdapter().setData(this.items);
			this.updateContentState();
			
			// Only first loads and refreshes notify the listener, not next-page loads.
			if (pageListener != null && !loadingMore) {
				pageListener.onLoadComplete();
			}
			
			Log.d("PagedItemListFragment", "---> onLoadFinished");
		}
	}
	
	protected void showError(Exception error) {
		// Network failures get the fixed network message and icon; any other error gets its
		// message from ErrorMessages, and the icon is hidden.
		if (error instanceof IOException
				|| error instanceof ClientProtocolException) {
			this.setEmptyTextRes(R.string.network_failed).setEmptyIconRes(
					R.drawable.icon_network);
		} else {
			this.setEmptyText(ErrorMessages.getErrorMessage(error)).setEmptyIcon(null);
		}
	}

	@Override
	public void onLoaderReset(Loader<List<E>> loader) {
		Log.d("PagedItemListFragment", "---> onLoaderReset");
		items.clear();
	}

	@Override
	public Loader<List<E>> onCreateLoader(int id, Bundle args) {
		// Every loader id gets a PagedDataLoader with no fallback list; id and args are ignored.
		return new PagedDataLoader(this, getActivity(), null);
	}

	public void setPageListener(PageLoadListener pageListener) {
		this.pageListener = pageListener;
	}

	protected void updateContentState() {
		// The fade only plays while the fragment is resumed.
		this.setContentShown(true, isResumed());
	}

	protected abstract String getEmptyMessage();

	protected Exception extractException(Loader<List<E>> loader) {
		// Other loader types carry no error, so their results count as success.
		if (loader instanceof PagedLoader) {
			return ((PagedLoader) loader).getException();
		} else {
			return null;
		}
	}

	public PagedListView getListView() {
		return listView;
	}

	@SuppressWarnings("unchecked")
	protected PagedAdapter<E> getAdapter() {
		// The cast expects the list to wrap the adapter from attachAdapter in a
		// HeaderViewListAdapter; the result is null once the view is destroyed.
		return listView != null ? (PagedAdapter<E>) ((HeaderViewListAdapter) listView
				.getAdapter()).getWrappedAdapter() : null;
	}
	
	private PagedListFragment<E> fadeIn(View viewToAnimate,
			boolean animate) {
		if (viewToAnimate != null) {
			// Without animation, any running animation is cleared so the view appears at once.
			if (animate) {
				Animation animation = AnimationUtils.loadAnimation(
						getActivity(), android.R.anim.fade_in);
				viewToAnimate.startAnimation(animation);
			} else
				viewToAnimate.clearAnimation();
		}
		return this;
	}

	private PagedListFragment<E> showView(View view) {
		// showView and hideView return this, so setContentShown can chain visibility changes.
		SoftKeyboardShower.setGone(view, false);
		return this;
	}

	private PagedListFragment<E> hideView(View view) {
		SoftKeyboardShower.setGone(view, true);
		return this;
	}

	/**
	 * Does nothing once detached. If shown equals contentShown, only visibility is refreshed.
	 * Otherwise contentShown flips, the views are switched by whether items is empty, and the view
	 * passed to fadeIn fades in.
	 */
	public PagedListFragment<E> setContentShown(boolean shown,
			boolean animate) {

		if (!isAttached())
			return this;

		// Example: a first load with no rows arrives with shown true and contentShown false, so
		// the progress bar and list are hidden and the empty group fades in. A later load with
		// rows takes this equal branch and just swaps the empty group for the list.
		if (shown == contentShown) {
			if (shown) {
				if (items.isEmpty())
					hideView(listView).showView(emptyGroup);
				else
					hideView(emptyGroup).showView(listView);
			}
		} else {
			contentShown = shown;
			if (shown) {
				if (!items.isEmpty()) {
					hideView(progressBar).hideView(emptyGroup)
							.fadeIn(listView, animate)
							.showView(listView);
				} else {
					hideView(progressBar).hideView(listView)
							.fadeIn(emptyGroup, animate)
							.showView(emptyGroup);
				}
			} else {
				// With shown false, both content views are hidden and only the progress bar shows.
				hideView(listView).hideView(emptyGroup).showView(progressBar);
			}
		}

		return this;
	}

	protected PagedListFragment<E> setEmptyText(final String text) {
		// A result that arrives after onDestroyView is dropped here because the view is gone.
		if (emptyText != null)
			emptyText.setText(text);
		return this;
	}

	protected PagedListFragment<E> setEmptyTextRes(int textRes) {
		if (emptyText != null)
			emptyText.setText(textRes);
		return this;
	}

	protected PagedListFragment<E> setEmptyIconRes(int iconRes) {
		return setEmptyIcon(getResources().getDrawable(iconRes));
	}

	protected PagedListFragment<E> setEmptyIcon(final Drawable d) {
		if (emptyIcon != null) {
			// A null drawable hides the icon; showError relies on this for non-network errors.
			if (d != null) {
				emptyIcon.setImageDrawable(d);
				emptyIcon.setVisibility(View.VISIBLE);
			} else
				emptyIcon.setVisibility(View.GONE);
		}
		return this;
	}

	/**
	 * Empty hook for subclasses; PagedItemClickListener calls it for every row click.
	 */
	public void onItemClick(ListView parent, View view, int position, long id) {

	}

	protected boolean isAttached() {

		// The fragment counts as attached whenever it has an activity.
		return getActivity() != null ? true : false;
	}

	/**
	 * getPage reports page and getPageCount reports pageCount. All four accessors share
	 * the fragment's lock.
	 */
	protected synchronized void setPage(int num) {
		// PagedDataLoader raises this by one after each non-null page, and refresh sets it back to
		// 0.
		page = num;
	}

	protected synchronized void setPageCount(int num) {
		pageCount = num;
	}

	@Override
	public synchronized int getPage() {
		return page;
	}

	@Override
	public synchronized int getPageCount() {
		return pageCount;
	}

	/**
	 * Called by PagedDataLoader on each run. It returns the next page's items, or null to leave
	 * items and page unchanged.
	 */
	public abstract List<E> loadData() throws OperationFailedException,
			JSONException;
}
