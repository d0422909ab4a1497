/*
 * Hides the soft keyboard using the EditText's application window token, only when the input
 * method manager reports an active view.
 */
package com.talvetor.guahao.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftKeyboardHider {
	public static void hideSoftKeyboard( EditText editText )
	{
		final InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (imm.isActive())
		{
			imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0); // hide
		}
	}
}
