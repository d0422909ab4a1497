/*
 * Flow layout that places children left to right and starts a new row when the next child plus its
 * margins no longer fits. onMeasure and onLayout apply the same row rules, so the positions match
 * the measured height. Label children get the container as their click listener, and clicks are
 * forwarded to the listener from setOnLabelClick. setChecked marks one label as removeable.
 */
package com.talvetor.guahao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LabelContainer extends ViewGroup implements View.OnClickListener {
  private LabelListener listener;

  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    return createDefaultParams();
  }

  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return createParams(attrs);
  }

  public LabelContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    final int w = getMeasuredWidth();
    Log.d("LabelContainer", String.format("onLayout(%d,%d)--(%d,%d,%d,%d).", w,
        getMeasuredHeight(), l, t, r, b));
    // 当前行剩余宽度
    int remainWidth = w;
    int maxRowHeight = 0;
    int x = 0, y = 0;
    for (int i = 0; i < getChildCount(); i++) {
      final View child = getChildAt(i);
      final XListLayoutParams p = (XListLayoutParams) child.getLayoutParams();

      int itemWidth = p.leftMargin + child.getMeasuredWidth() + p.rightMargin;
      int itemHeight = p.topMargin + child.getMeasuredHeight()
          + p.bottomMargin;
      // Fits in the current row. itemHeight carries the row's tallest height, which is what y
      // advances by if this item fills the row exactly.
      if (itemWidth <= remainWidth) {// 该View宽度可以容下
        remainWidth -= itemWidth;
        maxRowHeight = itemHeight > maxRowHeight? itemHeight
            : maxRowHeight;
        itemHeight = maxRowHeight;
      } else if (itemWidth <= w) { // 换行后能放下
        // Starts a new row below the previous one. With w 300 and an item 100 wide, 200 remains
        // for the following items.
        y += maxRowHeight;
        x = 0;
        remainWidth = w - itemWidth;
      } else { // 占用整宽
        y += maxRowHeight;
        x = 0;
        remainWidth = 0;
      }

      // 位置计算
      child.layout( // 左上右下
          x + p.leftMargin,
          y + p.topMargin,
          x + p.leftMargin + child.getMeasuredWidth(),
          y + p.topMargin + child.getMeasuredHeight()
          );

      if (remainWidth == 0) { // 本行已满，下一个控件换行
        x = 0;
        y += itemHeight;
        maxRowHeight = 0;
        remainWidth = w;
      } else {
        x += itemWidth;
        maxRowHeight = itemHeight;
      }
    }
  }

  /**
   * x is the width left in the open row, y is the height of finished rows, and actualHeight is the
   * tallest item in the open row. With width 300 and items 120, 120 and 100 wide, each 40 tall:
   * 180 and then 60 remain, the third item opens a row (y 40, 200 left), and the height is 80.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final int preferWidth = MeasureSpec.getSize(widthMeasureSpec);
    final int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
    int x = preferWidth, y = 0, actualHeight = 0;
    for (int i = 0; i < getChildCount(); i++) {
      final View child = getChildAt(i);
      // Children are first measured without width limits, so their natural size decides their row.
      measureChildWithMargins(child,
          MeasureSpec.makeMeasureSpec(preferWidth, MeasureSpec.UNSPECIFIED), 0,
          MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.UNSPECIFIED), 0);
      final XListLayoutParams lp = (XListLayoutParams) child.getLayoutParams();
      int itemRealWidth = (lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin);
      int itemRealHeight = (lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin);
      if (itemRealWidth <= x) {
        x = x - itemRealWidth;
        actualHeight = actualHeight >= itemRealHeight ? actualHeight
            : itemRealHeight;
      } else if (itemRealWidth <= preferWidth) { // 单独开行能放下
        x = preferWidth - itemRealWidth;
        y += actualHeight;
        actualHeight = itemRealHeight;
      } else {
        // A child wider than the container is remeasured to at most the container width minus its
        // margins, and it gets a row of its own.
        measureChildWithMargins(
            child,
            MeasureSpec.makeMeasureSpec(preferWidth - lp.leftMargin
                - lp.rightMargin, MeasureSpec.AT_MOST),
            0,
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.UNSPECIFIED),
            0);
        // Held to the row, it may have wrapped: its row is as tall as it is now.
        itemRealHeight = lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
        x = 0;
        y += actualHeight;
        actualHeight = itemRealHeight;
      }
      if (x <= 0) {
        x = preferWidth;
        y += actualHeight;
        actualHeight = 0;
      }
    }
    // An open row still counts toward the height. When the last row closed exactly, its height is
    // already in y.
    setMeasuredDimension(preferWidth, x > 0 ? y + actualHeight : y);
  }

  /**
   * ViewGroup routes every addView overload here, so each Label added, including those added
   * through addLabel, gets this container as its click listener.
   */
  @Override
  public void addView(View child, int index, LayoutParams params) {
    super.addView(child, index, params);
    if (child instanceof Label) {
      child.setOnClickListener(this);
    }
  }

  @Override
  public void removeView(View view) {
    super.removeView(view);
    if (view instanceof Label) {
      view.setOnClickListener(null);
    }
  }

  protected XListLayoutParams createDefaultParams() {
    return new XListLayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
  }

  /**
   * Params that are not XListLayoutParams fail this check and are converted by
   * generateLayoutParams(LayoutParams), so the casts in onMeasure and onLayout hold.
   */
  @Override
  protected boolean checkLayoutParams(LayoutParams p) {
    return p instanceof XListLayoutParams;
  }

  public XListLayoutParams createParams(AttributeSet attrs) {
    return new XListLayoutParams(getContext(), attrs);
  }

  @Override
  protected LayoutParams generateLayoutParams(LayoutParams p) {
    return new XListLayoutParams(p);
  }

  /**
   * The root of the layout id must be a Label, or the cast throws. Inflating with a null root
   * leaves no layout params, so the child gets the WRAP_CONTENT defaults.
   */
  public Label addLabel(String label, int id) {
    Label lb = (Label) LayoutInflater.from(getContext()).inflate(id, null);
    lb.setText(label);
    addView(lb);
    return lb;
  }

  public void addLabels(String[] list, int id) {
    for (String string : list) {
      addLabel(string, id);
    }
  }

  public void removeLabels() {
    // Iterates backwards because each removal shifts later indices down.
    for (int i = getChildCount() - 1; i >= 0; i--) {
      View child = getChildAt(i);
      if (child instanceof Label) {
        removeView(child);
      }
    }
  }

  public void setOnLabelClick(LabelListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View v) {
    if (v instanceof Label) {
      Label lb = (Label) v;
      if (listener != null)
        listener.onLabelSelected(lb);
    }
  }

  /**
   * Only lbItem ends up removeable. Passing null, or a view not in this container, clears every
   * label.
   */
  public void setChecked(Label lbItem) {
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (child instanceof Label) {
        Label label = (Label) child;
        if (label != lbItem) {
          label.setRemoveable(false);
        } else {
          label.setRemoveable(true);
        }
      }
    }
  }

}
