/*
 * ListView base for paged lists. When scrolled near the last item, it asks a ScrollPositionHolder
 * to load the next page, and it shows or removes footerView depending on whether pages remain. The
 * loading flag is set when a page is requested and cleared by updateFooter or finishLoading, so
 * only one request is outstanding at a time.
 */
package com.talvetor.guahao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class PagedListView extends ListView implements
      AbsListView.OnScrollListener {

  private ScrollPositionHolder callback = null;

  private boolean loading = false;
  protected View footerView;
  private OnRefreshListener refreshListener;
  private boolean refreshEnabled;
  
  public PagedListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public PagedListView(Context context, AttributeSet attrs) {
    super(context, attrs); 
  }

  public PagedListView(Context context) {
    super(context);
  }
  
  public void setCallback(ScrollPositionHolder callback) {
    this.callback = callback;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem,
      int visibleItemCount, int totalItemCount) {

    int total = getTotalPageNumber();
    int pageIndex = getCurrentPage();

    // Once the current page has reached the total, the footer is dropped instead of more pages
    // being requested.
    if (total <= pageIndex) {
      if (getFooterViewsCount() >= 1) {
        removeFooterView(footerView);
      }
    } else if ((total > pageIndex)
        && (getLastVisiblePosition() >= (totalItemCount - 2)) && !loading) {
      loading = true;
      if( callback != null ){
        callback.loadPage(pageIndex +1);
      }
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {}

  /**
   * Clears the loading flag and keeps the footer in step with the page counts. Unlike
   * finishLoading, it can also add the footer back.
   */
  public void updateFooter() {
    loading = false;
    int total = getTotalPageNumber();
    int pageIndex = getCurrentPage();

    if (pageIndex >= total) {
      if (getFooterViewsCount() > 0) {
        removeFooterView(footerView);
      }
    } else if (pageIndex < total) {
      if (getFooterViewsCount() == 0) {
        addFooterView(footerView);
      }
    }
  }

  public void finishLoading() {
    int total = getTotalPageNumber();
    int pageIndex = getCurrentPage();
    loading = false;
    if (pageIndex >= total) {
      removeFooterView(footerView);
    }
  }

  public ScrollPositionHolder getCallback() {
    return callback;
  }
  
  /**
   * Without a callback, the total is 1 and the current page is 0.
   */
  public int getTotalPageNumber() {
    return callback != null? callback.getPageCount() : 1;
  }
  
  public int getCurrentPage() {
    return callback != null? callback.getPage() : 0;
  }
  
  public void setonRefreshListener(OnRefreshListener listener) {
    refreshListener = listener;
    refreshEnabled = true;
  }
  
}
