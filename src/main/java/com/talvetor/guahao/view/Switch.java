/*
 * Clickable TextView that toggles a checked flag on each click, exposes it as the checked drawable
 * state and reports changes to a ViewVisibilityListener.
 */
package com.talvetor.guahao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Switch TextView
 */
public class Switch extends TextView {

  private boolean checked;

  private ViewVisibilityListener listener;

  private boolean notifying;

  public Switch(Context context) {
    this(context, null);
  }

  public Switch(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public Switch(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setClickable(true);
  }

  public void toggle() {
    setChecked(!checked);
  }

  @Override
  public boolean performClick() {
    // Toggles before super.performClick, so click listeners already see the new state.
    toggle();
    return super.performClick();
  }

  public void setChecked(boolean newChecked) {
    if (checked != newChecked) {
      checked = newChecked;
      refreshDrawableState();
      // Guards against re-entry: if the listener calls setChecked, the state still changes, but no
      // nested notification is sent.
      if (!notifying) {
        notifying = true;
        if (listener != null) {
          listener.onCheckedChanged(Switch.this, checked);
        }
        notifying = false;
      }
    }
  }

  @Override
  protected int[] onCreateDrawableState(int extraSpace) {
    // One extra slot leaves room to merge state_checked into the drawable state.
    final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
    if (checked) {
      mergeDrawableStates(drawableState, checkedStateSet);
    }
    return drawableState;
  }

  public void setOnCheckedChangeListener(ViewVisibilityListener listener) {
    this.listener = listener;
  }

  private static final int[] checkedStateSet = { android.R.attr.state_checked };
}
