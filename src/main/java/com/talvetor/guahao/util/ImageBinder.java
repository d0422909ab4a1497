/*
 * Sets ImageView drawable levels from domain values. Patient sex and age pick an
 * ExtendedImageLevels level, and an array of levels is paired with views through ImageLevels. A
 * state code goes through ImageVisibilityHelper. Every path ends in setLevel, where level 0 hides
 * the view and any other level shows it and applies the level to its drawable.
 */
package com.talvetor.guahao.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class ImageBinder {
	/**
	 * sex 1 uses odd levels and any other sex uses even ones. Age up to 10 gives 1/2, 11–22
	 * gives 3/4, 23–55 gives 7/8, and 56 or more gives 5/6.
	 */
	public static void setPatientImage( ImageView imageView, int sex, int age )
	{
		if (sex == 1)
		{
			if (age <= 10)
			{
				ExtendedImageLevels.setLevel1(imageView);
			}
			else if (age <= 22)
			{
				ExtendedImageLevels.setLevel3(imageView);
			}
			else if (age >= 56)
			{
				ExtendedImageLevels.setLevel5(imageView);
			}
			else
			{
				ExtendedImageLevels.setLevel7(imageView);
			}
		}
		else
		{
			if (age <= 10)
			{
				ExtendedImageLevels.setLevel2(imageView);
			}
			else if (age <= 22)
			{
				ExtendedImageLevels.setLevel4(imageView);
			}
			else if (age >= 56)
			{
				ExtendedImageLevels.setLevel6(imageView);
			}
			else
			{
				ExtendedImageLevels.setLevel8(imageView);
			}
		}
	}

	public static void setLevels( int[] levels, ImageView... imageViews )
	{
		// levels[i] drives imageViews[i]. For levels {2, 9} and three views, the first gets level
		// 2, the second is hidden because 9 is unhandled, and the third is hidden because it has
		// no level.
		for (int i = 0; i < imageViews.length; i++)
		{
			if (i < levels.length)
			{
				switch (levels[i])
				{
				case 1:
					ImageLevels.setLevel1(imageViews[i]);
					break;

				case 2:
					ImageLevels.setLevel2(imageViews[i]);
					break;

				case 3:
					ImageLevels.setLevel3(imageViews[i]);
					break;

				case 4:
					ImageLevels.setLevel4(imageViews[i]);
					break;

				case 5:
					ImageLevels.setLevel5(imageViews[i]);
					break;

				default:
					ImageLevels.setLevel0(imageViews[i]);
					break;
				}
			}
			else
			{
				ImageLevels.setLevel0(imageViews[i]);
			}
		}
	}

	public static void setImageState( ImageView imageView, int imageState, boolean inuse )
	{
		ImageVisibilityHelper.setState(imageView, imageState, inuse);
	}
	
	public static void setLevel( ImageView imageView, int level)
	{
		if (level == 0)
		{
			// INVISIBLE keeps the view's layout space, unlike GONE.
			imageView.setVisibility(View.INVISIBLE);
		}
		else
		{
			imageView.setVisibility(View.VISIBLE);
			// The drawable's level selects what it draws, for example which item a
			// LevelListDrawable shows. A view with no drawable is only made visible.
			Drawable drawable = imageView.getDrawable();
			
			if (drawable != null)
			{
				drawable.setLevel(level);
			}
		}
	}
}
