package com.talvetor.guahao.view;

import android.view.View;

public interface ViewVisibilityListener {
	/**
	 * Given the view that changed and whether it is now checked.
	 */
	public void onCheckedChanged(View v, boolean isChecked);
}
