/*
 * Runs one page fetch for a PagedListFragment. load calls the fragment's loadData and appends a
 * non-null result to the fragment's own items list. It then advances the page counter by one and
 * returns that same list, which onLoadFinished adopts.
 */
package com.talvetor.yihuantong.apply;

import android.content.Context;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.PagedLoader;

import java.util.List;

import org.json.JSONException;

class PagedDataLoader extends PagedLoader {

    @SuppressWarnings("rawtypes")
    final PagedListFragment fragment;
    
    @SuppressWarnings("rawtypes")
    PagedDataLoader(PagedListFragment plist, Context context, List fallback) {
        super(context, fallback);
        this.fragment = plist;
    }

    @Override
    public Object load() throws OperationFailedException, JSONException {

        return this.loadPage();
    }

    @SuppressWarnings("unchecked")
    public List loadPage() throws OperationFailedException, JSONException {
        List pageItems = fragment.loadData();
        // A null page leaves items and page unchanged, so a subclass that builds its request from
        // getPage asks for the same page again.
        if (pageItems != null) {
            fragment.items.addAll(pageItems);
            fragment.setPage(fragment.getPage()+1);
        }
        return fragment.items;
    }
}
