package com.talvetor.guahao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.talvetor.yihuantong.R;

/**
 * List with a pull-to-refresh header and a load-more footer. Dragging down at the top past the
 * header's height and releasing asks the listener to refresh; tapping the footer, or dragging up at
 * the end past PULL_LOAD_MORE_DELTA, asks it to load more.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	private static final int SCROLL_DURATION = 400;
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/** Drag distance is divided by this, so the header follows the finger more slowly. */
	private static final float OFFSET_RADIO = 1.8f;

	private float lastY = -1;
	private final Scroller scroller;
	/** true while the scroller moves the footer back, false while it moves the header. */
	private boolean scrollingFooter;
	private OnScrollListener scrollListener;
	private LoadListener listener;

	private final XListHeader headerView;
	/** Read by GlobalLayoutHandler: the header's full height is taken from this view. */
	View headerContent;
	int headerHeight;
	private final TextView headerTimeView;
	private boolean pullRefreshing;

	private final XListFooter footerView;
	private boolean pullLoadEnabled;
	private boolean pullLoading;
	private boolean footerAdded;

	private int totalItemCount;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new DecelerateInterpolator());
		super.setOnScrollListener(this);

		headerView = new XListHeader(context);
		headerContent = headerView.findViewById(R.id.xlistview_header_content);
		headerTimeView = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		addHeaderView(headerView);
		footerView = new XListFooter(context);
		getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHandler(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, before the first adapter, so it is always the last row.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	/** A tap on the header row is not an item click. */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		return position >= getHeaderViewsCount() && super.performItemClick(view, position, id);
	}

	public void setXListViewListener(LoadListener l) {
		listener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
		if (l instanceof ScrollFooterListener)
			((ScrollFooterListener) l).onFooterAttached(footerView);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (enable) {
			pullLoading = false;
			footerView.show();
			footerView.setState(0);
			footerView.setOnClickListener(new FooterClickHandler(this));
		} else {
			footerView.hide();
			footerView.setOnClickListener(null);
		}
	}

	/**
	 * Sets the height the header must be pulled past, in dp unless inPixels; the header content
	 * takes that height, so GlobalLayoutHandler records the same value after layout.
	 */
	public void setHeaderHeight(float height, boolean inPixels) {
		headerHeight = (int) (inPixels ? height : height
				* getResources().getDisplayMetrics().density);
		headerContent.getLayoutParams().height = headerHeight;
		headerContent.requestLayout();
	}

	public void setRefreshTime(String time) {
		headerTimeView.setText(time);
	}

	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			headerView.setState(0);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			footerView.setState(0);
		}
	}

	/**
	 * Shows the footer's "more" hint only while load-more is on and the list has rows of its own.
	 */
	public void refreshFooter() {
		footerView.setState(0);
		if (pullLoadEnabled && getCount() > getHeaderViewsCount() + getFooterViewsCount())
			footerView.show();
		else
			footerView.hide();
	}

	/** Ignored while load-more is off or a load is running. */
	void loadMore() {
		if (pullLoadEnabled && !pullLoading) {
			pullLoading = true;
			footerView.setState(2);
			if (listener != null)
				listener.onLoadMore();
		}
	}

	private void updateHeaderHeight(float delta) {
		headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
		if (!pullRefreshing)
			headerView.setState(headerView.getVisiableHeight() > headerHeight ? 1 : 0);
		setSelection(0);
	}

	/** Back to hidden, or to the full header height while a refresh runs. */
	private void resetHeaderHeight() {
		int height = headerView.getVisiableHeight();
		if (height == 0 || (pullRefreshing && height <= headerHeight))
			return;
		int finalHeight = pullRefreshing ? headerHeight : 0;
		scrollingFooter = false;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int height = footerView.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !pullLoading)
			footerView.setState(height > PULL_LOAD_MORE_DELTA ? 1 : 0);
		footerView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollingFooter = true;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1)
			lastY = ev.getRawY();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Up or cancel: a header pulled past its height refreshes, a footer pulled far
			// enough loads more; both then slide back.
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (!pullRefreshing && headerView.getVisiableHeight() > headerHeight) {
					pullRefreshing = true;
					headerView.setState(2);
					if (listener != null)
						listener.onRefresh();
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == totalItemCount - 1) {
				if (footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA)
					loadMore();
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollingFooter)
				footerView.setBottomMargin(scroller.getCurrY());
			else
				headerView.setVisiableHeight(scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null)
			scrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if (scrollListener != null)
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
