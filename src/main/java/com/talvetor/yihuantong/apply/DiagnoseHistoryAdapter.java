/*
 * Backs the diagnose history list with the adapter's own list of response items and draws each row
 * through a DiagnoseHistoryHolder. PagedListFragment drives it through the PagedAdapter methods.
 * After each successful load it calls reset and then setData with the whole item list, so the rows
 * match the fragment's items instead of piling up pages.
 */
package com.talvetor.yihuantong.apply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.talvetor.yihuantong.R;
import com.talvetor.yihuantong.server.entity.StopDiagnoseHistoryResponse;

import java.util.ArrayList;
import java.util.List;

class DiagnoseHistoryAdapter extends BaseAdapter implements com.talvetor.guahao.adapter.PagedAdapter<StopDiagnoseHistoryResponse.Item> {

    private LayoutInflater inflater;
    final DiagnoseHistoryFragment fragment;
    /**
     * Kept apart from the fragment's list; it changes only through reset and setData.
     */
    private final List<StopDiagnoseHistoryResponse.Item> items = new ArrayList<StopDiagnoseHistoryResponse.Item>();

    public DiagnoseHistoryAdapter(DiagnoseHistoryFragment fragment, Context context) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ListAdapter getAdapter() {
        return this;
    }

    @Override
    public void reset() {
        items.clear();
    }

    @Override
    public void setData(List<StopDiagnoseHistoryResponse.Item> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void release() {

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position; for example, the third row has id 2.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiagnoseHistoryHolder holder;
        // Recycled rows carry their holder in the view tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.out_patient_history, null);
            holder = DiagnoseHistoryHolder.bind(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DiagnoseHistoryHolder) convertView.getTag();
        }
        holder.fill((StopDiagnoseHistoryResponse.Item) getItem(position));
        return convertView;
    }
}
