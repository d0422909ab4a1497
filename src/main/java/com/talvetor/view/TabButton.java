/*
 * Radio button that draws a checked or an unchecked icon, both read from its styled attributes,
 * over its normal content. The icon is centred horizontally and placed 4 px below the top. When
 * the icon does not fit, it is stretched to the view's width or height.
 */
package com.talvetor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.talvetor.yihuantong.R;


public class TabButton extends RadioButton {
    private Drawable uncheckedDrawable;
    private Drawable checkedDrawable;

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TabButton);
        uncheckedDrawable = attributes.getDrawable(R.styleable.TabButton_uncheckedIcon);
        checkedDrawable = attributes.getDrawable(R.styleable.TabButton_checkedIcon);
        // Recycling returns the TypedArray once both drawables have been read.
        attributes.recycle();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Redraws so that onDraw picks the icon matching the new checked state.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A missing attribute leaves its drawable null, and then nothing extra is drawn for that
        // state.
        Drawable drawable = isChecked() ? checkedDrawable : uncheckedDrawable;

        if (drawable != null) {
            int left, right, top, bottom;

            if (getWidth() > drawable.getIntrinsicWidth()) {
                // E.g. width 100 and icon width 40 give left 30 and right 69.
                left = (getWidth() - drawable.getIntrinsicWidth()) / 2;
                right = left + drawable.getIntrinsicWidth() - 1;
            } else {
                left = right = 0;
                right = getWidth() - 1;
            }

            if (getHeight() > drawable.getIntrinsicHeight()) {
                top = 4;
                // E.g. an icon 32 high gives top 4 and bottom 35.
                bottom = top + drawable.getIntrinsicHeight() - 1;
            } else {
                top = bottom = 0;
                bottom = getHeight() - 1;
            }

            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }
    }

}
