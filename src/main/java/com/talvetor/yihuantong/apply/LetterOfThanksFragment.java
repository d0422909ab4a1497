/*
 * Loads letters of thanks one server page at a time. loadData requests the page after getPage(),
 * records the server's page count, and stores the page's items through LetterOfThanksDao. It then
 * reads the letters back from the table, starting just past the rows already shown. LetterAdapter
 * keeps its own copy of the running list, which each setData call replaces. It shows each letter
 * as two lines of text.
 */
package com.talvetor.yihuantong.apply;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.adapter.PagedAdapter;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.ServerFailedException;
import com.talvetor.yihuantong.R;
import com.talvetor.yihuantong.database.LetterOfThanksDao;
import com.talvetor.yihuantong.server.entity.LetterOfThanksRequest;
import com.talvetor.yihuantong.server.entity.LetterOfThanksResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Letters of thanks, one server page per load. Each page is stored through LetterOfThanksDao and
 * the rows shown are read back from it; the first page clears what an earlier visit stored.
 */
public class LetterOfThanksFragment extends PagedListFragment<LetterOfThanksResponse.Item> {

    @Inject
    private ServerApi mStub;

    @Override
    protected String getEmptyMessage() {
        return getResources().getString(R.string.nodata_default_indication);
    }

    @Override
    protected PagedAdapter<LetterOfThanksResponse.Item> createAdapter(
            List<LetterOfThanksResponse.Item> items) {
        return new LetterAdapter(LayoutInflater.from(getActivity()));
    }

    @Override
    public List<LetterOfThanksResponse.Item> loadData() throws ServerFailedException, JSONException {
        // Pages are counted from 1 here. With getPage() at 0, page 1 is requested.
        int page = getPage() + 1;
        LetterOfThanksResponse res = mStub.getThanksLetters(LetterOfThanksRequest.create(page));
        setPageCount(res.pageCount);

        LetterOfThanksDao dao = new LetterOfThanksDao(getActivity());
        // Only page 1 empties the table. Later pages add to the rows stored earlier in the same
        // pass, so the table keeps growing as more pages load.
        if (page == 1) {
            dao.clearAll();
        }
        dao.insertAll(res.items);

        // Rows already shown are skipped; the rest are this page's letters as stored.
        List<LetterOfThanksResponse.Item> pageItems = new ArrayList<LetterOfThanksResponse.Item>();
        // The rows come back in the table's stored order, and that order is what the skip count
        // below relies on.
        Cursor cursor = dao.queryAll();
        try {
            // Skips rows already in items. With 10 shown, reading starts at row index 10. If the
            // table has no row there, moveToPosition returns false and an empty page is returned.
            if (cursor.moveToPosition(items.size())) {
                do {
                    pageItems.add(LetterOfThanksDao.cursorToItem(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            // Closing in finally releases the cursor even if cursorToItem throws.
            cursor.close();
        }
        return pageItems;
    }

    static class LetterAdapter extends BaseAdapter implements PagedAdapter<LetterOfThanksResponse.Item> {
        private final LayoutInflater inflater;
        /**
         * A private list that setData clears and refills, so the caller's list object is never
         * held.
         */
        private final List<LetterOfThanksResponse.Item> letters = new ArrayList<LetterOfThanksResponse.Item>();

        LetterAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public ListAdapter getAdapter() {
            return this;
        }

        @Override
        public void reset() {
            letters.clear();
        }

        /**
         * The fragment hands over its whole running list, so it replaces what is shown.
         */
        @Override
        public void setData(List<LetterOfThanksResponse.Item> items) {
            letters.clear();
            letters.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public void release() {
        }

        @Override
        public int getCount() {
            return letters.size();
        }

        @Override
        public Object getItem(int position) {
            return letters.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given; otherwise it inflates the platform's
            // two-line item layout.
            View view = convertView != null ? convertView
                    : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            LetterOfThanksResponse.Item item = letters.get(position);
            String content = item.comment.content;
            // A follow-up comment, when present, goes under the main text on a new line. Without
            // one, only the main comment text is shown.
            if (item.appendComment != null) {
                content += "\n" + item.appendComment.content;
            }
            ((TextView) view.findViewById(android.R.id.text1)).setText(
                    item.comment.nickName + "  " + item.diseaseName);
            ((TextView) view.findViewById(android.R.id.text2)).setText(content);
            return view;
        }
    }
}
