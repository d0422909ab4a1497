/*
 * Copies a tapped preset message from the list into the refuse-reason box, then hides the list.
 */
package com.talvetor.yihuantong;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

class ApplyDetailItemClickListener implements AdapterView.OnItemClickListener {
    final ApplyDetailActivity activity;

    ApplyDetailItemClickListener(ApplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        // The cast holds only while the list's adapter returns String items.
        String text = (String) adapter.getItem(position);
        activity.refuseMessageEdit.setText(text);
        activity.hideFixMessageList();
    }
}
