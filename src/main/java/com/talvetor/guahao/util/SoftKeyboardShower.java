/*
 * Two view helpers. setGone switches a view between GONE and VISIBLE and ignores null views.
 * hideKeyboard closes the soft keyboard for an EditText's window, in the same way as
 * SoftKeyboardHider.
 */
package com.talvetor.guahao.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftKeyboardShower {
	public static void setGone( View v, boolean gone )
	{
		if (v == null)
		{
			return;
		}
		
		final int visibility = v.getVisibility();
		
		// setVisibility is called only when the state differs. With gone false, an INVISIBLE view
		// also becomes VISIBLE.
		if (gone && visibility != View.GONE)
		{
			v.setVisibility(View.GONE);
		}	
		else if (!gone && visibility != View.VISIBLE)
		{
			v.setVisibility(View.VISIBLE);
		}
	}
	
	public static void hideKeyboard( EditText editText )
	{
		final InputMethodManager imm = (InputMethodManager) editText
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		if (imm.isActive())
		{
			imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
		}
	}
}
