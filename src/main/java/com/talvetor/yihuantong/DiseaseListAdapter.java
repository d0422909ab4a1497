/*
 * List adapter that shows each disease name from the profile edit screen's diseases list, one row
 * per entry, and reuses row views.
 */
package com.talvetor.yihuantong;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvetor.yihuantong.server.entity.DiseaseItem;

class DiseaseListAdapter extends BaseAdapter {
    final ProfessionEditActivity activity;

    DiseaseListAdapter(ProfessionEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The activity's list is read on every call, so count and items follow its current
        // contents.
        return activity.diseases.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.diseases.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A row is inflated only when no recycled view is given. The TextView is stored as the tag
        // so that reused rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.profession_list_item, null);
            textView = (TextView) convertView.findViewById(R.id.textSearchResult);
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        // The cast holds only while the list holds DiseaseItem entries.
        DiseaseItem item = (DiseaseItem) getItem(position);
        textView.setText(item.diseaseName);
        return convertView;
    }
}
