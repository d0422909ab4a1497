package com.talvetor.guahao.view;

import android.view.View;

public interface ViewVisibilityListener {
	/**
	 * Given the view that changed and whether it is now visible.
	 */
	public void onVisibilityChanged(View v, boolean isVisibility);
}
