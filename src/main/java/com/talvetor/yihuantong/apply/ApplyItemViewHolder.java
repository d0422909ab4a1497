/*
 * Caches the views of one apply list row and fills them from an ApplyItemEntity. bindViews must
 * run once on a freshly inflated row before bind, since bind writes through the fields that
 * bindViews sets. The picture, the tag icons and the priority flag are set through ImageBinder,
 * and the texts are set directly.
 */
package com.talvetor.yihuantong.apply;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.guahao.util.ImageBinder;
import com.talvetor.yihuantong.R;
import com.talvetor.yihuantong.server.entity.ApplyItemEntity;

class ApplyItemViewHolder {

    public ImageView pictureView;
    public TextView ageView;
    public TextView captionView;
    public TextView diseaseView;
    public ImageView flagView;
    /**
     * Five slots, filled by bindViews in order from the Tag01 to the Tag05 ids and handed to
     * ImageBinder.setLevels as one array.
     */
    public ImageView[] tagViews;
    final ApplyItemAdapter adapter;

    public ApplyItemViewHolder(ApplyItemAdapter adapter) {
        this.adapter=adapter;
        tagViews = new ImageView[5];
    }

    public void bindViews(View view) {
        pictureView = (ImageView) view.findViewById(R.id.imvApplyItemPicture);
        ageView = (TextView) view.findViewById(R.id.tvApplyItemAge);
        captionView = (TextView) view.findViewById(R.id.tvApplyItemCaption);
        diseaseView = (TextView) view.findViewById(R.id.tvApplyItemDesease);
        flagView = (ImageView) view.findViewById(R.id.imvApplyItemFlag);
        tagViews[0] = (ImageView) view.findViewById(R.id.imvApplyItemTag01);
        tagViews[1] = (ImageView) view.findViewById(R.id.imvApplyItemTag02);
        tagViews[2] = (ImageView) view.findViewById(R.id.imvApplyItemTag03);
        tagViews[3] = (ImageView) view.findViewById(R.id.imvApplyItemTag04);
        tagViews[4] = (ImageView) view.findViewById(R.id.imvApplyItemTag05);
    }

    public void bind(ApplyItemEntity item) {

        ImageBinder.setPatientImage(pictureView, item.patientSex, item.patientAge);
        ImageBinder.setLevels(item.labels, tagViews);
        ImageBinder.setImageState(flagView, item.priority, false);
        // The apply_item_age string serves as a format pattern, with the age as its only argument.
        ageView.setText(String.format(ageView.getContext().getString(
                R.string.apply_item_age), item.patientAge));
        captionView.setText(item.patientName);
        diseaseView.setText(item.disease);
    }
}
