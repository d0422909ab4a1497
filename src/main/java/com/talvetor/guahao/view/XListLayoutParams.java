/*
 * Margin layout params with three constructors that pass straight to MarginLayoutParams: from XML
 * attributes, from an explicit width and height, or copied from other params.
 */
package com.talvetor.guahao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class XListLayoutParams extends ViewGroup.MarginLayoutParams {

	public XListLayoutParams(Context c, AttributeSet attrs) {
		super(c, attrs);
	}
	public XListLayoutParams(int width, int height) {
		super(width, height);
	}
	public XListLayoutParams(ViewGroup.LayoutParams source) {
		super(source);
	}
}
