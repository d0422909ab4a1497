/*
 * TextView with a removeable flag that is published as the standard checked drawable state, so a
 * state-list background can show which label is removeable.
 */
package com.talvetor.guahao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class Label extends TextView {
  
  private boolean removeable = false;
  
  public Label(Context context) {
    this(context, null);
  }

  public Label(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public Label(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setRemoveable(boolean isCheck){
    if(removeable != isCheck){
      removeable = isCheck;
      refreshDrawableState();
    }
  }
  
  public boolean isRemoveable(){
    return removeable;
  }
  
  @Override
  protected int[] onCreateDrawableState(int extraSpace) {
    // One extra slot is requested so mergeDrawableStates has room for state_checked. This rebuild
    // runs through refreshDrawableState, which setRemoveable calls only when the flag actually
    // changes.
    final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
    if (removeable) {
      mergeDrawableStates(drawableState, checkedStateSet);
    }
    return drawableState;
  }
  
  private static final int[] checkedStateSet = {
    android.R.attr.state_checked
  };
  
  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }
}
