/*
 * Maps an image state to a level in reverse order: state 1 gives 3, 2 gives 2, 3 gives 1. State 0
 * gives 4 when inuse and otherwise hides the view, as does any other state.
 */
package com.talvetor.guahao.util;

import android.widget.ImageView;

public class ImageVisibilityHelper {
	public static void setState( ImageView imageView, int imageState, boolean inuse )
	{
		switch (imageState)
		{
		case 0:
			if (inuse)
			{
				ImageBinder.setLevel(imageView, 4);
			}
			else
			{
				ImageBinder.setLevel(imageView, 0);
			}
			break;
			
		case 1:
			ImageBinder.setLevel(imageView, 3);
			break;
			
		case 2:
			ImageBinder.setLevel(imageView, 2);
			break;
			
		case 3:
			ImageBinder.setLevel(imageView, 1);
			break;
			
		default:
			ImageBinder.setLevel(imageView, 0);
			break;
		}
	}
}
