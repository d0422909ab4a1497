/*
 * Starts the download of a tapped test sheet into a folder keyed by two hash codes, after checking
 * that external storage is mounted.
 */
package com.talvetor.yihuantong;

import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.talvetor.guahao.util.ToastHelper;
import com.talvetor.yihuantong.server.entity.ApplyDetailResponse;

class SheetItemClickListener implements AdapterView.OnItemClickListener {
    final ApplyDetailActivity activity;

    SheetItemClickListener(ApplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String state = Environment.getExternalStorageState();
        Log.d("ApplyDetailActivity", "->" + state);
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            ToastHelper.showToast(activity, R.string.extend_storage_failed);
        } else {
            // The cast below holds only while the adapter holds ApplyDetailResponse.TestSheet
            // items.
            Adapter adapter = parent.getAdapter();
            ApplyDetailResponse.TestSheet testSheet = (ApplyDetailResponse.TestSheet) adapter
                    .getItem(position);
            String fileLocation = testSheet.imageUrl;
            int applyHash = activity.applyDetail.getScId().hashCode();
            int itemHash = activity.applyItem.applyId.hashCode();
            // Both hash codes are ints and may be negative, so a path like yihuantong/sheets/-5/17
            // can occur. Different ids with equal hashes share a folder.
            String dir = String.format("yihuantong/sheets/%d/%d", applyHash, itemHash);
            new SheetDownloadTask(activity, activity, dir, fileLocation).execute();
        }
    }
}
