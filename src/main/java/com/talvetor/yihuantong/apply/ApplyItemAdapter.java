/*
 * Adapts the fragment's displayItems list to the apply list view, inflating each row from
 * apply_list_item and filling it through ApplyItemViewHolder. It keeps no list of its own, so a
 * change to displayItems shows only after notifyDataSetChanged is called.
 */
package com.talvetor.yihuantong.apply;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talvetor.yihuantong.R;
import com.talvetor.yihuantong.server.entity.ApplyItemEntity;

class ApplyItemAdapter extends BaseAdapter {

    final ApplyListFragment fragment;

    ApplyItemAdapter(ApplyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.displayItems.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.displayItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApplyItemViewHolder holder;
        // A recycled row already carries its holder in its tag, so the views are looked up once
        // per inflated row and not on every scroll.
        if (convertView == null) {
            holder = new ApplyItemViewHolder(this);
            convertView = LayoutInflater.from(
                    fragment.getActivity().getApplicationContext()).inflate(
                    R.layout.apply_list_item, null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ApplyItemViewHolder) convertView.getTag();
        }

        // The cast relies on displayItems holding only ApplyItemEntity objects.
        ApplyItemEntity item = (ApplyItemEntity) getItem(position);
        if (item != null) {
            holder.bind(item);
        }

        return convertView;
    }

}
