/*
 * List view that adds a loading footer and asks its ScrollPositionHolder for the next page when
 * the user scrolls near the end. It keeps its own callback and loading flag and answers page
 * queries from that callback. The loading flag blocks repeat requests until updateFooter or
 * finishLoading clears it. The footer is removed once the current page reaches the page count.
 */
package com.talvetor.guahao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.talvetor.yihuantong.R;

public class PagedItemListView extends PagedListView implements
      AbsListView.OnScrollListener {

  private ScrollPositionHolder pagingCallback = null;

  private boolean loading = false;
  private View loadingFooter;
  
  public PagedItemListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView(context);
  }

  public PagedItemListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public PagedItemListView(Context context) {
    super(context);
    initView(context);
  }
  
  private void initView(Context context){
    loadingFooter = LayoutInflater.from(context).inflate(R.layout.loading_item, null);
    addFooterView(loadingFooter);
    // Registers this view itself, so its onScroll sees every scroll.
    super.setOnScrollListener(this);
  }

  @Override
  public void setCallback(ScrollPositionHolder callback) {
    pagingCallback = callback;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem,
      int visibleItemCount, int totalItemCount) {
    
    int total = getTotalPageNumber();
    int pageIndex = getCurrentPage();

    if (total <= pageIndex) {
      if (getFooterViewsCount() >= 1) {
        removeFooterView(loadingFooter);
      }
    } else if ((total > pageIndex)
        && (getLastVisiblePosition() >= (totalItemCount - 2)) && !loading) {
      loading = true;
      if( pagingCallback != null ){
        pagingCallback.loadPage(pageIndex +1);
      }
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {}

  @Override
  public void updateFooter() {
    loading = false;
    int total = getTotalPageNumber();
    int pageIndex = getCurrentPage();

    if (pageIndex >= total) {
      if (getFooterViewsCount() > 0) {
        removeFooterView(loadingFooter);
      }
    } else if (pageIndex < total) {
      // Puts the footer back when a later refresh shows that more pages remain.
      if (getFooterViewsCount() == 0) {
        addFooterView(loadingFooter);
      }
    }
  }

  @Override
  public void finishLoading() {
    int total = getTotalPageNumber();
    int pageIndex = getCurrentPage();
    loading = false;
    if (pageIndex >= total) {

      removeFooterView(loadingFooter);

    }
  }

  @Override
  public ScrollPositionHolder getCallback() {
    return pagingCallback;
  }
  
  @Override
  public int getTotalPageNumber() {
    // Without a callback there is one page and the current page is 0. Scrolling near the end can
    // then set loading, but nothing is requested.
    return pagingCallback != null? pagingCallback.getPageCount() : 1;
  }
  
  @Override
  public int getCurrentPage() {
    return pagingCallback != null? pagingCallback.getPage() : 0;
  }
}
